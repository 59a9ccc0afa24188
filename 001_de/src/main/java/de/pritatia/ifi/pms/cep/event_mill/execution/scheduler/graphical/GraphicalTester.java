/*
 * Benchmarks a list of query scheduler configurations against six hand-built dummy stream programs
 * and writes every measurement to a CSV file. run() first builds the scheduler factories, then
 * registers each program's buffers and queries with one shared DummyStreamBufferStore. For every
 * program, every non-null factory and each of 50 runs, it instanciates a program instance, drives
 * it with an Engine for a fixed wall-clock window and stores the resulting Benchmark. The window
 * length is set once per program from the summed execution times of its queries, so every
 * scheduler gets the same time budget on that program. The results array and the factory array are
 * indexed in parallel and passed together to BenchmarkPrinter.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.graphical;

import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyStreamBuffer;
import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyStreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicBenchmarkFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicQueryExecuterFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicSchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.Benchmark;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.DepthFirstTopologicalQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.OutputLogFirstQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QueryArrayIndexSequencerStack;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.RandomQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.ReadyFirstQuerySequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SequentialQueryExecuterFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.DistanceSwapQuerySequencer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.time.SystemClock;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

/**
 * Runnable whose run() does the whole benchmark in one call; main invokes it directly on the
 * calling thread. run() reaches programs, executer factories and schedulers only through the
 * overridable instance methods below, so a subclass can change how any of them is made.
 */
public class GraphicalTester implements Runnable {    
	/**
	 * Namespace passed to newProgram for all six programs built in run().
	 */
	static String namespace = "scheduler-test";
    /**
     * Package name passed unchanged to every buffer and query built in run().
     */
    static String default_package = "";
	
	/**
	 * Number of repeated runs for each pairing of program and scheduler configuration; it is also
	 * the size of the innermost dimension of the results array.
	 */
	final int runs = 50;
	/**
	 * Multiplier applied to a program's summed query execution times to get the length of each
	 * run's time window; 1.05e1 is 10.5, so a sum of 200 gives ceil(200 * 10.5) = 2100 ms.
	 */
	final double testingTimeFactor = 1.05e1;
	
	/**
	 * Creates a dummy program attached to the given store; each call builds its own SystemClock,
	 * so no clock object is shared between programs created here.
	 */
	public DummyExecutableProgram newProgram(String namespace, String simple_name, String instance, DummyStreamBufferStore bufferStore) {
		return new DummyExecutableProgram(namespace, simple_name, instance, bufferStore, new SystemClock());
	};
	
	/**
	 * Returns the shared BasicQueryExecuterFactory.instance; every scheduler built through
	 * newBasicScheduler gets whatever this returns, so overriding it changes the executer for all
	 * configurations at once.
	 */
	public SequentialQueryExecuterFactory queryExecuterFactory() {
        return BasicQueryExecuterFactory.instance;
	}
	
	/**
	 * Wraps a sequencer in a BasicSchedulerFactory that uses queryExecuterFactory() and the fixed
	 * second argument 0, so the configurations in run() differ only by the sequencer passed in.
	 */
	protected SchedulerFactory newBasicScheduler(QuerySequencer sequencer) {
		return new BasicSchedulerFactory(
    			queryExecuterFactory(),
    			0,
    			sequencer);
	}
	
	/**
	 * Builds the scheduler list and the programs, runs every combination, then saves the CSV. All
	 * of this happens on the calling thread, and the method returns only after every run, whose
	 * count is programs times 25 configurations times 50 runs.
	 */
	@Override
	public void run() {
		// Helper thread whose only behaviour is to sleep; nothing else in this method refers to it
		// after it is started, and it is never joined or stopped.
		Thread daemon = new Thread(){
			@Override
			public void run() {
				// Loops forever: an interrupt ends one sleep, the exception is swallowed and the
				// thread goes straight back to sleep, so the thread never finishes on its own.
				while(true) {
					try {
						// Long.MAX_VALUE milliseconds is effectively unbounded, so each sleep ends
						// only through an interrupt.
						sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {}
				}
			}
		};
		// Must come before start(), since Thread.setDaemon throws IllegalThreadStateException on a
		// thread that has already started; as a daemon it does not keep the JVM alive once main
		// returns.
		daemon.setDaemon(true);
		// Started before any scheduler or program is built, so it is alive for the whole
		// benchmark.
		daemon.start();
		
		// Slot 0 is null and is skipped by the loop below, so the configurations actually run are
		// indices 1 to 25, and the progress line prints length - 1 = 25. Index 1 uses
		// BasicQuerySequencer, index 2 the random sequencer alone, and indices 3 to 5 stack the
		// random sequencer over one, two or three further sequencers. Indices 6 to 25 all stack it
		// over a DistanceSwapQuerySequencer whose first argument is 5, 10 or 20, whose second is
		// 2.5 or 3.0 and whose fourth is 1 or 2. A first argument of 5 appears only with three
		// inner sequencers; 10 and 20 appear with both the three-sequencer and the two-sequencer
		// lists.
		SchedulerFactory[] schedulerFactories = new SchedulerFactory[] {
			null,
			newBasicScheduler(BasicQuerySequencer.instance),
			newBasicScheduler(RandomQuerySequencer.instance()),
			newBasicScheduler(
				new QueryArrayIndexSequencerStack(
					RandomQuerySequencer.instance(),
					DepthFirstTopologicalQuerySequencer.instance)),
			newBasicScheduler(
				new QueryArrayIndexSequencerStack(
					RandomQuerySequencer.instance(),
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance)),
			newBasicScheduler(
				new QueryArrayIndexSequencerStack(
					RandomQuerySequencer.instance(),
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance)),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(5, 2.5, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(5, 2.5, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(5, 3.0, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(5, 3.0, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 2.5, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 2.5, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 3.0, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 3.0, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 2.5, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 2.5, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 3.0, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(10, 3.0, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
				newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 2.5, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 2.5, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 3.0, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 3.0, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance,
					ReadyFirstQuerySequencer.instance
			))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 2.5, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 2.5, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 3.0, true, 1, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
				))),
			newBasicScheduler(
			new QueryArrayIndexSequencerStack(
				RandomQuerySequencer.instance(),
				new DistanceSwapQuerySequencer(20, 3.0, true, 2, false,
					OutputLogFirstQuerySequencer.instance,
					DepthFirstTopologicalQuerySequencer.instance
					)))
		};
		
		// One store holds all six program definitions and, later, the instances made from them;
		// every program block below registers its program here.
		DummyStreamBufferStore bufferStore = new DummyStreamBufferStore();
		// Same object as bufferStore, viewed through the StreamBufferStore interface; getProgram
		// is called through this view inside the run loop.
		StreamBufferStore<?, ?> streamBufferStore = bufferStore;
		// Declared outside the program blocks and pre-incremented in each, so the programs are
		// named test1 to test6 in the order the blocks appear.
		int programId = 0;
		
	{
		// Each brace block is a plain local scope, so program, bufferid and queryid can be
		// redeclared for every program while programId keeps counting. All six programs use the
		// instance name "first".
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		// The program is added to the store before any buffer or query is created against it.
		bufferStore.add(program);
		// Buffer ids are pre-incremented from 0, so the first buffer gets id 1. The trailing index
		// comments count from 0, so the buffer marked 8 below has id 9. Ids restart at 1 in every
		// program block.
		int bufferid = 0;
		// Query ids follow the same scheme: the query marked 0 in the trailing comments gets id 1.
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		// The created objects are not kept in any variable, so each line has an effect only
		// through what its constructor does with the program passed in. Names repeat across buffer
		// types: INPUT Buffer01 and WORKING Buffer01 are separate buffers, told apart by their
		// DTSA_BufferType.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer02"); // 1
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer03"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer04"); // 3
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer05"); // 4
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer06"); // 5
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer07"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer08"); // 7
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 8
		// Program test1 has eight input buffers, nine working buffers and one output buffer;
		// working Buffer09 is the only one written by the join.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 9
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 10
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 11
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 12
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 13
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 14
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 15
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer09"); // 16
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer09"); // 17
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer01",100l,100.0); // 0   -> 8
		// Each extraction reads one INPUT buffer and writes the WORKING buffer of the same name.
		// In every shown call the long array has one entry per input name; here each extraction
		// uses -100, with 100 and 100.0 as its last two arguments. The join below reads all eight
		// working buffers at once, with longs from -800 to -100, and feeds the single conclusion.
		// test1 is therefore a wide fan-in: eight parallel extractions into a two-query tail.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer02",100l,100.0); // 1   -> 9
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer03"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer03",100l,100.0); // 2   -> 10
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer04"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer04",100l,100.0); // 3   -> 11
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer05"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer05",100l,100.0); // 4   -> 12
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer06"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer06",100l,100.0); // 5   -> 13
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer07"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer07",100l,100.0); // 6   -> 14
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer08"}, new long[]{-100l}, DTSA_BufferType.WORKING, "Buffer08",100l,100.0); // 7   -> 15
		
		// join
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01", "Buffer02", "Buffer03", "Buffer04", "Buffer05", "Buffer06", "Buffer07", "Buffer08"},new long[]{-800l, -700l, -600l, -500l, -400l, -300l, -200l , -100}, DTSA_BufferType.WORKING, "Buffer09",100l, 20.0); // 8,9,10,11,12,13,14,15 -> 16
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer09"}, new long[]{-100l}, DTSA_BufferType.OUTPUT, "Buffer09", 100l,20.0); // 16  -> 17
	}
	
	{
		// Program test2 has four inputs, eight working buffers, two output buffers and ten queries
		// arranged as two levels of joins.
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		bufferStore.add(program);
		int bufferid = 0;
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		// Input buffers get ids 1 to 4; the working buffers follow with ids 5 to 12 and the
		// outputs with ids 13 and 14.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer02"); // 1
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer03"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer04"); // 3
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 4
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 5
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 7
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 8
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 9
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 10
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 11
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer07"); // 12
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer08"); // 13
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01",30l,300.0); // 0   -> 4
		// Unlike test1, the four extractions differ in their last two arguments: 30 and 300.0, 50
		// and 500.0, 40 and 400.0, 40 and 400.0. In each case the double is ten times the long,
		// and the long array entry is 0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02",50l,500.0); // 1   -> 5
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer03"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer03",40l,400.0); // 2   -> 6
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer04"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer04",40l,400.0); // 3   -> 7
		
		// join
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01","Buffer02"}		,new long[]{10l,20l}, DTSA_BufferType.WORKING, "Buffer05", 50l, 250.0); // 4+5 -> 8
		// Working Buffer02 is read by the joins that produce Buffer05 and Buffer07, and Buffer04
		// by those that produce Buffer06 and Buffer07, so a single extraction result has two
		// consumers here.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer03","Buffer04"}		,new long[]{30l,40l}, DTSA_BufferType.WORKING, "Buffer06", 60l, 300.0); // 6+7 -> 9
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer02","Buffer04"}		,new long[]{20l,40l}, DTSA_BufferType.WORKING, "Buffer07", 70l, 350.0); // 5+7 -> 10
		// Second join level: Buffer08 combines the outputs of the two joins above it, which makes
		// it the deepest working buffer of test2, three queries away from the inputs.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer05","Buffer06"}		,new long[]{50l,60l}, DTSA_BufferType.WORKING, "Buffer08", 80l, 200.0); // 8+9 -> 11
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer07"}						,new long[]{107l}, DTSA_BufferType.OUTPUT, "Buffer08", 40l, 350.0);// 10 -> 13
		// The two conclusions end paths of different depth: Buffer07 is one join away from the
		// extractions, Buffer08 two. Their long entries are 107 and 108, where the extractions use
		// 0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer08"}						,new long[]{108l}, DTSA_BufferType.OUTPUT, "Buffer08", 30l, 200.0);// 11-> 13
	}
		
	{
		// Program test3 is the largest: 13 inputs, 20 working buffers, 4 outputs and 28 queries
		// (13 extractions, 11 working queries, 4 conclusions), forming an irregular graph with
		// both fan-in and fan-out.
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		bufferStore.add(program);
		int bufferid = 0;
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer02"); // 1
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer03"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer04"); // 3
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer05"); // 4
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer06"); // 5
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer07"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer08"); // 7
		
		// Inputs Buffer09 to Buffer13 continue the same list, so input ids run from 1 to 13 across
		// both groups.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer09"); // 8
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer10"); // 9
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer11"); // 10
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer12"); // 11
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer13"); // 12
		
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 13
		// Working Buffer01 to Buffer20 get ids 14 to 33, and the four outputs get ids 34 to 37.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 14
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 15
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 16
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 17
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 18
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 19
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 20
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer09"); // 21
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer10"); // 22
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer11"); // 23
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer12"); // 24
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer13"); // 25
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer14"); // 26
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer15"); // 27
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer16"); // 28
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer17"); // 29
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer18"); // 30
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer19"); // 31
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer20"); // 32
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer15"); // 33
		// Only four working buffers, Buffer15, Buffer18, Buffer19 and Buffer20, have an output
		// buffer of the same name.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer18"); // 34
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer19"); // 35
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer20"); // 36
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01",20l,200.0); // 0   -> 13
		// All thirteen extractions are the same apart from the buffer name: long entry 0, then 20
		// and 200.0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02",20l,200.0); // 1   -> 14
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer03"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer03",20l,200.0); // 2   -> 15
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer04"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer04",20l,200.0); // 3   -> 16
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer05"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer05",20l,200.0); // 4   -> 17
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer06"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer06",20l,200.0); // 5   -> 18
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer07"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer07",20l,200.0); // 6   -> 19
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer08"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer08",20l,200.0); // 7   -> 20
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer09"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer09",20l,200.0); // 8   -> 21
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer10"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer10",20l,200.0); // 9   -> 22
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer11"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer11",20l,200.0); // 10  -> 23
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer12"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer12",20l,200.0); // 11  -> 24
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer13"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer13",20l,200.0); // 12  -> 25
		
		// join
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01","Buffer02"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer14", 100l,100.0); // 13, 14 -> 26
		// Working Buffer14 is written by two queries, this one and the join of Buffer01 and
		// Buffer02 above; Buffer17 and Buffer18 also have two writers each further down.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer03"}											,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer14", 100l,100.0); // 15 -> 26
		// Working Buffer04 receives data both from the extraction of INPUT Buffer04 and from this
		// join of Buffer05 and Buffer06.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer05","Buffer06"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer04", 100l,100.0); // 17, 18 -> 16
		// A three-way join. Its output Buffer15 is read both by the pass into Buffer17 and by the
		// conclusion writing OUTPUT Buffer15, so one working buffer has two consumers.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer07","Buffer08","Buffer09"}			,new long[]{0l,0l,0l}, DTSA_BufferType.WORKING, "Buffer15", 100l,100.0); // 19, 20, 21 -> 27
		// Working Buffer11 is read by this join and the next one, so one extraction result feeds
		// both Buffer18 and Buffer16.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer10","Buffer11"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer18", 100l,100.0); // 22, 23 -> 30
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer11","Buffer12"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer16", 100l,100.0); // 23, 24 -> 28
		// From here on the working queries pass 50.0 as the last argument instead of 100.0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer04"}											,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer18", 100l, 50.0); // 16 -> 30
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer15"}											,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer17", 100l, 50.0); // 27 -> 29
		// Combines a second-level result, Buffer16, with Buffer13 taken straight from extraction,
		// so its two inputs sit at different depths.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer16","Buffer13"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer19", 100l, 50.0); // 28, 25 -> 31
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer14"}											,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer17", 100l, 50.0); // 26 -> 29
		// The deepest join. A path from INPUT Buffer05 runs through extraction into working
		// Buffer05, the join into Buffer04, the pass into Buffer18, this join into Buffer20 and
		// the conclusion into OUTPUT Buffer20, which is five queries.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer17","Buffer18"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer20", 100l, 50.0); // 29, 30 -> 32
		
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer15"}					,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer15", 10l,100.0); // 27 -> 33
		// Conclusions all use 10 as the long argument and vary the last one: 100.0, 150.0, 50.0
		// and 50.0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer18"}					,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer18", 10l,150.0); // 30 -> 34
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer19"}					,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer19", 10l, 50.0); // 31 -> 35
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer20"}					,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer20", 10l, 50.0); // 32 -> 36
	}
	
	{
		// Program test4 is a single input followed by a straight chain, so every query depends on
		// the one before it and no two queries are independent.
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		bufferStore.add(program);
		int bufferid = 0;
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 1
		// Working Buffer01 to Buffer10 have ids 2 to 11, and the output Buffer10 gets id 12.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 3
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 4
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 5
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 7
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 8
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer09"); // 9
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer10"); // 10
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer10"); // 11
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01",20l,200.0); // 0   -> 1
		
		// chain
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02", 100l,100.0); // 1 -> 2
		// The nine chain queries each read working BufferN and write BufferN+1, from Buffer01 up
		// to Buffer10; with the extraction and the conclusion that makes eleven queries in a line.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer02"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer03", 100l,100.0); // 2 -> 3
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer03"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer04", 100l,100.0); // 3 -> 4
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer04"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer05", 100l,100.0); // 4 -> 5
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer05"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer06", 100l,100.0); // 5 -> 6
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer06"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer07", 100l,100.0); // 6 -> 7
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer07"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer08", 100l,100.0); // 7 -> 8
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer08"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer09", 100l,100.0); // 8 -> 9
		// Last link of the chain; working Buffer10 is read only by the conclusion below.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer09"}						,new long[]{0l}, DTSA_BufferType.WORKING, "Buffer10", 100l,100.0); // 9 -> 10
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer10"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer10", 10l,100.0); // 10 -> 11
	}
	
	{
		// Program test5 is ten independent two-query pipelines, each an extraction into a working
		// buffer followed by a conclusion into the output of the same name. There are no joins, so
		// no pipeline depends on another.
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		bufferStore.add(program);
		int bufferid = 0;
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		// Input ids run 1 to 10, working ids 11 to 20 and output ids 21 to 30, all using the names
		// Buffer01 to Buffer10.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer02"); // 1
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer03"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer04"); // 3
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer05"); // 4
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer06"); // 5
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer07"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer08"); // 7
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer09"); // 8
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer10"); // 9
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 10
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 11
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 12
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 13
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 14
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 15
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 16
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 17
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer09"); // 18
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer10"); // 19
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer01"); // 20
		// Each output buffer shares its name with the working buffer that its conclusion reads.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer02"); // 21
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer03"); // 22
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer04"); // 23
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer05"); // 24
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer06"); // 25
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer07"); // 26
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer08"); // 27
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer09"); // 28
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer10"); // 29
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01",20l,200.0); // 0   -> 10
		// The extraction arguments match test3 and test4: long entry 0, then 20 and 200.0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02",20l,200.0); // 1   -> 11
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer03"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer03",20l,200.0); // 2   -> 12
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer04"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer04",20l,200.0); // 3   -> 13
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer05"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer05",20l,200.0); // 4   -> 14
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer06"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer06",20l,200.0); // 5   -> 15
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer07"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer07",20l,200.0); // 6   -> 16
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer08"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer08",20l,200.0); // 7   -> 17
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer09"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer09",20l,200.0); // 8   -> 18
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer10"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer10",20l,200.0); // 9   -> 19
		
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer01", 10l,200.0); // 10 -> 20
		// These conclusions use 10 and 200.0, whereas test3's conclusions pair 10 with values from
		// 50.0 to 150.0.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer02"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer02", 10l,200.0); // 11 -> 21
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer03"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer03", 10l,200.0); // 12 -> 22
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer04"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer04", 10l,200.0); // 13 -> 23
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer05"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer05", 10l,200.0); // 14 -> 24
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer06"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer06", 10l,200.0); // 15 -> 25
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer07"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer07", 10l,200.0); // 16 -> 26
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer08"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer08", 10l,200.0); // 17 -> 27
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer09"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer09", 10l,200.0); // 18 -> 28
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer10"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer10", 10l,200.0); // 19 -> 29
	}
	
	{
		// Program test6 reduces five inputs through a triangle of pairwise joins, four then two
		// then one, into a single output.
		DummyExecutableProgram program = newProgram(namespace, "test" + (++programId), "first", bufferStore);
		bufferStore.add(program);
		int bufferid = 0;
		int queryid = 0;
		
		// input
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer01"); // 0
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer02"); // 1
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer03"); // 2
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer04"); // 3
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.INPUT, default_package, "Buffer05"); // 4
		// working
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer01"); // 5
		// Working Buffer01 to Buffer05 hold extraction results, Buffer06 to Buffer09 the first
		// join level, Buffer10 and Buffer11 the second, and Buffer12 the last.
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer02"); // 6
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer03"); // 7
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer04"); // 8
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer05"); // 9
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer06"); // 10
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer07"); // 11
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer08"); // 12
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer09"); // 13
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer10"); // 14
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer11"); // 15
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.WORKING, default_package, "Buffer12"); // 16
		// output
		new DummyStreamBuffer(program, ++bufferid, DTSA_BufferType.OUTPUT, default_package, "Buffer12"); // 17
		
		// extraction
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer01"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer01",20l,200.0); // 0   -> 5
		// Same extraction arguments as in test3, test4 and test5.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer02"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer02",20l,200.0); // 1   -> 6
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer03"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer03",20l,200.0); // 2   -> 7
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer04"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer04",20l,200.0); // 3   -> 8
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.INPUT, default_package, false, DTSA_BufferType.INPUT, new String[]{"Buffer05"}, new long[]{0l}, DTSA_BufferType.WORKING, "Buffer05",20l,200.0); // 4   -> 9
		
		// join
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer01","Buffer02"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer06", 100l,100.0); // 5, 6 -> 10
		// First-level joins pair neighbours with overlap, so working Buffer02, Buffer03 and
		// Buffer04 are each read by two joins, while Buffer01 and Buffer05 are each read once.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer02","Buffer03"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer07", 100l,100.0); // 6, 7 -> 11
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer03","Buffer04"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer08", 100l,100.0); // 7, 8 -> 12
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer04","Buffer05"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer09", 100l,100.0); // 8, 9 -> 13
		// The second level does not overlap: it joins Buffer06 with Buffer07 and Buffer08 with
		// Buffer09, so each first-level result is read exactly once.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer06","Buffer07"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer10", 100l,100.0); // 10, 11 -> 14
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer08","Buffer09"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer11", 100l,100.0); // 12, 13 -> 15
		// Top of the triangle: through the joins below it, Buffer12 depends on all five inputs.
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.WORKING, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer10","Buffer11"}						,new long[]{0l,0l}, DTSA_BufferType.WORKING, "Buffer12", 100l,100.0); // 14, 15 -> 16
		
		// conclusion
		new DummyExecutableQuery(program, ++queryid, DTSA_QueryType.OUTPUT, default_package, false, DTSA_BufferType.WORKING, new String[]{"Buffer12"}						,new long[]{0l}, DTSA_BufferType.OUTPUT, "Buffer12", 10l,100.0); // 16 -> 17
	}
	
	// Lists the program specifications held by the store after the six blocks above. The loop
	// index i follows the order of this set, which also fixes the first dimension of the results
	// and the list given to BenchmarkPrinter.
	FixedArrayNavigableSet<String> programSpecs = bufferStore.availableProgramSpecifications();
	
	// Results are indexed [program][scheduler][run]. The second dimension matches
	// schedulerFactories including its null slot, so column 0 of every program stays null.
	Benchmark[][][] benchmarkResults = new Benchmark[programSpecs.size()][schedulerFactories.length][runs];
	
	// Outer loop over programs; each program gets all 25 configurations before the next program
	// starts.
	for (int i=0;i<programSpecs.size();++i) {
		String currentProgramName = programSpecs.get(i);
		
		// Reset to -1 for every program to mark the window as not yet computed. It is filled on
		// the first run of the first configuration and then reused for every run of this program,
		// so all configurations are measured over the same length.
		long testingTimeInMillies = -1;
		
		// index 0 is a placeholder and is skipped
		for (int j=1;j<schedulerFactories.length;++j) {
			// Configurations are tried in array order, each for all of its runs before the next
			// one starts.
			SchedulerFactory currentSchedulerFactory = schedulerFactories[j];
			
			for (int k=0;k<runs;++k) {
				
				// One progress line per run; if the store lists just the six programs built above,
				// the first line reads "Program 1 of 6, Scheduler 1 of 25, Run 1 of 50".
				System.out.print("Program " + (i + 1) + " of " + programSpecs.size());
				System.out.print(", Scheduler " + j + " of " + (schedulerFactories.length - 1));
				System.out.println(", Run " + (k + 1) + " of " + runs);
		
				// Creates the instance "first" from the specification and fetches it back by the
				// same two names. Together with removeProgramInst at the end of the iteration,
				// this means each run works on an instance made for that run alone.
				bufferStore.instanciate(currentProgramName, "first");
				ExecutableProgram<?, ?, ?> program = streamBufferStore.getProgram(currentProgramName, "first");
				
				// Holds only until the first run of each program has set the window, provided the
				// computed value is not negative.
				if (testingTimeInMillies<0) {
					long roundTime = 0;
					
					// Sums getExecutionTime over every query type except STATIC and INIT. All
					// queries built above are INPUT, WORKING or OUTPUT, so if the instance carries
					// them over, every one of them is counted.
					for (DTSA_QueryType type:DTSA_QueryType.values()) {
						// pastInitializer is false only for STATIC, and notInitialier is false
						// only for INIT.
						boolean pastInitializer = type != DTSA_QueryType.STATIC;
						boolean notInitialier = type != DTSA_QueryType.INIT;
						// The non-short-circuit & on two plain booleans gives the same result as
						// &&. The cast below assumes every query in the instance is a
						// DummyExecutableQuery and would throw ClassCastException for any other
						// type.
						if (pastInitializer & notInitialier)
							for (ExecutableQuery<?, ?> query:program.Queries().get(type)) 
								roundTime += ((DummyExecutableQuery)query).getExecutionTime();
					}    
					
					// Rounds up so that a fractional product still gives a whole millisecond
					// count. For example, a sum of 1010 gives 1010 * 10.5 = 10605 ms, and a sum of
					// 1 gives ceil(10.5) = 11. A sum of 0 gives a zero-length window.
					testingTimeInMillies = (long)Math.ceil(roundTime*testingTimeFactor);
				}
				
				// A new Engine is made for every run, bound to this run's instance and configured
				// with the current scheduler factory and the shared benchmark factory before it is
				// started.
				Engine engine = new Engine(program);
				engine.init(currentSchedulerFactory,BasicBenchmarkFactory.instance);
				
				// The deadline is fixed before start(), so any time start() itself takes counts
				// against the window rather than extending it.
				long endTime = program.systemClock().now() + testingTimeInMillies;
				
				engine.start();
				// Blocks on the program's own clock until the deadline, and only then stops the
				// engine.
				program.systemClock().waitUntil(endTime);
				engine.stop();
				
				// The benchmark is read after stop() and before close(), so it covers the full
				// window and is taken while the engine is still open.
				benchmarkResults[i][j][k] = engine.currentBenchmark();
				
				engine.close();
				// Removes this run's instance by its full name so that the next iteration's
				// instanciate call builds it again from the specification and instances do not
				// accumulate across runs.
				bufferStore.removeProgramInst(program.fullName);
			}
		}
	}
	

    // Receives the whole results array with its null column 0, the matching factory array and the
    // program list in the order used for i, so positions in all three line up; the last argument 1
    // is passed as given.
    BenchmarkPrinter bmPrinter = new BenchmarkPrinter(
    		"benchmark.csv",
    		benchmarkResults,
    		schedulerFactories,
    		programSpecs,
    		1);
    // The file is written only after every run has finished, so an exception in any run ends run()
    // without writing a CSV.
    bmPrinter.saveBenchmarkCSV();
	}
	
	
	/**
	 * Entry point that runs the benchmark directly on the main thread; the daemon thread started
	 * in run() does not keep the JVM alive afterwards.
	 */
	public static void main(String[] args) {
		new GraphicalTester().run();
	}
}
