/*
 * Takes one event object apart into a positional array of its attribute values, which the typed
 * getters then read. The constructor builds a CompositeAttribute from the event class and the
 * types map, decompose fills the reused array through it, and clearMessage empties it again; all
 * getters take 1-based indices.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message reader that takes one event object apart into a positional array of its attribute
 * values, the counterpart of {@link DuraEventWriter}.
 */
public class DuraEventReader extends MessageReader<Object> {
	
	final DuraEventFormatProvider.CompositeAttribute eventType;
	final Object[] baseValues;
	
	public DuraEventReader(Class<?> messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		super(Object.class, types);
		this.eventType = new DuraEventFormatProvider.CompositeAttribute(messageType, types);
		// One slot per entry of this.types, reused for every message, so the values of the last
		// decomposed message stay until decompose or clearMessage overwrites them.
		baseValues = new Object[this.types.length];
	}

	@Override
	public void decompose(Object message) {
		eventType.baseValues(message, baseValues);
	}

	@Override
	public void clearMessage() {
		java.util.Arrays.fill(baseValues, null);
	}

	@Override
	public boolean isNull(int index) {
		// Indices are 1-based: index 1 reads slot 0.
		return baseValues[index - 1] == null;
	}

	@Override
	public boolean getBoolean(int index) {
		return (Boolean) baseValues[index - 1];
	}

	@Override
	public byte getByte(int index) {
		return ((Number) baseValues[index - 1]).byteValue();
	}

	@Override
	public short getShort(int index) {
		return ((Number) baseValues[index - 1]).shortValue();
	}

	@Override
	public int getInt(int index) {
		// Going through Number lets a field of another numeric type be read here, e.g. a Long 7
		// read as int 7; a narrowing read of a larger value keeps only its low bits.
		return ((Number) baseValues[index - 1]).intValue();
	}

	@Override
	public long getLong(int index) {
		return ((Number) baseValues[index - 1]).longValue();
	}

	@Override
	public long getTimestamp(int index) {
		// Timestamps, durations and identifiers are all read as longs.
		return getLong(index);
	}

	@Override
	public long getDuration(int index) {
		return getLong(index);
	}

	@Override
	public long getIdentifier(int index) {
		return getLong(index);
	}

	@Override
	public float getFloat(int index) {
		return ((Number) baseValues[index - 1]).floatValue();
	}

	@Override
	public double getDouble(int index) {
		return ((Number) baseValues[index - 1]).doubleValue();
	}

	@Override
	public String getString(int index) {
		Object value = baseValues[index - 1];
		return value == null ? null : value.toString();
	}
	
	protected static final Logger logger = LoggerFactory.getLogger(DuraEventReader.class);

	@Override
	protected Logger logger() { return logger; }

}
