/*
 * Drives one ExecutableProgram through a guarded lifecycle. init locks and initializes the
 * program. start runs it and launches a scheduler thread and a query thread built by the supplied
 * factories. stop joins those threads and returns the program to INITIALIZED, reset unlocks the
 * program, and close tears everything down from any state. Every transition checks the EngineState
 * under this object's monitor, throws IllegalStateException when the transition does not apply,
 * and calls notifyAll so waiters see the change; stop and close join threads outside the monitor
 * and finish in a second synchronized block.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.engine;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgramState;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.Benchmark;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QueryThread;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QueryThreadFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerThread;
import de.pritatia.ifi.pms.java.util.stream.io.AbstractCloseable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

public class Engine extends AbstractCloseable {

    /**
     * Read and written only under this object's monitor.
     */
    protected EngineState state;

    /**
     * Set by init and cleared by reset and close; start builds fresh threads from these on every
     * start, so a STOPPED engine can be started again without re-initializing.
     */
    protected SchedulerFactory schedulerFactory;
    protected QueryThreadFactory queryThreadFactory;

    /**
     * Non-null only from start until the final cleanup of stop or close.
     */
    protected SchedulerThread schedulerThread;
    protected QueryThread queryThread;
    protected Benchmark benchmark;

    public final ExecutableProgram<?, ?, ?> executableProgram;

    protected static final Logger logger = LoggerFactory.getLogger(Engine.class);
    public final Marker marker;

    /*
     * Constructors
     */

    public Engine(ExecutableProgram<?, ?, ?> executableProgram) {
        this.executableProgram = executableProgram;
        // Reusing the program's marker lets engine and program log lines be filtered by one key.
        marker = this.executableProgram.marker;

        state = EngineState.CREATED;

        info("{}", state);
    }

    /**
     * Returns with the engine INITIALIZED and the program locked; the query thread factory is
     * taken from the scheduler factory.
     */
    public Engine(
            ExecutableProgram<?, ?, ?> executableProgram,
            SchedulerFactory schedulerFactory
    ) {
        this(executableProgram);
        init(schedulerFactory);
    }

    /**
     * Lets the query thread factory differ from the one the scheduler factory would supply.
     */
    public Engine(
            ExecutableProgram<?, ?, ?> executableProgram,
            SchedulerFactory schedulerFactory,
            QueryThreadFactory queryThreadFactory
    ) {
        this(executableProgram);
        init(schedulerFactory, queryThreadFactory);
    }

    /*
     * Engine lifecycle actions
     */

    public synchronized void init(SchedulerFactory schedulerFactory) {
        init(schedulerFactory, schedulerFactory.queryThreadFactory());
    }

    public synchronized void init(
            SchedulerFactory schedulerFactory,
            QueryThreadFactory queryThreadFactory
    ) {
        // Only a CREATED engine may initialize; a second init without reset throws.
        if (state == EngineState.CREATED) {
            try {
                this.schedulerFactory = schedulerFactory;
                this.queryThreadFactory = queryThreadFactory;

                // The program lock is held from here until reset or close releases it.
                executableProgram.lock();
                // readState may report a program as already initialized, and the program's init
                // would throw outside CREATED, so it is skipped then.
                if (!this.executableProgram.isInitialized())
                    this.executableProgram.init();

                state = EngineState.INITIALIZED;
                notifyAll();

                info("{}", state);
            } catch (RuntimeException e) {
                executableProgram.unlock();
                throw e;
            } catch (Error e) {
                executableProgram.unlock();
                throw e;
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * True for every state from INITIALIZED onward, including STOPPED, CLOSING and CLOSED.
     */
    public synchronized boolean isInitialized() {
        return state != EngineState.CREATED;
    }

    public synchronized void start() {
        // Accepting STOPPED allows a restart without reset; the program's run() needs INITIALIZED,
        // which both init and stop leave it in.
        if (state == EngineState.INITIALIZED || state == EngineState.STOPPED) {
            // The program is set RUNNING before any thread exists; if run throws, the engine state
            // is unchanged.
            executableProgram.run();
            // The scheduler is built around this engine and the query thread around the scheduler,
            // so each start wires a new pair in that order.
            schedulerThread = schedulerFactory.make(this);
            queryThread = queryThreadFactory.make(schedulerThread);
            benchmark = queryThread.benchmark;
            schedulerThread.start();
            queryThread.start();
            state = EngineState.RUNNING;
            notifyAll();

            info("{}", state);
        } else {
            throw new IllegalStateException();
        }
    }

    public synchronized boolean isRunning() {
        return state == EngineState.RUNNING;
    }

    public synchronized boolean isStopping() {
        return state == EngineState.STOPPING;
    }

    public void stop() {
        Thread schedulerThread;
        Thread queryThread;
        synchronized (this) {
            // Only a RUNNING engine can stop; a concurrent second stop finds STOPPING and throws.
            if (state == EngineState.RUNNING) {
                // Local copies are taken under the monitor because the fields are cleared later
                // and close may read them at the same time.
                schedulerThread = this.schedulerThread;
                queryThread = this.queryThread;
                // STOPPING is visible to the threads through isStopping and State.
                state = EngineState.STOPPING;
                notifyAll();

                info("{}", state);
            } else {
                throw new IllegalStateException();
            }
        }

        // wait for threads to die
        while (schedulerThread.isAlive())
            try {
                // Joining outside the monitor lets the threads keep calling this engine's
                // synchronized methods while they finish; an interrupt is ignored and the loop
                // joins again until the thread is dead.
                schedulerThread.join();
            } catch (InterruptedException e) {
            }
        while (queryThread.isAlive())
            try {
                // Joined only after the scheduler thread has ended.
                queryThread.join();
            } catch (InterruptedException e) {
            }

        // final cleanup
        synchronized (this) {
            // Cleared in every case, even when close took over, so the finished threads are no
            // longer referenced.
            this.schedulerThread = null;
            this.queryThread = null;
            // If close() took over while this method was joining, the cleanup and the program stop
            // are left to close(), and the state stays CLOSING or CLOSED.
            if (state != EngineState.CLOSING && state != EngineState.CLOSED) {
                // Puts the program back to INITIALIZED, so start can run it again or reset can
                // unlock it.
                executableProgram.stop();
                state = EngineState.STOPPED;
                notifyAll();

                info("{}", state);
            }
        }
    }

    public synchronized boolean isStopped() {
        return state == EngineState.STOPPED;
    }

    public synchronized void reset() {
        // Both allowed states have no threads and leave the program CREATED or INITIALIZED, the
        // only states in which its unlock succeeds.
        if (state == EngineState.INITIALIZED || state == EngineState.STOPPED) {
                schedulerFactory = null;
                queryThreadFactory = null;

                // Releases the lock taken by init, so the program can be locked again by a later
                // init.
                executableProgram.unlock();

                state = EngineState.CREATED;
                notifyAll();

                info("{}", state);
        } else {
            throw new IllegalStateException();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.AutoCloseable
     */

    /** Can be invoked to (exceptionally) stop the engine. The exception is logged. This method blocks
     * until the engine is stopped properly. */
    public void close(Throwable e) {
        // Logs the cause at error level, then performs the normal close.
        error("Exceptional shutdown of engine:", e);
        close();
    }

    /** Invoke this method when the engine is no longer needed. */
    @Override public void close() {
        // Works in three phases like stop: claim CLOSING under the monitor, join the threads
        // outside it, then clean up under it again.
        EngineState lastState;
        Thread schedulerThread;
        Thread queryThread;
        synchronized (this) {
            // another close() is already cleaning up, so wait until it has finished
            while (state == EngineState.CLOSING)
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            // lastState is where closing started and decides below whether threads are joined and
            // whether the program is stopped and unlocked.
            lastState = state;
            schedulerThread = this.schedulerThread;
            queryThread = this.queryThread;
            // change the state to CLOSING unless the engine is already CLOSING or CLOSED
            if (lastState != EngineState.CLOSING & lastState != EngineState.CLOSED) {
                state = EngineState.CLOSING;
                notifyAll();

                info("{}", state);
            }
        }

        // the scheduler and query threads only exist while running or stopping
        if (lastState == EngineState.RUNNING || lastState == EngineState.STOPPING) {
            // wait for threads to die, if needed
            while (schedulerThread.isAlive())
                try {
                    // As in stop, interrupts are ignored until the thread has died; if stop is
                    // already joining the same threads, both simply wait for the same end.
                    schedulerThread.join();
                } catch (InterruptedException e) {
                }
            while (queryThread.isAlive())
                try {
                    queryThread.join();
                } catch (InterruptedException e) {
                }
        }

        // final cleanup
        synchronized (this) {
            // Either this call set CLOSING, or the engine was already CLOSED and nothing more is
            // done, which makes repeated close calls return quietly.
            assert (state == EngineState.CLOSING | state == EngineState.CLOSED);
            if (state != EngineState.CLOSED) {
                this.schedulerThread = null;
                this.queryThread = null;

                schedulerFactory = null;
                queryThreadFactory = null;
                // A CREATED engine never locked the program, so there is nothing to release.
                if (lastState != EngineState.CREATED) {
                    // Only a close that started from RUNNING or STOPPING can leave the program
                    // running; for example, a close during stop's join finds the program still
                    // RUNNING because stop then skips its own program.stop.
                    if (lastState != EngineState.INITIALIZED & lastState != EngineState.STOPPED) {
                        // Holding the program's monitor keeps its state from changing between the
                        // check and the stop.
                        synchronized (executableProgram) {
                            if (executableProgram.State() == ExecutableProgramState.RUNNING)
                                executableProgram.stop();
                        }
                    }
                    // releases the lock
                    executableProgram.unlock();
                }
                state = EngineState.CLOSED;
                notifyAll();

                info("{}", state);
            }
        }
    }

    /*
     * Getter
     */

    public synchronized EngineState State() {
        return state;
    }

    /**
     * The benchmark of the last start, or null if its query thread records none.
     */
    public synchronized Benchmark currentBenchmark() {
        return benchmark;
    }

    /*
     * Logging
     */

    protected Logger logger() {
        return logger;
    }

    // TRACE methods

    protected final void trace(String msg) {
        logger().trace(marker, msg);
    }

    protected final void trace(String format, Object arg) {
        logger().trace(marker, format, arg);
    }

    protected final void trace(String format, Object arg1, Object arg2) {
        logger().trace(marker, format, arg1, arg2);
    }

    protected final void trace(String format, Object[] argArray) {
        logger().trace(marker, format, argArray);
    }

    protected final void trace(String msg, Throwable t) {
        logger().trace(marker, msg, t);
    }

    // DEBUG methods

    protected final void debug(String msg) {
        logger().debug(marker, msg);
    }

    protected final void debug(String format, Object arg) {
        logger().debug(marker, format, arg);
    }

    protected final void debug(String format, Object arg1, Object arg2) {
        logger().debug(marker, format, arg1, arg2);
    }

    protected final void debug(String format, Object[] argArray) {
        logger().debug(marker, format, argArray);
    }

    protected final void debug(String msg, Throwable t) {
        logger().debug(marker, msg, t);
    }

    // INFO methods

    protected final void info(String msg) {
        logger().info(marker, msg);
    }

    protected final void info(String format, Object arg) {
        logger().info(marker, format, arg);
    }

    protected final void info(String format, Object arg1, Object arg2) {
        logger().info(marker, format, arg1, arg2);
    }

    protected final void info(String format, Object[] argArray) {
        logger().info(marker, format, argArray);
    }

    protected final void info(String msg, Throwable t) {
        logger().info(marker, msg, t);
    }

    // WARN methods

    protected final void warn(String msg) {
        logger().warn(marker, msg);
    }

    protected final void warn(String format, Object arg) {
        logger().warn(marker, format, arg);
    }

    protected final void warn(String format, Object arg1, Object arg2) {
        logger().warn(marker, format, arg1, arg2);
    }

    protected final void warn(String format, Object[] argArray) {
        logger().warn(marker, format, argArray);
    }

    protected final void warn(String msg, Throwable t) {
        logger().warn(marker, msg, t);
    }

    // ERROR methods

    protected final void error(String msg) {
        logger().error(marker, msg);
    }

    protected final void error(String format, Object arg) {
        logger().error(marker, format, arg);
    }

    protected final void error(String format, Object arg1, Object arg2) {
        logger().error(marker, format, arg1, arg2);
    }

    protected final void error(String format, Object[] argArray) {
        logger().error(marker, format, argArray);
    }

    protected final void error(String msg, Throwable t) {
        logger().error(marker, msg, t);
    }
}
