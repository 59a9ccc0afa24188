/*
 * Boolean literal term of type BOOLEAN, read and written as the XML attribute "value";
 * compareValue orders false before true.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class BooleanValue extends BasicTypeValue {
	@org.simpleframework.xml.Attribute(name = "value")
	public final boolean value;
	
	public BooleanValue(@org.simpleframework.xml.Attribute(name = "value") boolean value) {
		super(BasicTypeID.BOOLEAN);
		this.value = value;
	}
	
	@Override
	protected int compareValue(Value<BasicType> value) {
		// Maps true to 1 and false to 0: true against false gives 1 - 0 = 1. The other value must
		// be a BooleanValue, or the cast fails.
		return (this.value ? 1 : 0) - (((BooleanValue) value).value ? 1 : 0);
	}
	
	@Override
	protected int valueHashcode() {
		return Boolean.valueOf(value).hashCode();
	}
	
	@Override
	public String toString() {
		return String.format("%b : %s", value, type.toString());
	}
}
