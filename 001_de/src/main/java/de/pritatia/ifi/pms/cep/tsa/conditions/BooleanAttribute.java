package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class BooleanAttribute extends BasicTypeAttribute {

	protected BooleanAttribute(String name) {
		super(name, BasicTypeID.BOOLEAN);
	}
	
	/**
	 * Overridden so the return type is narrowed to BooleanAttribute.
	 */
	@Override
	public BooleanAttribute rename(String newName) {
		return new BooleanAttribute(newName);
	}
	
	public static BooleanAttribute create(String name) {
		// The cast holds because the factory maps BOOLEAN to BooleanAttribute.
		return (BooleanAttribute) BasicTypeAttribute.create(name, BasicTypeID.BOOLEAN);
	}

}
