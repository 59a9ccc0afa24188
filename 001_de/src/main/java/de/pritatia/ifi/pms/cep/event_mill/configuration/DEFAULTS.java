/*
 * Collects fixed defaults: the configuration resource names, the scheduler delay and query
 * sequencer, the compiler factories used when a configuration names none, and the log timestamp
 * and directory. The log values are read once, at class load, from the logging context when it is
 * a Logback context, with fallbacks otherwise. resourceFilePath maps a resource name to a file
 * beside the directory or jar that holds the compiled classes.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import ch.qos.logback.core.Context;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.dura.DuraC_TSA_CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QuerySequencer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.compiler.TSA_DTSA_CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.compiler.TSA_DefaultDifferencerFactory;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_OptimizerFactory;
import de.pritatia.ifi.pms.cep.tsa.optimization.TSA_OptimizerFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.LoggerFactory;

final public class DEFAULTS {

	public static final String defaultConfigResourcePath = "event-mill.configuration.xml" ;
	public static final String defaultIOConfigResourcePath = "event-mill.io.configuration.xml" ;

	public static final long BasicSchedulerDefaultDelay = 1000L;
	/**
	 * Static shared instances: every reader of these fields gets the same sequencer and compiler
	 * factory objects.
	 */
	public static final QuerySequencer defaultSequencer = new BasicQuerySequencer();

	public static final CompilerFactory<String[],TSA_Program>        defaultTSACompiler   = new DuraC_TSA_CompilerFactory();
	/**
	 * Runs no TSA optimizers and no DTSA optimizers, only the default differencer between them.
	 */
	public static final CompilerFactory<TSA_Program, DTSA_Program>   defaultDTSACompiler = new TSA_DTSA_CompilerFactory(
			new TSA_OptimizerFactory[] {},
			new TSA_DefaultDifferencerFactory(),
			new DTSA_OptimizerFactory[] {}
			);

	/**
	 * Builds a new optimizer factory on each call, unlike the shared fields above.
	 */
	public static final DTSA_OptimizerFactory defaultDTSAOptimizer() { return new de.pritatia.ifi.pms.cep.event_mill.sql.optimization.dtsa.DTSA_RecoveryEnhacerFactory(); }

	public static final String logTime;
	public static final String logFileDir;
	
	
	static {
		String time = null;
		String path = null;
		try {
			// The cast succeeds only when the SLF4J binding is Logback; with another binding, the
			// ClassCastException is ignored and both values fall back.
			Context loggingContext = (Context)LoggerFactory.getILoggerFactory();
			time = loggingContext.getProperty("logFileTimestamp");
			path = loggingContext.getProperty("logFileDir");
			
		} catch (ClassCastException exception) {
		}
		if(time==null) {
			// Fallback timestamp: eight date digits, a hyphen, six time digits, a hyphen and three
			// millisecond digits, taken at class load.
			time = new SimpleDateFormat("yyyyMMdd'-'HHmmss'-'SSS").format(Calendar.getInstance().getTime());
		}
		if(path==null) {
			path = "log/";
		}
		logTime= time;
		logFileDir = path;
	}
	
	public static final String _o_id = ".id";
	public static final String _o_block = ".block";
	
	private DEFAULTS() {
		super();
	}

	public static String resourceFilePath(String resourcePath) {
		return resourceFilePath(resourcePath, DEFAULTS.class);
	}

	public static String resourceFilePath(String resourcePath, Class<?> clazz)  {
		ClassLoader classLoader = clazz.getClassLoader();
		// Classes loaded by the bootstrap loader report a null class loader, so the system loader
		// is used instead.
		if (classLoader == null) {
			classLoader = ClassLoader.getSystemClassLoader();
		}
		return resourceFilePath(resourcePath, clazz.getName(), classLoader);
	}

	public static String resourceFilePath(String resourcePath, String className, ClassLoader classLoader)  {

		// Number of segments in the class name; for
		// de.pritatia.ifi.pms.cep.event_mill.configuration.DEFAULTS it is 8.
		int nameLength = className.split("\\.").length;

		URL url = classLoader.getResource(className.replace('.', '/') + ".class");

		if (url != null) {

			String protocol = url.getProtocol();

			if (protocol.equals("file")) {

				File directory;

				try {
					// Decoding turns escapes such as %20 in the URL back into characters of the
					// file path.
					directory = new File(URLDecoder.decode(url.getFile(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new Error(e);
				}

				// One parent per segment leads from the .class file up to the classpath root: for
				// DEFAULTS, 8 steps pass configuration, event_mill, cep, pms, ifi, pritatia and de
				// and end in the directory that holds de.
				while (nameLength > 0) {
					directory = directory.getParentFile();
					nameLength--;
				}

				return (new File(directory.getAbsolutePath()+"/"+resourcePath)).getAbsolutePath();

			} else if (protocol.equals("jar")) {

				String file = url.getFile();

				// The file part of a jar URL has the form file:/.../x.jar!/path/Class.class; the
				// text before the ! is the jar's own URL, and the resource is placed beside the
				// jar.
				if (file.startsWith("file:/") & file.contains(".jar!")) {
					try {
						URL jarURL = new URL(file.substring(0, file.indexOf('!')));
						return (new File((new File(jarURL.toURI())).getParentFile().getAbsolutePath()+"/"+resourcePath)).getAbsolutePath();
					} catch (URISyntaxException e) {
						throw new Error(e);
					} catch (MalformedURLException e) {
						throw new Error(e);
					}
				}
			}
		}

		// Reached when the class file is not found or comes through another protocol or another
		// jar URL form.
		throw new RuntimeException();
		
	}
	
}
