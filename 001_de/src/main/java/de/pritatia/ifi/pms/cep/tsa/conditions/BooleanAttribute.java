/*
 * Basic-type attribute fixed to BOOLEAN; rename and create both keep this class. XML reading uses
 * the package constructor, which ignores the type element.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class BooleanAttribute extends BasicTypeAttribute {

	protected BooleanAttribute(String name) {
		super(name, BasicTypeID.BOOLEAN);
	}

	// XML reading path; the type is fixed by the class.
	BooleanAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}
	
	@Override
	public BooleanAttribute rename(String newName) {
		return new BooleanAttribute(newName);
	}
	
	public static BooleanAttribute create(String name) {
		// The cast holds because create maps BOOLEAN to a BooleanAttribute.
		return (BooleanAttribute) BasicTypeAttribute.create(name, BasicTypeID.BOOLEAN);
	}

}
