package de.pritatia.ifi.bio.kluge.utils.common.logger;

/**
 * Simple logger printing a message if its level reaches the threshold of this logger.
 * Debug and info messages go to standard output, errors always go to standard error.
 */
public class Logger {

	/**
	 * Messages below this level are dropped
	 */
	private LogLevel level;

	/**
	 * Create a logger with threshold {@link LogLevel#INFO}
	 */
	public Logger() {
		this(LogLevel.INFO);
	}

	/**
	 * Create a logger with the given threshold
	 *
	 * @param level threshold
	 */
	public Logger(final LogLevel level) {
		this.level = level;
	}

	/**
	 * Set the threshold of this logger
	 *
	 * @param level threshold
	 */
	public void setLogLevel(final LogLevel level) {
		this.level = level;
	}

	public void debug(final String msg) {
		// DEBUG is the lowest level, so debug messages print only at threshold DEBUG.
		if (this.level.compareTo(LogLevel.DEBUG) <= 0) {
			System.out.println("DEBUG: " + msg);
		}
	}

	public void info(final String msg) {
		// Prints at thresholds DEBUG and INFO but not at WARNING.
		if (this.level.compareTo(LogLevel.INFO) <= 0) {
			System.out.println("INFO: " + msg);
		}
	}

	/**
	 * Errors are printed whatever the threshold is.
	 */
	public void error(final String msg) {
		// Ignores the threshold and writes to standard error.
		System.err.println("ERROR: " + msg);
	}
}
