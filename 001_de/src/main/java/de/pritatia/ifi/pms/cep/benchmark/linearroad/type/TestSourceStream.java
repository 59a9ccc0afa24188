/*
 * Stub source stream with an empty name and no attributes: next() reports no records while
 * nextBlock() reports true, and every getter ignores its index and returns a fixed value of 1,
 * true or "test".
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.type;

import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import org.slf4j.Logger;

public class TestSourceStream extends SourceStream{
	public TestSourceStream(){
		// An empty name, attribute-name array and type array give a stream schema with zero
		// attributes.
		super("", new FixedArray<String>(new String[]{}), new FixedArray<BasicTypeID>(new BasicTypeID[]{}));
	}

	@Override
	public boolean nextBlock() {
		return true;
	}
	
	@Override
	public boolean next() {
		// With false here, reading loops see no records.
		return false;
	}
	@Override
	public String getString(int parameterIndex) {
		return "test";
	}
	@Override
	public boolean getBoolean(int parameterIndex) {
		return true;
	}
	@Override
	public byte getByte(int parameterIndex) {
		return (byte) 1;
	}
	@Override
	public short getShort(int parameterIndex) {
		return (short) 1;
	}
	@Override
	public int getInt(int parameterIndex) {
		return 1;
	}
	@Override
	public long getLong(int parameterIndex) {
		return 1l;
	}

	@Override
	public long getTimestamp(int parameterIndex) {
		return 1l;
	}

	@Override
	public long getDuration(int parameterIndex) {
		return 1L;
	}

	@Override
	public long getIdentifier(int parameterIndex) {
		return 1L;
	}
	@Override
	public float getFloat(int parameterIndex) {
		return 1f;
	}
	@Override
	public double getDouble(int parameterIndex) {
		return 1d;
	}
	@Override
	protected Logger logger() {
		return null;
	}
}
