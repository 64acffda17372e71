/*
 * Hands out one Dozer mapper per consumer id from a process-wide singleton, building and caching
 * each one on first request. A mapper loads "<consumerId>.xml" from the directory named by the
 * dozer.mapping.file system property if that file exists inside it; otherwise it has no mapping
 * files.
 */
package ec.com.kruger.mapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

public class EsbMapperFactory {

	private static EsbMapperFactory INSTANCE = new EsbMapperFactory();
	
	private ConcurrentHashMap<String, Mapper> mapperInstances = new ConcurrentHashMap<String, Mapper>();
	
	
	/**
	 * Synchronized, so two first requests for one id build only a single mapper; cached ids return
	 * early.
	 */
	public synchronized Mapper getCurrentMapper(String consumerId){
		if(mapperInstances.get(consumerId)!=null)
			return mapperInstances.get(consumerId);
		System.out.println("Creating mapper instance from: " + System.getProperty("dozer.mapping.file"));
		List<String> mappingFiles = new ArrayList<String>();
		try{			
			String mapDir = System.getProperty("dozer.mapping.file"); 
			// Without the property, an empty mapper is cached for every id.
			if(mapDir == null){
				System.out.println("No mapping file loaded");
				DozerBeanMapper mapper = new DozerBeanMapper();
				mapperInstances.put(consumerId, mapper);
				return mapperInstances.get(consumerId);				
			}
			// Each consumer has its own mapping file "<consumerId>.xml" in the mapping directory
			File baseDir = new File(mapDir + "/");
			File mappingFile = new File(mapDir + "/" + consumerId + ".xml");
			// Rejects ids such as "../x" whose canonical path escapes the mapping directory.
			if(mappingFile.exists() && isWithin(baseDir, mappingFile)){				
				System.out.println("Loading mapping file: " + mappingFile.toURI().toString());
				mappingFiles.add(mappingFile.toURI().toString());
			}
			DozerBeanMapper mapper = new DozerBeanMapper();
			mapper.setMappingFiles(mappingFiles);
			mapperInstances.put(consumerId, mapper);
			return mapperInstances.get(consumerId);
		}catch (Exception ex){
			ex.printStackTrace();
			// Returns whatever is cached for the id, which is null if nothing was stored.
			return mapperInstances.get(consumerId);
		}			
	}
	
	public static EsbMapperFactory getInstance(){
		return INSTANCE;
	}
	
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps a sibling like "/maps2/a.xml" from matching base "/maps".
		if(!base.endsWith(File.separator))
			base = base + File.separator;
		return path.startsWith(base);
	}
}
