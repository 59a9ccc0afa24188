/*
 * Base class for the thread that supplies query rounds to an engine's query threads. Each subclass
 * provides the rounds iterable that QueryThread reads, a close that stops it, and the run loop
 * that produces it. The base keeps the engine and names the thread after the engine's marker. It
 * also offers logging helpers that add that marker to every message.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

public abstract class SchedulerThread extends Thread {

    /**
     * Package-private. QueryThread reads it to get its engine.
     */
    final Engine engine;

    /**
     * One logger shared by all scheduler threads. A subclass can log somewhere else by overriding
     * logger().
     */
    @SuppressWarnings("hiding")
    protected static final Logger logger = LoggerFactory.getLogger(SchedulerThread.class);

    public final Marker marker;

    /**
     * Named after the engine's marker, so a marker named "E1" gives the thread name "E1:
     * SchedulerThread".
     */
    public SchedulerThread(final Engine engine) {
        super(engine.marker.getName() + ": SchedulerThread");

        this.engine = engine;
        marker = this.engine.marker;
    }

    /**
     * Each QueryThread constructor calls this once, so the rounds must be in place as soon as the
     * subclass constructor has run. In BasicScheduler this returns the pipe it reads from.
     */
    abstract Iterable<Iterable<? extends ExecutableQuery<?, ?>>> getRounds();

    @SuppressWarnings("javadoc")
    abstract void close();

    @SuppressWarnings("javadoc")
    @Override
    public abstract void run();

    /**
     * Every logging helper below gets its logger from here.
     */
    protected Logger logger() {
        return logger;
    }

    /**
     * Each helper passes its call on to SLF4J with the marker added. The format forms use {}
     * placeholders, so warn("delay {}", 5) logs "delay 5".
     */
    protected final void trace(final String msg) {
        logger().trace(marker, msg);
    }

    protected final void trace(final String format, final Object arg) {
        logger().trace(marker, format, arg);
    }

    protected final void trace(final String format, final Object arg1, final Object arg2) {
        logger().trace(marker, format, arg1, arg2);
    }

    /**
     * The array form is for messages with more than two placeholder values.
     */
    protected final void trace(final String format, final Object[] argArray) {
        logger().trace(marker, format, argArray);
    }

    /**
     * The Throwable forms log the message together with the throwable.
     */
    protected final void trace(final String msg, final Throwable t) {
        logger().trace(marker, msg, t);
    }

    protected final void debug(final String msg) {
        logger().debug(marker, msg);
    }

    protected final void debug(final String format, final Object arg) {
        logger().debug(marker, format, arg);
    }

    protected final void debug(final String format, final Object arg1, final Object arg2) {
        logger().debug(marker, format, arg1, arg2);
    }

    protected final void debug(final String format, final Object[] argArray) {
        logger().debug(marker, format, argArray);
    }

    protected final void debug(final String msg, final Throwable t) {
        logger().debug(marker, msg, t);
    }

    /**
     * Info-level forms, same pattern as trace.
     */
    protected final void info(final String msg) {
        logger().info(marker, msg);
    }

    protected final void info(final String format, final Object arg) {
        logger().info(marker, format, arg);
    }

    protected final void info(final String format, final Object arg1, final Object arg2) {
        logger().info(marker, format, arg1, arg2);
    }

    protected final void info(final String format, final Object[] argArray) {
        logger().info(marker, format, argArray);
    }

    protected final void info(final String msg, final Throwable t) {
        logger().info(marker, msg, t);
    }

    /**
     * Warn-level forms, same pattern as trace.
     */
    protected final void warn(final String msg) {
        logger().warn(marker, msg);
    }

    protected final void warn(final String format, final Object arg) {
        logger().warn(marker, format, arg);
    }

    protected final void warn(final String format, final Object arg1, final Object arg2) {
        logger().warn(marker, format, arg1, arg2);
    }

    protected final void warn(final String format, final Object[] argArray) {
        logger().warn(marker, format, argArray);
    }

    protected final void warn(final String msg, final Throwable t) {
        logger().warn(marker, msg, t);
    }

    /**
     * Error-level forms, same pattern as trace.
     */
    protected final void error(final String msg) {
        logger().error(marker, msg);
    }

    protected final void error(final String format, final Object arg) {
        logger().error(marker, format, arg);
    }

    protected final void error(final String format, final Object arg1, final Object arg2) {
        logger().error(marker, format, arg1, arg2);
    }

    protected final void error(final String format, final Object[] argArray) {
        logger().error(marker, format, argArray);
    }

    /**
     * BasicScheduler uses this when a throwable escapes its helper thread or its run method.
     */
    protected final void error(final String msg, final Throwable t) {
        logger().error(marker, msg, t);
    }
}
