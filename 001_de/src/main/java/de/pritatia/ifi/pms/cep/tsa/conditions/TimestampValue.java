/*
 * Holds a timestamp of the basic timestamp type as a long, ordered numerically and printed
 * together with its type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class TimestampValue extends BasicTypeValue {

	@org.simpleframework.xml.Attribute(name = "value")
	public final long value;

	/**
	 * The range check runs after the assignment, but a thrown exception still leaves no object
	 * behind.
	 */
	public TimestampValue(@org.simpleframework.xml.Attribute(name = "value") long value) {
		super(BasicTypeID.TIMESTAMP);
		this.value = value;

		// Long.MIN_VALUE itself is rejected.
		if (value < Long.MIN_VALUE + 1)
			throw new IllegalArgumentException("Value is too small.");
	}

	@Override
	protected int compareValue(Value<BasicType> v) {
		return Long.compare(value, ((TimestampValue) v).value);
	}

	@Override
	protected int valueHashcode() {
		// Folds the high 32 bits into the low ones, as Long.hashCode does, so 1 and 4294967296
		// both hash to 1.
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public String toString() {
		// Prints the number, then " : ", then the type's text.
		return String.format("%d : %s", value, type.toString());
	}


}
