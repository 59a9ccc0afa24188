/*
 * Holds an int constant of the INT basic type, read from the XML attribute "value". It supplies
 * ordering, hashing and display text.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Attribute;

public class IntValue extends BasicTypeValue {
	@Attribute(name = "value")
	public final int value;

	public IntValue(@Attribute(name = "value") int value) {
		super(BasicTypeID.INT);
		this.value = value;
		// Only Integer.MIN_VALUE lies below -Integer.MAX_VALUE, so that one value is rejected.
		if (value < -Integer.MAX_VALUE)
			throw new IllegalArgumentException("Value is too small.");
	}

	@Override
	protected int compareValue(Value<BasicType> value) {
		// Returns the raw difference rather than -1, 0 or 1. Comparing 7 with 3 gives 4, so
		// callers should test only its sign.
		return this.value - ((IntValue) value).value;
	}

	@Override
	protected int valueHashcode() {
		// The int itself serves as the hash.
		return value;
	}

	@Override
	public String toString() {
		return String.format("%d : %s", value, type.toString());
	}
}
