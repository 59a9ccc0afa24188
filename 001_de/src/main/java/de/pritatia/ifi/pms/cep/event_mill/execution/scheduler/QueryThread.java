/*
 * Runs query rounds. At construction the thread takes the rounds iterable from its scheduler. For
 * each round it runs every query in the round's order. If a benchmark is set, it reports when each
 * round starts and when each query finishes, with the current time in milliseconds. The thread
 * stops when the rounds iterable runs out. If any throwable escapes, it is logged, and a new
 * thread closes the scheduler and then closes the engine with that throwable as the cause. The
 * logging helpers add the engine's marker to every message.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

public class QueryThread extends Thread {

    final Engine engine;
    final SchedulerThread scheduler;
    /**
     * Read once in the constructor, so the scheduler's rounds source must exist before any query
     * thread is made. BasicScheduler creates its pipe when its fields are set up.
     */
    final Iterable<Iterable<? extends ExecutableQuery<?, ?>>> rounds;

    /**
     * One logger shared by all query threads. A subclass can log somewhere else by overriding
     * logger().
     */
    @SuppressWarnings("hiding")
    protected static final Logger logger = LoggerFactory.getLogger(QueryThread.class);

    /**
     * The engine's own marker, so messages from these threads are tagged like the engine's.
     */
    public final Marker marker;

    /**
     * Records the executed rounds; null when nothing is recorded.
     */
    public final Benchmark benchmark;

    public QueryThread(final SchedulerThread scheduler) {
        this(scheduler, null);
    }

    public QueryThread(final SchedulerThread scheduler, final Benchmark benchmark) {
        // Named after the engine's marker, so a marker named "E1" gives the thread name "E1:
        // QueryThread".
        super(scheduler.engine.marker.getName() + ": QueryThread");

        this.engine = scheduler.engine;
        this.scheduler = scheduler;
        this.rounds = this.scheduler.getRounds();
        marker = this.engine.marker;
        this.benchmark = benchmark;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void run() {
        try {
            info("Started");

            // Loops until the rounds iterable is used up. With BasicScheduler, the items come from
            // the pipe that the helper thread writes.
            for (final Iterable<? extends ExecutableQuery<?, ?>> round : rounds) {
                info("Started Round");
                // The round's start time is taken before its first query, and each query's time is
                // taken after its execute returns. With a start of 1000 and a first query stamped
                // 1040, that query took 40 ms.
                if (benchmark != null)
                    benchmark.roundStarted(System.currentTimeMillis());
                for (final ExecutableQuery<?, ?> q : round) {
                    // If execute throws, the rest of this round and all later rounds are skipped
                    // for this thread, and control goes to the catch block.
                    q.execute();
                    if (benchmark != null)
                        benchmark.queryExecuted(q, System.currentTimeMillis());
                }
                info("Finished Round");
            }

            info("Terminated");
        } catch (final Throwable e) {
            error("Uncatched Exception:", e);
            // Closing happens on a new thread, so run ends without waiting for it. The scheduler
            // is closed first, which for BasicScheduler closes the pipe, and then the engine gets
            // the cause.
            new Thread(getName() + " Uncatched Exception Handler") {
                @Override
                public void run() {
                    scheduler.close();
                    engine.close(e);
                }
            }.start();
        }
    }

    /**
     * Every logging helper below gets its logger from here.
     */
    protected Logger logger() {
        return logger;
    }

    /**
     * Each helper passes its call on to SLF4J with the marker added. The format forms use {}
     * placeholders, so info("round {}", 3) logs "round 3".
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
     * The info level records this thread's start, each round's start and finish, and its end.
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
     * run uses this when a throwable escapes.
     */
    protected final void error(final String msg, final Throwable t) {
        logger().error(marker, msg, t);
    }
}
