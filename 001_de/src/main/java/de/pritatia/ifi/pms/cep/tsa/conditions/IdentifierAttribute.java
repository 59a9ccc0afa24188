/*
 * Attribute term whose type is always the IDENTIFIER basic type. The XML constructor discards any
 * read type. rename and create keep that fixed type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class IdentifierAttribute extends BasicTypeAttribute {
	protected IdentifierAttribute(String name) {
		super(name, BasicTypeID.IDENTIFIER);
	}

	// XML reading path; the type is fixed by the class.
	IdentifierAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}

	@Override
	public IdentifierAttribute rename(String newName) {
		// Builds the new attribute directly rather than through create, and the type stays
		// IDENTIFIER.
		return new IdentifierAttribute(newName);
	}

	public static IdentifierAttribute create(String name) {
		// The cast assumes that the shared factory returns an IdentifierAttribute for the
		// IDENTIFIER type ID.
		return (IdentifierAttribute) BasicTypeAttribute.create(name, BasicTypeID.IDENTIFIER);
	}
}
