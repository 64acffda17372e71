/*
 * Builds one Src bean and, for each command-line consumer id, maps it to a Dst with that id's
 * mapper and prints code and name; the tests reuse both beans.
 */
package ec.com.kruger.mapper;

// Example caller: maps one bean for each consumer id given as argument.
public class Example {

	public static class Src {
		private String id, name;
		public String getId(){ return id; }
		public void setId(String id){ this.id = id; }
		public String getName(){ return name; }
		public void setName(String name){ this.name = name; }
	}

	/**
	 * Shares only name with Src; code stays null unless a consumer mapping fills it from id.
	 */
	public static class Dst {
		private String code, name;
		public String getCode(){ return code; }
		public void setCode(String code){ this.code = code; }
		public String getName(){ return name; }
		public void setName(String name){ this.name = name; }
	}

	public static void main(String[] args){
		Src src = new Src();
		src.setId("7");
		src.setName("Ana");
		for(String consumerId : args){
			Dst dst = EsbMapperFactory.getInstance().getCurrentMapper(consumerId).map(src, Dst.class);
			System.out.println(consumerId + ": code=" + dst.getCode() + " name=" + dst.getName());
		}
	}
}
