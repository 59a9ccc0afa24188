package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class StringAttribute extends BasicTypeAttribute {

	/**
	 * Protected so that instances come from the factory methods of the attribute hierarchy.
	 */
	protected StringAttribute(String name) {
		super(name, BasicTypeID.STRING);
	}

	@Override
	public StringAttribute rename(String newName) {
		return new StringAttribute(newName);
	}


}
