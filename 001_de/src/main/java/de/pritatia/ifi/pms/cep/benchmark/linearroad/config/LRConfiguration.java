package de.pritatia.ifi.pms.cep.benchmark.linearroad.config;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.event_mill.configuration.DEFAULTS;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML-mapped settings of the Linear Road tools. Relative paths are resolved against the folder
 * that holds the class path resources, so the shipped files are found from any working directory.
 */
@Root(name="linear-road")
public class LRConfiguration {
	
	/**
	 * Looked up through the class loader, so the name is relative to the class path root and not
	 * to the working directory.
	 */
	public static final String defaultConfigResourcePath = "linear-road.configuration.xml";
	
	/** The I/O configuration file of the engine the tools feed. */
	@Element(name="io-configuration-file")
	public final String ioConfigFile;
	
	/** The historical toll file the readers stream into the engine. */
	@Element(name="historical-toll-file")
	public final String historicalTollFile;
	
	/** The folder of the Dura programs of the benchmark. */
	@Element(name="benchmark-folder")
	public final String benchmarkFolder;
	
	public LRConfiguration(
			@Element(name="io-configuration-file")
			String ioConfigFile,
			
			@Element(name="historical-toll-file")
			String historicalTollFile,
			
			@Element(name="benchmark-folder")
			String benchmarkFolder
	) {
		this.ioConfigFile = ioConfigFile;
		this.historicalTollFile = historicalTollFile;
		this.benchmarkFolder = benchmarkFolder;
	}
	
	/**
	 * An absolute path stays as it is; a relative one is taken below the resource folder.
	 */
	public static String path(String path) {
		if (new File(path).isAbsolute())
			return path;
		return DEFAULTS.resourceFilePath(path, LRConfiguration.class);
	}
	
	public static final Logger logger = LoggerFactory.getLogger(LRConfiguration.class);
	
	/**
	 * Reads the shipped settings, with their paths resolved.
	 */
	public static LRConfiguration read() throws IOException {
		InputStream is = LRConfiguration.class.getClassLoader().getResourceAsStream(defaultConfigResourcePath);
		// getResourceAsStream returns null when the resource is missing; turning that into an
		// IOException gives callers one failure type.
		if (is == null)
			throw new IOException("Could not find resource \"" + defaultConfigResourcePath + "\".");
		LRConfiguration configuration = read(is);
		// The fields are final, so resolving the paths means building a second object;
		// read(InputStream) alone returns the paths as written in the file.
		return new LRConfiguration(
				path(configuration.ioConfigFile), 
				path(configuration.historicalTollFile), 
				path(configuration.benchmarkFolder));
	}
	
	/**
	 * The stream is always closed, even when reading fails. Runtime and I/O exceptions pass
	 * through unchanged; any other checked exception is logged and wrapped unchecked.
	 */
	public static LRConfiguration read(InputStream input) throws IOException {
		Serializer serializer = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		try {
			return serializer.read(LRConfiguration.class, input);
		} catch (RuntimeException exception) {
			throw exception;
		} catch (IOException exception) {
			throw exception;
		} catch (Exception exception) {
			logger.error("Unable to read configuration file!",exception);
			throw new RuntimeException(exception);
		} finally {
			input.close();
		}
	}

}
