/*
 * Holds a string literal of the basic string type, ordered by natural String order and hashed by
 * the string's own hash.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class StringValue extends BasicTypeValue {

	@org.simpleframework.xml.Attribute(name = "value")
	public final String value;

	public StringValue(@org.simpleframework.xml.Attribute(name = "value") String value) {
		super(BasicTypeID.STRING);
		this.value = value;
	}

	/**
	 * Casts v to StringValue, so any other value kind throws ClassCastException. A null value
	 * field throws NullPointerException here and in valueHashcode.
	 */
	@Override
	protected int compareValue(Value<BasicType> v) {
		return value.compareTo(((StringValue) v).value);
	}

	@Override
	protected int valueHashcode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		// Wraps the text in double quotes, e.g. ab is printed as "ab".
		return String.format("\"%s\"", value);
	}
}
