/*
 * Base class whose subclasses supply an SLF4J Logger through logger(). The protected helpers
 * forward to that logger at the matching level, trace, debug, info, warn or error. Each level has
 * the same five forms: a plain message, a format with one argument, with two, with an array, and a
 * message with a Throwable. logger() is called again on every helper call, so its cost is paid
 * once per log statement.
 */
package de.pritatia.ifi.pms.java;

import org.slf4j.Logger;

public abstract class LoggingObject {

	/**
	 * Supplies the logger for every helper below; each helper calls it afresh.
	 */
	protected abstract Logger logger();

	protected void trace(String msg) {
		logger().trace(msg);
	}

	/**
	 * The format uses SLF4J {} placeholders, filled from the argument in order.
	 */
	protected void trace(String format, Object arg) {
		logger().trace(format, arg);
	}

	protected void trace(String format, Object arg1, Object arg2) {
		logger().trace(format, arg1, arg2);
	}

	/**
	 * The array form covers formats with more than two placeholders.
	 */
	protected void trace(String format, Object[] argArray) {
		logger().trace(format, argArray);
	}

	/**
	 * Passing the Throwable lets SLF4J log its stack trace next to the message.
	 */
	protected void trace(String msg, Throwable t) {
		logger().trace(msg, t);
	}

	protected void debug(String msg) {
		logger().debug(msg);
	}

	protected void debug(String format, Object arg) {
		logger().debug(format, arg);
	}

	protected void debug(String format, Object arg1, Object arg2) {
		logger().debug(format, arg1, arg2);
	}

	protected void debug(String format, Object[] argArray) {
		logger().debug(format, argArray);
	}

	protected void debug(String msg, Throwable t) {
		logger().debug(msg, t);
	}

	/**
	 * Info, warn and error below use the same five forms as trace and debug.
	 */
	protected void info(String msg) {
		logger().info(msg);
	}

	protected void info(String format, Object arg) {
		logger().info(format, arg);
	}

	protected void info(String format, Object arg1, Object arg2) {
		logger().info(format, arg1, arg2);
	}

	protected void info(String format, Object[] argArray) {
		logger().info(format, argArray);
	}

	protected void info(String msg, Throwable t) {
		logger().info(msg, t);
	}

	protected void warn(String msg) {
		logger().warn(msg);
	}

	protected void warn(String format, Object arg) {
		logger().warn(format, arg);
	}

	protected void warn(String format, Object arg1, Object arg2) {
		logger().warn(format, arg1, arg2);
	}

	protected void warn(String format, Object[] argArray) {
		logger().warn(format, argArray);
	}

	protected void warn(String msg, Throwable t) {
		logger().warn(msg, t);
	}

	protected void error(String msg) {
		logger().error(msg);
	}

	protected void error(String format, Object arg) {
		logger().error(format, arg);
	}

	protected void error(String format, Object arg1, Object arg2) {
		logger().error(format, arg1, arg2);
	}

	protected void error(String format, Object[] argArray) {
		logger().error(format, argArray);
	}

	protected void error(String msg, Throwable t) {
		logger().error(msg, t);
	}

}
