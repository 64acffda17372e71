/*
 * Checks the mapper factory by mapping one fixed Src bean with the mapper for a consumer id; the
 * dozer.mapping.file property names a directory where a file named after the id adds mappings,
 * else only same-named properties copy.
 */
package ec.com.kruger.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The factory caches per consumer id for the whole JVM: each test uses consumer ids of its own.
public class EsbMapperFactoryTest {

	private static final Path ACME = Paths.get("src/test/resources/maps/acme.xml");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Example.Dst map(String consumerId){
		Example.Src src = new Example.Src();
		src.setId("7");
		src.setName("Ana");
		// Src id "7" has no same-named Dst property, so code becomes "7" only when a consumer
		// mapping links them.
		return EsbMapperFactory.getInstance().getCurrentMapper(consumerId).map(src, Example.Dst.class);
	}

	@Test
	public void withoutMappingDirectoryCopiesSameNamedPropertiesOnly(){
		// The property is JVM-wide and other tests set it, so it is cleared here whatever the run
		// order.
		System.clearProperty("dozer.mapping.file");
		Example.Dst dst = map("plain");
		assertEquals("Ana", dst.getName());
		assertNull(dst.getCode());
	}

	@Test
	public void consumerFileIsAppliedAndMapperCached(){
		System.setProperty("dozer.mapping.file", ACME.getParent().toString());
		Example.Dst dst = map("acme");
		assertEquals("7", dst.getCode());
		assertEquals("Ana", dst.getName());
		EsbMapperFactory factory = EsbMapperFactory.getInstance();
		assertSame(factory.getCurrentMapper("acme"), factory.getCurrentMapper("acme"));
	}

	@Test
	public void loadsNoFileMissingOrOutsideDirectory() throws Exception {
		File maps = tmp.newFolder("maps");
		// Copies of acme.xml sit one level above and beside the maps folder, so loading either
		// through ../ ids would set code to "7" and fail the null check.
		Files.copy(ACME, tmp.getRoot().toPath().resolve("up.xml"));
		Files.copy(ACME, tmp.newFolder("maps2").toPath().resolve("sibling.xml"));
		System.setProperty("dozer.mapping.file", maps.getPath());
		for(String consumerId : new String[]{"missing", "../up", "../maps2/sibling"}){
			Example.Dst dst = map(consumerId);
			assertEquals("Ana", dst.getName());
			assertNull(consumerId, dst.getCode());
		}
	}
}
