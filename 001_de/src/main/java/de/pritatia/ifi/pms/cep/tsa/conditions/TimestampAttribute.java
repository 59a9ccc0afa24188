package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class TimestampAttribute extends BasicTypeAttribute {

	protected TimestampAttribute(String name) {
		super(name, BasicTypeID.TIMESTAMP);
	}

	@Override
	public TimestampAttribute rename(String newName) {
		return new TimestampAttribute(newName);
	}

	/**
	 * The cast assumes the factory returns a TimestampAttribute for TIMESTAMP.
	 */
	public static TimestampAttribute create(String name) {
		return (TimestampAttribute) BasicTypeAttribute.create(name, BasicTypeID.TIMESTAMP);
	}

}
