/*
 * Attribute whose type is always the basic timestamp type; the constructors, rename and create all
 * fix that type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class TimestampAttribute extends BasicTypeAttribute {

	protected TimestampAttribute(String name) {
		super(name, BasicTypeID.TIMESTAMP);
	}

	// XML reading path; the type is fixed by the class.
	TimestampAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}

	@Override
	public TimestampAttribute rename(String newName) {
		return new TimestampAttribute(newName);
	}

	/**
	 * The cast relies on BasicTypeAttribute.create returning a TimestampAttribute for the
	 * TIMESTAMP ID; any other result throws ClassCastException.
	 */
	public static TimestampAttribute create(String name) {
		return (TimestampAttribute) BasicTypeAttribute.create(name, BasicTypeID.TIMESTAMP);
	}

}
