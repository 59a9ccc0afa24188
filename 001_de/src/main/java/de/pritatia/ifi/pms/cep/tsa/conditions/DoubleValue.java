/*
 * Basic value of type DOUBLE that wraps one double, readable from an XML value attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DoubleValue extends BasicTypeValue
{
	@org.simpleframework.xml.Attribute(name = "value")
	public final double value;

	public DoubleValue(@org.simpleframework.xml.Attribute(name = "value") double value)
	{
		super(BasicTypeID.DOUBLE);
		this.value = value;
	}

	@Override
	protected int compareValue(Value<BasicType> value)
	{
		// Uses the sign of the difference: positive gives 1, zero gives 0, and anything else, NaN
		// included, gives -1.
		final double cmp = this.value - ((DoubleValue) value).value;
		return cmp > 0 ? 1 : cmp == 0 ? 0 : -1;
	}

	@Override
	protected int valueHashcode()
	{
		return Double.valueOf(this.value).hashCode();
	}

	@Override
	public String toString()
	{
		// %f prints six decimals in the default locale, so 2.5 shows as 2.500000, followed by the
		// type.
		return String.format("%f : %s", this.value, this.type.toString());
	}
}
