/*
 * Feeds an engine's query threads with rounds of queries through a blocking pipe created with size
 * 1. When it starts, a helper thread asks the sequencer once for the round. While the engine is
 * running, it writes that same round into the pipe, with about one delay between writes. The
 * scheduler thread only starts the helper and waits for it to end. The pipe is closed when the
 * helper ends, when run ends, or when close is called.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.java.util.stream.io.BlockingPipe;

public class BasicScheduler extends SchedulerThread {

    long delayInMillies;
    final ExecutableProgram<?, ?, ?> executableProgram;
    final QuerySequencer sequencer;
    final Thread thread;
    /**
     * Shared state: the helper thread writes into it, and each QueryThread reads it through
     * getRounds.
     */
    final BlockingPipe<Iterable<? extends ExecutableQuery<?, ?>>> rounds = new BlockingPipe<>(1);

    @SuppressWarnings("synthetic-access")
    public BasicScheduler(final Engine engine, final long delayInMillies, final QuerySequencer sequencer) {
        super(engine);

        // A delay below 1 ms becomes 1 ms, so a configured 0 runs as 1.
        this.delayInMillies = de.pritatia.ifi.pms.java.math.Math.max(delayInMillies, 1L);
        // The program is read once from the engine here, not each time a round is built.
        this.executableProgram = engine.executableProgram;
        this.sequencer = sequencer;

        thread = new Thread(marker.getName() + ": SchedulerHelperThread") {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // Each write publishes this same collection object, so every round runs the same
                // queries in the same order.
                final Iterable<? extends ExecutableQuery<?, ?>> round = BasicScheduler.this.sequencer.order(BasicScheduler.this.executableProgram);

                try {
                    while (BasicScheduler.this.engine.isRunning())
                        try {
                            // An IllegalStateException from this write or the timing steps after
                            // it ends the loop without counting as a failure.
                            BasicScheduler.this.rounds.writeNext(round);
                            final long newTime = System.currentTimeMillis();
                            // The wait is measured from the start of this write, so time spent
                            // blocked in writeNext counts toward the delay. For example, with a
                            // 1000 ms delay, a write that returns 300 ms after it started leaves a
                            // 700 ms sleep.
                            final long waitTime = time + BasicScheduler.this.delayInMillies - newTime;
                            // After a sleep, the next period is measured from the planned wake-up
                            // time, so oversleeping does not add up. After a write that took
                            // longer than the delay, the next period starts from now, and the time
                            // lost is not made up.
                            time = waitTime > 0 ? newTime + waitTime : newTime;

                            if (waitTime > 0)
                                try {
                                    sleep(waitTime);
                                } catch (final InterruptedException e) {
                                    // An interrupted sleep is only printed, and the loop goes on.
                                    e.printStackTrace();
                                }
                        } catch (final IllegalStateException e) {
                            break;
                        }
                } catch (final Throwable e) {
                    error("Uncatched Exception:", e);
                    // engine.close runs on its own new thread, so this thread goes straight on to
                    // its finally block.
                    new Thread(BasicScheduler.this.getName() + " Uncatched Exception Handler") {
                        @Override
                        public void run() {
                            BasicScheduler.this.engine.close(e);
                        }
                    }.start();
                } finally {
                    // The pipe is closed on every way out of the helper.
                    BasicScheduler.this.rounds.close();
                }
            }
        };
    }

    @Override
    void close() {
        rounds.close();
    }

    @Override
    public void run() {
        try {
            thread.start();

            // join is retried after an interrupt, so run returns only after the helper has ended.
            while (thread.isAlive())
                try {
                    thread.join();
                } catch (final InterruptedException e) {}

        } catch (final Throwable e) {
            error("Uncatched Exception:", e);
            engine.close(e);
        } finally {
            rounds.close();
        }
    }

    @Override
    Iterable<Iterable<? extends ExecutableQuery<?, ?>>> getRounds() {
        return rounds;
    }

}
