/*
 * Reads typed parameter values out of messages of one type: a subclass splits a message in
 * decompose, drops it in clearMessage and answers the abstract getters by position. Each named
 * getter turns a parameter name into that position through the inherited indexOf and then calls
 * the abstract getter of the same type, so subclasses implement only the index-based forms.
 * Positions are the 1-based places of the parameters in their original order.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public abstract class MessageReader<MessageType> extends ParameterObject {

	/**
	 * Class object of the message type, fixed by both constructors.
	 */
	public final Class<MessageType> type;
	
	public abstract void decompose(final MessageType message);

	public abstract void clearMessage();

	public abstract boolean isNull(final int index);

	public abstract boolean getBoolean(final int index);

	public abstract byte getByte(final int index);

	public abstract short getShort(final int index);

	public abstract int getInt(final int index);

	public abstract long getLong(final int index);

	public abstract long getTimestamp(final int index);

	public abstract long getDuration(final int index);

	public abstract long getIdentifier(final int index);

	public abstract float getFloat(final int index);

	public abstract double getDouble(final int index);

	public abstract String getString(final int index);
	
	/**
	 * Takes the parameter names from the map keys in their sorted order, so each name's position
	 * equals its 1-based rank among the keys.
	 */
	public MessageReader(final Class<MessageType> type, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		super(types);
		this.type = type;
	}

	/**
	 * Keeps the given parameter order; the super constructor rejects lists of unequal size and
	 * duplicate names with IllegalArgumentException.
	 */
	public MessageReader(final Class<MessageType> type, final FixedArray<String> parameters,final FixedArray<BasicTypeID> types) {
		super(parameters, types);
		this.type = type;
	}

	/**
	 * Reader for this parameter
	 */
	public String getString(final String parameter) {
		// With parameters listed as b then a, the name a resolves to position 2; an unknown name
		// reaches getString(int) as -1.
		return getString(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public boolean getBoolean(final String parameter) {
		return getBoolean(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public byte getByte(final String parameter) {
		return getByte(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public short getShort(final String parameter) {
		return getShort(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public int getInt(final String parameter) {
		return getInt(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public long getLong(final String parameter) {
		return getLong(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public long getTimestamp(final String parameter) {
		return getTimestamp(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public long getDuration(final String parameter) {
		return getDuration(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public long getIdentifier(final String parameter) {
		return getIdentifier(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public float getFloat(final String parameter) {
		return getFloat(indexOf(parameter));
	}

	/**
	 * Reader for this parameter
	 */
	public double getDouble(final String parameter) {
		return getDouble(indexOf(parameter));
	}

}
