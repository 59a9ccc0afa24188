/*
 * Base for types without their own name; NamedType wraps these.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

public abstract class NamelessType extends Type {

	NamelessType(TypeID ID) {
		super(ID);
	}

}
