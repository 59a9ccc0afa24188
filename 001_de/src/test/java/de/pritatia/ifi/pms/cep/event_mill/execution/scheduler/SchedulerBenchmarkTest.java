/*
 * Builds a small dummy program in which two input queries fill working buffers, a working query
 * joins them into a third working buffer, and an output query copies that buffer to an output
 * buffer. One test runs the engine on this program for 300 clock units and checks the benchmark
 * figures and the CSV that BenchmarkPrinter writes from them. Another checks the order that
 * sequencer stacks give the four queries. The last lets GraphicalTester build all its programs and
 * sequencers, stops it at its first run, and then times each sequencer on each program.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyStreamBuffer;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyStreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.graphical.BenchmarkPrinter;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.graphical.GraphicalTester;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.DistanceSwapQuerySequencer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.time.SystemClock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One run of the scheduler benchmark as GraphicalTester does it, on a small program: two inputs
 * are extracted, joined and concluded.
 */
class SchedulerBenchmarkTest {

	/**
	 * Each buffer and query registers itself with the program passed to its constructor, so no
	 * constructor result has to be kept. Each test calls this for a store of its own.
	 */
	static DummyStreamBufferStore newStore() {
		DummyStreamBufferStore bufferStore = new DummyStreamBufferStore();
		DummyExecutableProgram program = new DummyExecutableProgram("scheduler-test", "test1", "first", bufferStore, new SystemClock());
		// Adding the program makes it available as a specification in the store, which the tests
		// then instantiate under the instance name "first".
		bufferStore.add(program);
		// An input and a working buffer share a name (Buffer01, Buffer02, Buffer03), and the
		// queries tell them apart by the buffer type they give with each name.
		new DummyStreamBuffer(program, 1, DTSA_BufferType.INPUT, "", "Buffer01");
		new DummyStreamBuffer(program, 2, DTSA_BufferType.INPUT, "", "Buffer02");
		new DummyStreamBuffer(program, 3, DTSA_BufferType.WORKING, "", "Buffer01");
		new DummyStreamBuffer(program, 4, DTSA_BufferType.WORKING, "", "Buffer02");
		new DummyStreamBuffer(program, 5, DTSA_BufferType.WORKING, "", "Buffer03");
		new DummyStreamBuffer(program, 6, DTSA_BufferType.OUTPUT, "", "Buffer03");
		// The output query reads working Buffer03, the working query reads working Buffer01 and
		// Buffer02 and writes Buffer03, and each input query copies one input buffer into the
		// working buffer of the same name. The queries are created in the order output, working,
		// input, input, which is the reverse of the order in which data flows.
		new DummyExecutableQuery(program, 1, DTSA_QueryType.OUTPUT, "", false, DTSA_BufferType.WORKING, new String[]{"Buffer03"}, new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer03", 10l, 100.0);
		new DummyExecutableQuery(program, 2, DTSA_QueryType.WORKING, "", false, DTSA_BufferType.WORKING, new String[]{"Buffer01", "Buffer02"}, new long[]{0l, 0l}, DTSA_BufferType.WORKING, "Buffer03", 10l, 100.0);
		new DummyExecutableQuery(program, 3, DTSA_QueryType.INPUT, "", false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01", 10l, 100.0);
		new DummyExecutableQuery(program, 4, DTSA_QueryType.INPUT, "", false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02", 10l, 100.0);
		return bufferStore;
	}

	@Test
	void benchmarkRunWritesCsv(@TempDir Path directory) throws Exception {
		DummyStreamBufferStore bufferStore = newStore();
		// Slot 0 is null and has no benchmark. Only slot 1 is run, and the array is passed whole
		// to BenchmarkPrinter so that its indices line up with the benchmark array given there.
		SchedulerFactory[] schedulerFactories = {
				null,
				new BasicSchedulerFactory(BasicQueryExecuterFactory.instance, 0, new QueryArrayIndexSequencerStack(
						RandomQuerySequencer.instance(),
						new DistanceSwapQuerySequencer(5, 2.5, true, 1, false,
								OutputLogFirstQuerySequencer.instance,
								DepthFirstTopologicalQuerySequencer.instance,
								ReadyFirstQuerySequencer.instance))) };
		String programName = bufferStore.availableProgramSpecifications().get(0);
		// The specification name is the namespace and the simple name joined by a dot.
		assertEquals("scheduler-test.test1", programName);

		bufferStore.instanciate(programName, "first");
		ExecutableProgram<?, ?, ?> program = bufferStore.getProgram(programName, "first");
		Engine engine = new Engine(program);
		// The engine is given the real scheduler in slot 1. BasicBenchmarkFactory is what makes
		// the cast to BasicBenchmark below valid.
		engine.init(schedulerFactories[1], BasicBenchmarkFactory.instance);
		// The end time is taken from the program's own clock before start, so the run lasts 300
		// units of that clock.
		long endTime = program.systemClock().now() + 300;
		engine.start();
		program.systemClock().waitUntil(endTime);
		engine.stop();
		// The benchmark is read after stop, when the run has ended, and before close.
		BasicBenchmark benchmark = (BasicBenchmark) engine.currentBenchmark();
		engine.close();
		bufferStore.removeProgramInst(program.fullName);
		// Removing the only instance leaves the store with no programs.
		assertEquals(0, bufferStore.availablePrograms().size());

		// the last query of a round waits for the three before it
		assertTrue(benchmark.getMaxMaxResponseTimes() >= 40, "" + benchmark.getMaxMaxResponseTimes());
		assertTrue(benchmark.getAvgAvgResponseTimes() < benchmark.getMaxMaxResponseTimes());
		// A positive figure shows that the output query ran at least once and was measured.
		assertTrue(benchmark.getOutputLogMaxMaxResponseTimes() > 0);

		Path csv = directory.resolve("benchmark.csv");
		// The outer array holds one program. Its two entries follow the scheduler slots, and the
		// null one adds no row, so the file has a header and exactly one data row.
		new BenchmarkPrinter(csv.toString(), new Benchmark[][][] { { { null }, { benchmark } } }, schedulerFactories,
				bufferStore.availableProgramSpecifications(), 1).saveBenchmarkCSV();
		List<String> lines = Files.readAllLines(csv);
		assertEquals(2, lines.size());
		// The row starts with the program index and the simple name, followed by the scheduler's
		// description: the stack wrapped in the basic scheduler with its 0ms setting.
		assertTrue(lines.get(1).startsWith("0,test1,Basic(0ms; Stack(Random; DistanceSwap("), lines.get(1));
	}

	@Test
	void sequencersKeepWritersBeforeReaders() {
		DummyStreamBufferStore bufferStore = newStore();
		bufferStore.instanciate("scheduler-test.test1", "first");
		ExecutableProgram<?, ?, ?> program = bufferStore.getProgram("scheduler-test.test1", "first");
		// Whatever order RandomQuerySequencer picks, the sequencers stacked after it must give a
		// round with both input queries first, then the working query, then the output query.
		ExecutableQuery<?, ?>[] round = new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				OutputLogFirstQuerySequencer.instance,
				DepthFirstTopologicalQuerySequencer.instance,
				ReadyFirstQuerySequencer.instance).order(program).toArray(new ExecutableQuery<?, ?>[0]);
		assertEquals(4, round.length);
		assertEquals(DTSA_QueryType.INPUT, round[0].type);
		assertEquals(DTSA_QueryType.INPUT, round[1].type);
		assertEquals(DTSA_QueryType.WORKING, round[2].type);
		assertEquals(DTSA_QueryType.OUTPUT, round[3].type);

		// output and log queries first, without reordering after
		round = new QueryArrayIndexSequencerStack(OutputLogFirstQuerySequencer.instance).order(program)
				.toArray(new ExecutableQuery<?, ?>[0]);
		assertEquals(DTSA_QueryType.OUTPUT, round[0].type);
		assertEquals(DTSA_QueryType.INPUT, round[1].type);
	}

	@Test
	void everyBenchmarkSchedulerOrdersEveryProgramQuickly() {
		List<DummyExecutableProgram> programs = new ArrayList<>();
		List<QuerySequencer> sequencers = new ArrayList<>();
		// The two overridden hooks record every program and sequencer that GraphicalTester builds,
		// and they leave its own building unchanged.
		GraphicalTester tester = new GraphicalTester() {
			@Override
			public DummyExecutableProgram newProgram(String namespace, String simple_name, String instance, DummyStreamBufferStore bufferStore) {
				DummyExecutableProgram program = super.newProgram(namespace, simple_name, instance, bufferStore);
				programs.add(program);
				return program;
			}

			@Override
			protected SchedulerFactory newBasicScheduler(QuerySequencer sequencer) {
				sequencers.add(sequencer);
				// ends the benchmark loop at its first run
				return new SchedulerFactory() {
					@Override
					public SchedulerThread make(Engine engine) { throw new UnsupportedOperationException(); }
					@Override
					public String description() { return ""; }
				};
			}
		};
		// By the time the first run ends in the exception, every program and sequencer has already
		// been built.
		assertThrows(UnsupportedOperationException.class, tester::run);
		assertEquals(6, programs.size());
		// Six programs and 25 sequencers are what GraphicalTester builds before its first run;
		// adding or removing one changes these counts.
		assertEquals(25, sequencers.size());
		// Each sequencer orders each program within one second. The timeout is preemptive, so an
		// ordering that never ends fails the test rather than hanging it.
		for (DummyExecutableProgram program : programs)
			for (QuerySequencer sequencer : sequencers)
				assertTimeoutPreemptively(Duration.ofSeconds(1), () -> sequencer.order(program), program.fullName + " " + sequencer.description());
	}

}
