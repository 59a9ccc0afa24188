/*
 * Simulates a query over named stream buffers of a program. The constructor resolves the output
 * buffer and each input buffer by name from the program's per-type buffer maps, so those buffers
 * must be registered with the program first, and then links the query into the buffers and the
 * program. Each execute call runs under executionLock: it checks whether any input's tuple count
 * has grown, sleeps for the configured execution time in place of real evaluation, advances
 * progress and reports one or zero written tuples to the output. achievableProgress derives a
 * bound from the inputs' progress minus per-input distances.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.dummy;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public class DummyExecutableQuery extends ExecutableQuery<DummyExecutableProgram, DummyStreamBuffer> {
	public final int id;
	/**
	 * Round counter; execute logs lastRound + 1 as the current execution number.
	 */
	long lastRound;
	
	/**
	 * Serialises execute calls on this query; init also waits on it.
	 */
	protected final ReentrantLock executionLock = new ReentrantLock();
	
	/**
	 * Tuple count of each input when execute last saw it grow, indexed like inputs; starts at
	 * Long.MIN_VALUE.
	 */
	protected final long[] lastTupleCounts;
	protected final FixedArrayNavigableMap<String, DummyStreamBuffer> inputs;
	/**
	 * Offset subtracted from each input's progress in achievableProgress, indexed like inputs.
	 */
	protected final long[] distances;
	protected DummyStreamBuffer output;
	/**
	 * When false, every execution evaluates, whether or not the inputs changed.
	 */
	protected final boolean isMonotonic;
	protected long executionTime;
	
	protected long progress;
	/**
	 * The progress an execution that computes new tuples makes.
	 */
	protected final double progressStep;
	
	public DummyExecutableQuery(DummyExecutableProgram program, int id, DTSA_QueryType type, String prog_package, boolean isMonotonic, DTSA_BufferType input_type, String[] inputs, long[] distances, String output, long executionTime) {
		this(program, id, type, prog_package, isMonotonic, input_type, new FixedArrayNavigableSet<String>(inputs), distances, output, executionTime);
	}

	public DummyExecutableQuery(DummyExecutableProgram program, int id, DTSA_QueryType type, String prog_package, boolean isMonotonic, DTSA_BufferType input_type, FixedArrayNavigableSet<String> inputs, long[] distances, String output, long executionTime) {
		// Uses round 0 and, through the next constructor, the default output type for the query
		// type and a progressStep of 0.0, so progress stays at 0.
		this(program, id, type, prog_package, isMonotonic, input_type, inputs, distances, output, 0L, executionTime);
	}

	/**
	 * The output buffer is looked up under the given type.
	 */
	public DummyExecutableQuery(DummyExecutableProgram program, int id, DTSA_QueryType type, String prog_package, boolean isMonotonic, DTSA_BufferType input_type, String[] inputs, long[] distances, DTSA_BufferType output_type, String output, long executionTime, double progressStep) {
		this(program, id, type, prog_package, isMonotonic, input_type, new FixedArrayNavigableSet<String>(inputs), distances, output_type, output, 0L, executionTime, progressStep);
	}

	public DummyExecutableQuery(DummyExecutableProgram program, int id, DTSA_QueryType type, String prog_package, boolean isMonotonic, DTSA_BufferType input_type, FixedArrayNavigableSet<String> inputs, long[] distances, String output, long lastRound, long executionTime) {
		// The output buffer type is derived from the query type by
		// SQL_Translation.outputBufferType.
		this(program, id, type, prog_package, isMonotonic, input_type, inputs, distances, SQL_Translation.outputBufferType(type), output, lastRound, executionTime, 0.0);
	}

	public DummyExecutableQuery(DummyExecutableProgram program, int id, DTSA_QueryType type, String prog_package, boolean isMonotonic, DTSA_BufferType input_type, FixedArrayNavigableSet<String> inputs, long[] distances, DTSA_BufferType outputBufferType, String output, long lastRound, long executionTime, double progressStep) {
		super(type, prog_package, program);
		
		this.id = id;
		this.lastRound = lastRound;
		
		// The output must already be registered under the given output buffer type;
		// if not, construction fails before the query is wired in.
		int outputStreamBufferIndex = program.StreamBuffers().get(outputBufferType).keys().indexOf(output);
		if(outputStreamBufferIndex>=0) {
			this.output = program.StreamBuffers().get(outputBufferType).values().get(outputStreamBufferIndex); 
		}
		else
			throw new RuntimeException("Query "+this.id+"requires buffer that is not available in the program.");
		
		// The query writes to this buffer, so it is listed among the buffer's input queries; the
		// buffer ignores a repeated registration.
		this.output.RegisterInputQuery(this);
		
		if(!SQL_Translation.isPossibleInputBuffersType(type, input_type))
			throw new RuntimeException("The type of query "+this.id+" and its specified input type are incompatible.");
			
		// Each input name, in the order of the inputs set, is resolved against the buffers of
		// input_type; the first missing name aborts construction with a RuntimeException.
		DummyStreamBuffer[] inputBuffers = new DummyStreamBuffer[inputs.size()];
			for(int index=0; index<inputBuffers.length; index++) {
				String input = inputs.get(index);
				int streamBufferIndex = program.StreamBuffers().get(input_type).keys().indexOf(input);
				if(streamBufferIndex>=0)
					inputBuffers[index] = program.StreamBuffers().get(input_type).values().get(streamBufferIndex);
				else
					throw new RuntimeException("Query "+this.id+"requires buffer \""+input+"\", but \""+input+"\" is not available in the program.");
			}
		// Names and buffers share indices, which distances and lastTupleCounts rely on.
		this.inputs = new FixedArrayNavigableMap<String, DummyStreamBuffer>(inputs, new FixedArray<DummyStreamBuffer>(false, inputBuffers));
		for(DummyStreamBuffer input: this.inputs.values())
			input.RegisterOutputQuery(this);
		
		// Copied so later changes to the caller's array do not alter this query's distances.
		this.distances = Arrays.copyOf(distances, distances.length);
		lastTupleCounts = new long[inputs.size()];
		// Long.MIN_VALUE makes the first execute treat any tuple count, including 0, as grown, so
		// the first run always evaluates.
		Arrays.fill(lastTupleCounts, Long.MIN_VALUE);
		
		this.isMonotonic = isMonotonic;
		
		this.executionTime = executionTime;
		this.progressStep = progressStep;
		
		// Done after all fields are set; the program throws IllegalStateException if it is locked.
		this.program.register(this);
		
		this.init();
	}
	
	/**
	 * Looks up by position in inputs().
	 */
	public long distance(int input) {
		return this.distances[input];
	}
	
	public long distance(String input) {
		// Throws NoSuchElementException when the name is not one of this query's inputs.
		int index = this.inputs.keys().indexOf(input);
		if(index<0) throw new NoSuchElementException();
		return this.distance(index);
	}
	
	public long progress() {
		return this.progress;
	}
	
	public long getExecutionTime() {
		return this.executionTime;
	}
	
	/**
	 * Minimum over the entries of distances of input progress minus that distance; Long.MAX_VALUE
	 * when distances is empty. Example: input progress 100 and 80 with distances 10 and 5 gives
	 * min(90, 75) = 75.
	 */
	public long achievableProgress() {
		long progress = Long.MAX_VALUE;
		for(int input=0; input<this.distances.length; input++) {
			long localBound = this.inputs.values().get(input).progress() - this.distances[input];
			if(localBound<progress) progress = localBound;
		}
		return progress;
	}
	
	protected void init() {
		// Acquiring and releasing blocks until no other thread holds executionLock; nothing is
		// done while it is held.
		executionLock.lock();
		executionLock.unlock();
	}

	@Override
	public FixedArrayNavigableMap<String, DummyStreamBuffer> inputs() {
		return this.inputs;
	}

	@Override
	public FixedArray<DummyStreamBuffer> outputs() {
		return new FixedArray<DummyStreamBuffer>(this.output);
	}
	
	@Override
	public void execute() {
		executionLock.lock();
		try{
			// Used only in log messages.
			long currentRound = lastRound + 1;
			
			info("QUERY {} (execution {}) - Start", Integer.valueOf(id), Long.valueOf(currentRound));
	
			boolean mightComputeNewTuples = false;
			for(int input=0; input<inputs.size(); input++) {
				DummyStreamBuffer inputBuffer = inputs.values().get(input);
				// Reads the count under the buffer's monitor, the same one its synchronized
				// notifyWrite and tupleCount use.
				synchronized (inputBuffer) {
					long tupleCount = inputBuffer.tupleCount();
					if(tupleCount>lastTupleCounts[input]) {
						lastTupleCounts[input] = tupleCount;
						mightComputeNewTuples = true;
					}
				}
			}
			// Non-monotonic and INPUT queries evaluate on every call, regardless of input changes.
			if(!isMonotonic) mightComputeNewTuples = true;
			if(type==DTSA_QueryType.INPUT) mightComputeNewTuples = true;
			
			int tupleNumber;
			if(mightComputeNewTuples) {
				debug("QUERY {} (execution {}) - Executing eval statment.", Integer.valueOf(id), Long.valueOf(currentRound));
				// Simulate the evaluation by waiting for the configured execution time.
				long currentTime = System.currentTimeMillis();
				long endTime = currentTime + executionTime;
				// Loops because sleep can end early on interrupt; interrupts are swallowed and the
				// remaining time slept again, so the wait lasts at least executionTime. A zero or
				// negative executionTime skips the wait.
				while(currentTime < endTime) {
					try {
						Thread.sleep(endTime-currentTime);
					} catch (InterruptedException e) {/*Do nothing.*/}
					currentTime = System.currentTimeMillis();
				}
				tupleNumber = 1;
				// The cast drops the fraction on each step: a step of 1.9 adds 1 per evaluating
				// run.
				progress += (long) progressStep;
				debug("QUERY {} (execution {}) - Executed eval statment.", Integer.valueOf(id), Long.valueOf(currentRound));
			}
			else {
				debug("QUERY {} (execution {}) - Execution of eval statement is omited because no new tuples could have been produced.", Integer.valueOf(id), Long.valueOf(currentRound));
				tupleNumber = 0;
			}
			
			assert(executionLock.isHeldByCurrentThread());
			
			// Reports 1 tuple after an evaluation and 0 after a skipped one; a 0 leaves the
			// output's counters unchanged.
			output.notifyWrite(tupleNumber);
			
			for(DummyStreamBuffer inputBuffer: inputs.values())
				inputBuffer.notifyRead();
			
			info("QUERY {} (execution {}) - Finished", Integer.valueOf(id), Long.valueOf(currentRound));
			progLogger.info("QUERY {} (execution {}) - Finished", Integer.valueOf(id), Long.valueOf(currentRound));
		}
		catch(RuntimeException e) {
			this.error("QUERY "+id, e);
			throw e;
		}
		catch(Error e) {
			this.error("QUERY "+id, e);
			throw e;
		}
		finally {
			executionLock.unlock();
		}
	}
}
