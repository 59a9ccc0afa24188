/*
 * Holds a long constant of the LONG basic type, read from the XML attribute "value". It supplies
 * ordering, hashing and display text for that number.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Attribute;

public class LongValue extends BasicTypeValue {
	@Attribute(name = "value")
	public final long value;

	public LongValue(@Attribute(name = "value") long value) {
		super(BasicTypeID.LONG);
		this.value = value;
		// Long.MIN_VALUE is the only value below -Long.MAX_VALUE, so it alone is rejected.
		if (value < -Long.MAX_VALUE)
			throw new IllegalArgumentException("Value is too small.");
	}

	@Override
	protected int compareValue(Value<BasicType> value) {
		// Keeps only the sign of the difference: 10 against 20 gives -1.
		return Long.signum(this.value - ((LongValue) value).value);
	}

	@Override
	protected int valueHashcode() {
		// Mixes the upper half into the lower half, so values that differ only in their high bits
		// still hash apart.
		return (int) (value ^ value >>> 32);
	}

	@Override
	public String toString() {
		return String.format("%d : %s", value, type.toString());
	}
}
