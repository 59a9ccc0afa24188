/*
 * Attribute typed with a composite type; rename and the static create factory each return a new
 * instance, and rename keeps the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;

public class DataTypeAttribute extends TypedAttribute<CompositeType> {

	public DataTypeAttribute(String name, CompositeType type) {
		super(name, type);
	}

	@Override
	public DataTypeAttribute rename(String newName) {
		return new DataTypeAttribute(newName, type);
	}
	
	public static DataTypeAttribute create(String name, CompositeType type) {
		return new DataTypeAttribute(name, type);
	}
}
