/*
 * Runs an engine on a program from a dummy store, using a basic scheduler with a delay of 300 and
 * a sequencer that sleeps 100 ms each time it orders. The query thread's benchmark records each
 * round start. After about 1.5 seconds, at least four rounds must have started, and from the third
 * on, consecutive starts must lie at least 250 apart.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyStreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The basic scheduler hands out a round at most once per delay, even when ordering the queries
 * takes a while.
 */
class BasicSchedulerTest {

	@Test
	void roundsStartAtMostOncePerDelay() throws Exception {
		DummyStreamBufferStore bufferStore = SchedulerBenchmarkTest.newStore();
		bufferStore.instanciate("scheduler-test.test1", "first");
		ExecutableProgram<?, ?, ?> program = bufferStore.getProgram("scheduler-test.test1", "first");
		// The sleep makes ordering take a while on every round, which is the case in which rounds
		// must still keep their spacing.
		QuerySequencer slowSequencer = new BasicQuerySequencer() {
			@Override
			public AbstractCollection<? extends ExecutableQuery<?, ?>> order(ExecutableProgram<?, ?, ?> program) {
				try { Thread.sleep(100); } catch (InterruptedException e) {}
				return super.order(program);
			}
		};
		// The query thread fills this list, and the test reads it only after stop and close.
		List<Long> roundStarts = new ArrayList<>();
		Engine engine = new Engine(program);
		engine.init(new BasicSchedulerFactory(BasicQueryExecuterFactory.instance, 300, slowSequencer), new QueryThreadFactory() {
			@Override
			public QueryThread make(SchedulerThread scheduler) {
				return new QueryThread(scheduler, new Benchmark() {
					@Override
					public void roundStarted(long time) { roundStarts.add(time); }
					@Override
					public void queryExecuted(ExecutableQuery<?, ?> query, long time) {}
				});
			}
		});
		engine.start();
		Thread.sleep(1500);
		engine.stop();
		engine.close();
		bufferStore.removeProgramInst(program.fullName);

		// The gaps are checked from the third start on, so the gap between the first two has no
		// bound, and 250 rather than 300 allows 50 of timing slack.
		assertTrue(roundStarts.size() >= 4, roundStarts.toString());
		for (int round = 2; round < roundStarts.size(); round++)
			assertTrue(roundStarts.get(round) - roundStarts.get(round - 1) >= 250, roundStarts.toString());
	}

}
