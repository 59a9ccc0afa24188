/*
 * Basic value of type DURATION that holds a long, readable from an XML value attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DurationValue extends BasicTypeValue
{
	@org.simpleframework.xml.Attribute(name = "value")
	public final long value;

	public DurationValue(@org.simpleframework.xml.Attribute(name = "value") long value)
	{
		super(BasicTypeID.DURATION);
		this.value = value;
		// Long.MIN_VALUE is rejected, so every accepted value lies within plus or minus
		// Long.MAX_VALUE and its negation still fits in a long.
		if (value < -Long.MAX_VALUE) {
			throw new IllegalArgumentException("Value is too small.");
		}
	}

	@Override
	protected int compareValue(Value<BasicType> value)
	{
		// Long.signum turns the difference into -1, 0 or 1.
		return Long.signum(this.value - ((DurationValue) value).value);
	}

	@Override
	protected int valueHashcode()
	{
		// Folds the high and low 32 bits together, in the same way as Long.hashCode.
		return (int) (this.value ^ (this.value >>> 32));
	}

	@Override
	public String toString()
	{
		return String.format("%d : %s", this.value, this.type.toString());
	}
}
