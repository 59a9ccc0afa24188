/*
 * Attribute typed by a basic type that keeps the BasicTypeID alongside; create maps each ID to its
 * dedicated subclass, and rename reuses that mapping.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public abstract class BasicTypeAttribute
			 extends TypedAttribute<BasicType> {
	
	public final BasicTypeID ID;
		
	protected BasicTypeAttribute(String name, BasicTypeID typeID) {
		super(name, typeID.type);
		this.ID = typeID;
	}
	
	public static BasicTypeAttribute create(String name, BasicType type) {
		return create(name, type.ID);
	}
	
	public static BasicTypeAttribute create(String name, BasicTypeID typeID) {
		// For example create("x", BOOLEAN) returns a BooleanAttribute named x; an ID without a
		// case throws Error.
		switch (typeID) {
		case TIMESTAMP: return new TimestampAttribute(name);
		case DURATION: return new DurationAttribute(name);
		case BOOLEAN: return new BooleanAttribute(name);
		case INT: return new IntAttribute(name);
		case LONG: return new LongAttribute(name);
		case FLOAT: return new FloatAttribute(name);
		case DOUBLE: return new DoubleAttribute(name);
		case STRING: return new StringAttribute(name);
		case IDENTIFIER: return new IdentifierAttribute(name);
		case REFERENCE: return new ReferenceAttribute(name);
		default: throw new Error();
		}
	}

	@Override
	public BasicTypeAttribute rename(String newName) {
		// Going through create keeps the concrete subclass under the new name.
		return create(newName, ID);
	}
	
}
