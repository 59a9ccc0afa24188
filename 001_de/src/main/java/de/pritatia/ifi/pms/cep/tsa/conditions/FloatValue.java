/*
 * Holds a float constant of the FLOAT basic type, read from and written to the XML attribute
 * "value". Comparison and hashing look only at that stored number.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Attribute;

public class FloatValue extends BasicTypeValue {
	@Attribute(name = "value")
	public final float value;

	public FloatValue(@Attribute(name = "value") float value) {
		super(BasicTypeID.FLOAT);
		this.value = value;
	}

	@Override
	protected int compareValue(Value<BasicType> value) {
		// Turns the float difference into -1, 0 or 1: comparing 2.5 with 1.0 gives a difference of
		// 1.5, so the result is 1.
		float cmp = this.value - ((FloatValue) value).value;
		return cmp > 0 ? 1 : cmp == 0 ? 0 : -1;
	}

	@Override
	protected int valueHashcode() {
		return Float.valueOf(value).hashCode();
	}

	@Override
	public String toString() {
		return String.format("%f : %s", value, type.toString());
	}
}
