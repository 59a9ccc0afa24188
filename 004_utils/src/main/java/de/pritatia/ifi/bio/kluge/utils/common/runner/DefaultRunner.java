package de.pritatia.ifi.bio.kluge.utils.common.runner;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import de.pritatia.ifi.bio.kluge.utils.common.logger.LogLevel;
import de.pritatia.ifi.bio.kluge.utils.common.logger.Logger;

import java.io.File;

/**
 * Subclasses must have a public no-argument constructor, because run(String[]) creates them by
 * reflection.
 */
public abstract class DefaultRunner<P extends DefaultParameter, I extends DefaultInfo> {
	
	/**
	 * Global Logger in case the static run(String[]) method is called
	 */

	public static final Logger STATIC_LOGGER = new Logger();
	/**
	 * Local logger, used for parsing parameters and when this runner gets instantiated using reflection
	 */
    public final Logger LOGGER = new Logger();

	/**
	 * Store start and end times of the execution (see {@link #getDuration()} and runtime
	 * measurement)
	 */
	private long startTime, endTime;

	/**
	 * Override to create a parameter instance to be filled via the command line
	 * @return parameter
	 */
	public abstract P getParameterInstance();

	/**
	 * Provide details about the software package
	 * @return info
	 */
	public abstract I getInfoInstance();

	/**
	 * Bulk computation should be done here. This method is called by the main() function
	 *
	 * @param param - parameter object with all information needed
	 */
	public abstract void executeMain(P param);

	/**
	 * Check that all provided parameters are correct, e.g. check that all provided files exist, etc.
	 *
	 * @param param - parameter object with all information needed
	 * @return true if executeMain should be called, i.e. no special parameters have been given which
	 * are exclusive (e.g. help, version, etc.)
	 */
	public abstract boolean validateParams(P param);

	/**
	 * Parse the arguments given by the user. The major work is done by {@link JCommander} which
	 * simplifies the use of the single parameter fields; allowed field types include {@link String},
	 * {@link File}, {@link Integer}, {@link Double}, and many more.
	 *
	 * @param args the arguments provided by the user when calling your main class
	 * @param param an instance of your parameter class to store the values in
	 * @param info an instance with information about the software (description, name, version, etc.)
	 */
	private void parseArguments(final String[] args, final P param, final I info) {

		// Stays null only if parsing throws, and that path exits before parser is used.
		JCommander parser = null;

		try {
			// Fills the annotated fields of param from args; unknown or malformed options raise
			// ParameterException.
			parser = new JCommander(param, null, args); //set the parameter object
			// The logger level is set right after parsing so that the following debug message
			// already obeys -quiet or -verbose.
			setLogLevel(this.LOGGER, param);// set the current logLevel
			this.LOGGER.debug("parsed parameters");
		} catch (final ParameterException e) {
			// A fresh JCommander is built for usage because parser was never assigned when the
			// constructor threw.
			this.LOGGER.error(e.getMessage());
			(new JCommander(param)).usage();
			// Exit code 1 marks a parse error; the help, description and version branches below
			// exit with 0.
			System.exit(1);
		}

		// Help, description and version are checked in this order and each exits, so only the
		// first set flag takes effect and validation never runs.
		if (param.help) {
			parser.usage();
			System.exit(0);
		} else if (param.desc) {
			this.LOGGER.info(info.getDescription());
			System.exit(0);
		} else if (param.version) {
			this.LOGGER.info(getVersion(info));
			System.exit(0);
		} else {
			this.LOGGER.debug("validating parameters");
			// Validation runs before timing starts, so its cost is not in the reported duration.
			final boolean validate = validateParams(param);
			if (validate) {
				this.LOGGER.debug("calling main function");

				//measure the elapsed time
				this.setStartTime();

				// call the method with your functionality
				this.executeMain(param);

				//get elapsed time
				this.setEndTime();
				// The duration is rounded down to whole seconds, so a 1999 ms run reports 1.
				this.LOGGER.info("Execution took " + this.getDuration() + " seconds.");

				// The process always exits after executeMain, so code after run(args) in a main
				// method never runs.
				System.exit(0);
			} else {
				this.LOGGER.error("parameter validation failed...");
				System.exit(1);
			}
		}
	}

	/**
	 * Set the log level by the values provided via the parameter object
	 *
	 * @param logger
	 * @param param
	 */
	public static void setLogLevel(final Logger logger, final DefaultParameter param) {
		// Only the quiet and verbose flags of the parameter object are used here.
		setLogLevel(logger, param.quiet, param.verbose);
	}

	
	/**
	 * Set the log level based on given flags
	 * 
	 * @param logger  - the logger to set the logLevel for
	 * @param quiet   - true when quiet is set 
	 * @param verbose - true if and only if verbose is set
	 */
	public static void setLogLevel(final Logger logger, final boolean quiet, final boolean verbose) {
	    // When both flags are set, verbose wins, because DEBUG is applied after WARNING.
	    if (quiet) {
            logger.setLogLevel(LogLevel.WARNING);
        }

        if (verbose) {
            logger.setLogLevel(LogLevel.DEBUG);
        }

        // With neither flag the level is reset to INFO, overriding any level set earlier.
        if (!quiet && !verbose) {
            logger.setLogLevel(LogLevel.INFO);
        }
	}
	
	/**
	 * Get the version as pretty string like software name + version
	 *
	 * @param info
	 * @return the software name and version, separated by " - "
	 */
	public String getVersion(final I info) {
		// For example, name "tool" and version "1.0" give "tool - 1.0".
		return info.getSoftwareName() + " - " + info.getVersion();
	}

	/**
	 * Save the time at the start of the execution in a private field
	 */
	private void setStartTime() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Save the time at the end of the execution in a private field
	 */
	private void setEndTime() {
		this.endTime = System.currentTimeMillis();
	}

	/**
	 * Calculate the time between the start-and endtime.
	 * Note: this does NOT measure JVM start-up time.
	 *
	 * @return duration in seconds
	 */
	public long getDuration() {
		// Integer division truncates; for example 2500 ms gives 2. Before both times are set the
		// result is 0.
		return (this.endTime - this.startTime) / 1000;
	}

	/**
	 * Raise threshold of this instance to suppress INFO and DEBUG messages.
	 * Note: the same can be achieved by setting the "-quiet" parameter
	 *
	 */
	public void setQuiet() {
		// Affects only this instance's logger, not STATIC_LOGGER.
		setLogLevel(LogLevel.WARNING);
	}

	/**
	 * Set threshold of this instance to allow Debug messages (or not).
	 * Note: the same can be achieved by setting the "-verbose" parameter
	 *
	 * @param outputDebug
	 */
	public void setVerbose(final boolean outputDebug) {
		// Passing false resets to INFO, which also undoes an earlier setQuiet().
		if (outputDebug) {
			setLogLevel(LogLevel.DEBUG);
		} else {
			setLogLevel(LogLevel.INFO);
		}
	}

	/**
	 * Set the log level for this instance.
	 *
	 * @param l level to set
	 */
	public void setLogLevel(final LogLevel l) {
		// Only the instance logger changes; STATIC_LOGGER, used by run(String[]), keeps its level.
		this.LOGGER.setLogLevel(l);
	}

	// Checks existence and kind (file/folder) of the given path, logging an error on failure
	private boolean ensure(final String p, final boolean isInput, final boolean isFile,
			String paramName, final boolean overwrite) {
		// The parameter name suffix is empty when no origin is given, so messages then end
		// directly after the path.
		paramName = paramName != null ? (" (see " + paramName + ")") : "";
		// Whether the path means a folder depends only on a trailing separator, not on what is on
		// disk.
		final boolean denotesDir = p.endsWith(File.separator);
		final File f = new File(p);
		// True for an input that is missing or an output that already exists.
		if (f.exists() == !isInput) {
			final String type = denotesDir ? "folder" : "file";
			final String inOut = isInput ? "Input" : "Output";
			final String cond = isInput ? "not" : "already";
			// Overwrite is ignored for inputs; a missing input always fails.
			if (!overwrite || isInput) {
			    this.LOGGER.error(inOut + " " + type + " '" + p + "' does " + cond + " exist" + paramName + ".");
			    return false;
			}
		}
		// Fails when an existing path is of the wrong kind, or when the trailing separator
		// contradicts isFile, even if the path does not exist.
		if (((f.exists()) && (f.isFile() != isFile)) || (denotesDir == isFile)) {
			final String f1 = isFile ? "Folder" : "File";
			final String f2 = isFile ? "file" : "folder";
			this.LOGGER.error(f1 + " given but " + f2 + " expected: '" + p + "'"
			        + paramName);
			return false;
		}
		return true;
	}

	/**
	 * Check a String for multiple conditions to be fulfilled.
	 *
	 * @see #ensureMissing(String, boolean, String, boolean)
	 *
	 * @param p file or folder (has to end with {@link File#separator} in case of folder)
	 * @param isFile whether p supposed to denote a file or folder
	 * @param paramName name of the parameter p has been read from (or null if it has no such
	 * origin)
	 * @return true iff p exists and denotes a file or folder (based on the value of isFile)
	 */
	public boolean ensureExisting(final String p, final boolean isFile, final String paramName) {
		// Inputs never use overwrite, so false is passed.
		return ensure(p, true, isFile, paramName, false);
	}

	/**
	 * Check a String for multiple conditions to be fulfilled.
	 *
	 * @see #ensureExisting(String, boolean, String)
	 *
	 * @param p file or folder (has to end with {@link java.io.File#separator} in case of folder)
	 * @param isFile whether p supposed to denote a file or folder
	 * @param paramName name of the parameter p has been read from (or null if it has no such
	 * origin)
	 * @param overwrite whether it's fine if the file or folder already exists
	 * @return true iff p is missing (or may be overwritten) and denotes a file or folder
	 * (based on the value of isFile)
	 */
	public boolean ensureMissing(final String p, final boolean isFile, final String paramName, final boolean overwrite) {
		// With overwrite true an existing path passes the first check, but it must still be of the
		// expected kind.
		return ensure(p, false, isFile, paramName, overwrite);
	}

	/**
	 * Run the main job of the implementing class based on the provided arguments
	 * This method is intended to be used by all the implementing classes in their main method
	 * like this:
	 *
	 * {@code
	 *     public static void main(String[] args) {
	 *         CLASS_NAME.run(args);
	 *    }
	 * }
	 *
	 *
	 * Instantiation will be be done via reflections and the default constructor. Therefore it's
	 * essential that the implementing class provides a PUBLIC DEFAULT CONSTRUCTOR.
	 *
	 * @param args arguments provided to the main method
	 */
	@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
	public static void run(final String[] args) {
		// Any exception, including reflection failures, is printed and ends the process with code
		// 1.
		try {
			// The flags are scanned by hand because no parameter object exists yet, so only the
			// exact strings "-verbose" and "-quiet" count.
			boolean verbose = false, quiet = false;
			for (final String a : args) {
			    if ("-verbose".equals(a)) {
			        verbose = true;
			    } else if ("-quiet".equals(a)) {
			        quiet = true;
			    }
			}
			setLogLevel(STATIC_LOGGER, quiet, verbose);
			STATIC_LOGGER.debug("determining name of calling class");
			// Frame 0 is getStackTrace, frame 1 is this method, frame 2 is its caller; so run must
			// be called directly from the subclass's main.
			final String clName = Thread.currentThread().getStackTrace()[2].getClassName();
			STATIC_LOGGER.debug("loading '" + clName + "' class");
			// The class is loaded by this class's loader, so the subclass must be visible to it.
			final Class<?> cl = DefaultRunner.class.getClassLoader().loadClass(clName);
			STATIC_LOGGER.debug("instantiating class using the default constructor");
			// Needs a public no-argument constructor; otherwise getConstructor throws and the
			// process exits with 1.
			final DefaultRunner runner = (DefaultRunner) cl.getConstructor().newInstance();
			// parseArguments always ends the process, so nothing after this call runs.
			runner.parseArguments(args, runner.getParameterInstance(),
					runner.getInfoInstance());
		} catch (final Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

}
