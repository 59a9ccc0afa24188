/*
 * Simulates a stream buffer that only counts tuples rather than storing them, and registers itself
 * with its program on construction. Queries that write to it are held in inputQueries and queries
 * that read it in outputQueries; both sets are replaced, not changed, when a query registers. Its
 * progress is the clock's minimum for INPUT buffers and otherwise the lowest progress among its
 * writing queries.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.dummy;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.cep.tsa.time.SystemClock;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;

public class DummyStreamBuffer extends StreamBuffer<DummyStreamBuffer, DummyExecutableQuery, DummyExecutableProgram> {
	public final int id;
	
	/**
	 * Sum of positive write counts; only ever increases.
	 */
	protected long tupleCounter;
	/**
	 * Net tuple count, changed by every notifyWrite value, including negative ones; isEmpty tests
	 * it against 0.
	 */
	protected long size;
	
	protected FixedArraySet<DummyExecutableQuery> inputQueries;
	protected FixedArraySet<DummyExecutableQuery> outputQueries;
	
	protected Clock systemClock = new SystemClock();
	
	public DummyStreamBuffer(DummyExecutableProgram program, int id, DTSA_BufferType type, String prog_package, String simple_name) {
		super(prog_package, simple_name, type, program);
		this.id = id;
		
		tupleCounter = 0;
		size = 0;
		
		inputQueries = new FixedArraySet<DummyExecutableQuery>(new DummyExecutableQuery[0]);
		outputQueries = new FixedArraySet<DummyExecutableQuery>(new DummyExecutableQuery[0]);
		
		// Throws IllegalStateException from the program if it is locked; a duplicate name is
		// logged there and this buffer is not added.
		this.program.register(this);
	}
	
	public long progress() {
		if(this.type==DTSA_BufferType.INPUT) {return this.systemClock.min();}
		// Long.MAX_VALUE when no query writes to this buffer, so it does not lower the minimum in
		// a reading query's achievableProgress.
		long progress = Long.MAX_VALUE;
		for(DummyExecutableQuery query: this.inputQueries) {
			long queryProgress = query.progress();
			if(queryProgress<progress) progress = queryProgress;
		}
		return progress;
	}

	@Override
	public synchronized FixedArraySet<DummyExecutableQuery> inputQueries() {
		return this.inputQueries;
	}
	
	public synchronized void RegisterInputQuery(DummyExecutableQuery query) {
		// Returns without change if the query is already listed; otherwise appends it to a new set
		// one slot longer.
		DummyExecutableQuery[] inputQueries = new DummyExecutableQuery[this.inputQueries.size()+1];
		for(int input=0; input<this.inputQueries.size(); input++)
			if(query==this.inputQueries.get(input))
				return;
			else
				inputQueries[input] = this.inputQueries.get(input);
		inputQueries[inputQueries.length-1] = query;
		this.inputQueries = new FixedArraySet<DummyExecutableQuery>(false, false, inputQueries);
	}
	
	@Override
	public synchronized FixedArraySet<DummyExecutableQuery> outputQueries() {
		return outputQueries;
	}
	
	public synchronized void RegisterOutputQuery(DummyExecutableQuery query) {
		DummyExecutableQuery[] outputQueries = new DummyExecutableQuery[this.outputQueries.size()+1];
		for(int output=0; output<this.outputQueries.size(); output++)
			if(query==this.outputQueries.get(output))
				return;
			else
				outputQueries[output] = this.outputQueries.get(output);
		outputQueries[outputQueries.length-1] = query;
		this.outputQueries = new FixedArraySet<DummyExecutableQuery>(false, false, outputQueries);
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return size==0;
	}
	public synchronized void notifyRead() {}
	
	public synchronized void notifyWrite(long tupleNumber) {
		// Only positive counts add to tupleCounter; size takes the value as given.
		if(tupleNumber>0) tupleCounter+=tupleNumber;
		size += tupleNumber;
	}

	@Override
	public void clear() {
	}

	protected synchronized long tupleCount() {
		return tupleCounter;
	}
}
