/*
 * Holds the system configuration, mapped to and from XML with the Simple framework: the stream
 * buffer store factory, the scheduler factory and the compiler factories keyed by identifier.
 * Reading goes through the annotated constructor, which turns the compiler list into a map. It
 * then resolves the optional default TSA and DTSA compiler names against that map and checks their
 * source and destination types, falling back to the built-in factories in DEFAULTS. Static helpers
 * read the configuration from a classpath resource, a file or a stream and write it to a file, all
 * with the same serializer setup.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStoreFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.ExplicitCycleStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Root(name="configuration")
public class Configuration {

	@Element(name="stream-buffer-store")
	public final StreamBufferStoreFactory<?, ?> streamBufferStore;

	@Element(name="scheduler")
	public final SchedulerFactory scheduler;

	////// compilers ////

	public final FixedArrayNavigableMap<String, CompilerFactory<?,?>> compilers;

	@Path("compilers")
	@Attribute(name="default-tsa-compiler", required=false)
	public final String defaultTSACompiler;
	/**
	 * Resolved in the constructor, either to the factory named by defaultTSACompiler or to
	 * DEFAULTS.defaultTSACompiler.
	 */
	public final CompilerFactory<String[],TSA_Program> defaultTSACompilerFactory;

	@Path("compilers")
	@Attribute(name="default-dtsa-compiler", required=false)
	public final String defaultDTSACompiler;
	public final CompilerFactory<TSA_Program, DTSA_Program> defaultDTSACompilerFactory;

	@Path("compilers")
	@ElementList(inline=true,name="compiler",required=false,type=CompilerFactory.class)
	ArrayList<CompilerFactory<?, ?>> getCompilers() {
		return new ArrayList<CompilerFactory<?,?>>(compilers .values() .javaCollection());
	}

	protected static FixedArrayNavigableMap<String, CompilerFactory<?, ?>> compilers(ArrayList<CompilerFactory<?, ?>> compilers) {
		// Builds parallel arrays, each factory's identifier at the same index as its factory,
		// which become the keys and values of the map.
		CompilerFactory<?, ?>[] compilerArray = compilers .toArray(new CompilerFactory[0]);
		String[] identifierArray = new String[compilerArray.length];
		for(int _i=0; _i<compilerArray.length; _i++) {
			identifierArray[_i] = compilerArray[_i].identifier;
		}

		return new FixedArrayNavigableMap<String, CompilerFactory<?,?>>(identifierArray, compilerArray);
	}

	public Configuration(
			@Element(name="stream-buffer-store")
			StreamBufferStoreFactory<?, ?> streamBufferStore,

			@Element(name="scheduler")
			SchedulerFactory scheduler,

			@Path("compilers")
			@ElementList(inline=true,name="compiler",required=false,type=CompilerFactory.class)
			ArrayList<CompilerFactory<?, ?>> compilers,


			@Path("compilers")
			@Attribute(name="default-tsa-compiler", required=false)
			String defaultTSACompiler,
			
			@Path("compilers")
			@Attribute(name="default-dtsa-compiler", required=false)
			String defaultDTSACompiler
	) {
		// A configuration without compiler elements yields a null list, which becomes an empty
		// map.
		this(
				streamBufferStore,
				scheduler,
				compilers == null?
						new FixedArrayNavigableMap<String, CompilerFactory<?,?>>():
							compilers(compilers),
						defaultTSACompiler,
						defaultDTSACompiler
		);
	}

	public Configuration(
			StreamBufferStoreFactory<?, ?> streamBufferStore,
			SchedulerFactory scheduler,
			FixedArrayNavigableMap<String, CompilerFactory<?, ?>> compilers,
			String defaultTSACompiler,
			String defaultDTSACompiler
	) {
		this.streamBufferStore = streamBufferStore;
		this.scheduler = scheduler;
		this.compilers = compilers;

		this.defaultTSACompiler = defaultTSACompiler;
		this.defaultDTSACompiler = defaultDTSACompiler;

		// A named default must exist in the map, accept String[] input and produce a TSA program;
		// e.g. a factory whose source type is Object passes the source check, since Object is
		// assignable from String[].
		if(this.defaultTSACompiler !=null) {
			if(!this.compilers.has(this.defaultTSACompiler)) {
				throw new IllegalArgumentException("Default tsa compiler is not defined.");
			}
			// The cast is unchecked; the two checks that follow are what confirm the factory's
			// types.
			defaultTSACompilerFactory = (CompilerFactory<String[],TSA_Program>) compilers.get(defaultTSACompiler);
			if(!defaultTSACompilerFactory.sourceProgramType.isAssignableFrom(String[].class)) {
				throw new IllegalArgumentException("Default tsa compiler has incompatible source type.");
			}
			if(!TSA_Program.class.isAssignableFrom(defaultTSACompilerFactory.destinationProgramType)) {
				throw new IllegalArgumentException("Default tsa compiler has incompatible destination type.");
			}
		} else {
			defaultTSACompilerFactory = DEFAULTS.defaultTSACompiler;
		}
		// The DTSA default gets the same checks, with TSA_Program as the source and DTSA_Program
		// as the destination.
		if(this.defaultDTSACompiler !=null) {
			if(!this.compilers.has(this.defaultDTSACompiler)) {
				throw new IllegalArgumentException("Default dtsa compiler is not defined.");
			}
			defaultDTSACompilerFactory = (CompilerFactory<TSA_Program, DTSA_Program>) compilers.get(defaultDTSACompiler);
			if(!defaultDTSACompilerFactory.sourceProgramType.isAssignableFrom(TSA_Program.class)) {
				throw new IllegalArgumentException("Default dtsa compiler has incompatible source type.");
			}
			if(!DTSA_Program.class.isAssignableFrom(defaultDTSACompilerFactory.destinationProgramType)) {
				throw new IllegalArgumentException("Default dtsa compiler has incompatible destination type.");
			}
		} else {
			defaultDTSACompilerFactory = DEFAULTS.defaultDTSACompiler;
		}
	}

	public static final Logger logger = LoggerFactory.getLogger(Configuration.class);

	// Read

	public static boolean exists() {
		// Looks for the default configuration on the classpath, not on disk.
		return existsResource(DEFAULTS.defaultConfigResourcePath);
	}
	
	public static Configuration read() throws IOException {
		return readResource(DEFAULTS.defaultConfigResourcePath);
	}

	public static String defaultConfigFilePath() {
		// Path of a file with the default resource name, beside the classes directory or jar; see
		// DEFAULTS.resourceFilePath.
		return DEFAULTS.resourceFilePath(DEFAULTS.defaultConfigResourcePath);
	}
	
	public static void write(Configuration configuration) {
		// Writes to that file path; read only sees the result if that location is on the
		// classpath.
		write(defaultConfigFilePath(), configuration);
	}
	
	public static boolean existsFile(String path) {
		File configFile = new File(path);
		return configFile.exists();
	}

	public static boolean existsResource(String path) {
		return Configuration.class.getClassLoader().getResource(path) != null;
	}

	public static Configuration readResource(String path) throws IOException {
		InputStream is = Configuration.class.getClassLoader().getResourceAsStream(path);
		if (is != null) {
			return read(is);
		} else {
			throw new IOException("Could not find resource \""+path+"\".");
		}
	}

	public static Configuration readFile(String path) throws IOException {
		return read(new FileInputStream(path));
	}

	public static Configuration read(InputStream input) throws IOException {
		// ExplicitCycleStrategy, with iri and ref as the attribute names, lets an object be
		// declared once in the XML and referred to elsewhere by reference.
		Serializer serializer = new Persister(new ExplicitCycleStrategy("iri", "ref"),	COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		try {
			return serializer.read(Configuration.class, input);
		} catch (RuntimeException exception) {
			throw exception;
		} catch (IOException exception) {
			throw exception;
		} catch (Exception exception) {
			logger.error("Unable to read configuration file!",exception);
			throw new RuntimeException(exception);
		}

	}

	// Write

	public static void write(String path, Configuration configuration) {
		Serializer serializer = new Persister(new ExplicitCycleStrategy("iri", "ref"),	COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		File configFile = new File(path);
		try {
			// Creates the file when it is missing; any failure, serialization included, is logged
			// and rethrown as RuntimeException.
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			serializer.write(configuration, configFile);
		} catch (Exception exception) {
			logger.error("Unable to write configuration file!",exception);
			throw new RuntimeException(exception);
		}

	}


	public static void main(String[] args) throws Exception {
		// Prints where the default file would be, then writes the classpath configuration to
		// standard output in the same XML form.
		System.out.println(defaultConfigFilePath());
		Configuration conf = read();
		Serializer s = new Persister(new ExplicitCycleStrategy("iri", "ref"),	COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		s.write(conf,System.out);
		
	}

}
