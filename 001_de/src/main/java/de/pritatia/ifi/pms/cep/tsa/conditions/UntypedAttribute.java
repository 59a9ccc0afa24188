/*
 * An attribute that always carries the shared NoType instance. Renaming and creating both build a
 * new instance from the name alone.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

public class UntypedAttribute extends Attribute<NoType> {

	protected UntypedAttribute(String name) {
		super(name, NoType.instance);
	}


	@Override
	public UntypedAttribute rename(String newName) {
		return new UntypedAttribute(newName);
	}

	public static UntypedAttribute create(String name) {
		return new UntypedAttribute(name);
	}
	
}
