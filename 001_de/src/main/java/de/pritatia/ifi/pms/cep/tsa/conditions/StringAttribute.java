/*
 * Attribute whose type is always the basic string type; every constructor and rename fix that
 * type, so a renamed copy stays a string attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class StringAttribute extends BasicTypeAttribute {

	protected StringAttribute(String name) {
		super(name, BasicTypeID.STRING);
	}

	// XML reading path; the type is fixed by the class.
	StringAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}

	@Override
	public StringAttribute rename(String newName) {
		return new StringAttribute(newName);
	}


}
