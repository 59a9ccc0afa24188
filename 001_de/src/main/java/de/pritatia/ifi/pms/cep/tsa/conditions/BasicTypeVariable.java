/*
 * Variable typed by a basic type that keeps its BasicTypeID so rename can rebuild it; create
 * yields a plain BasicTypeVariable for every ID.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class BasicTypeVariable
	   extends TypedVariable<BasicType> {
	
	public final BasicTypeID ID;
	
	protected BasicTypeVariable(String name, BasicTypeID typeID) {
		super(name, typeID.type);
		this.ID = typeID;
	}

	// XML reading path.
	BasicTypeVariable(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) BasicType type) {
		// Reads type.ID, so this path needs the type element to be present even though it is
		// marked optional.
		this(name, type.ID);
	}

	public static BasicTypeVariable create(String name, BasicType type) {
		return create(name, type.ID);
	}
	
	public static BasicTypeVariable create(String name, BasicTypeID typeID) {
		return new BasicTypeVariable(name, typeID);
		// TODO Case-Distinction for special types.
	}
	
	@Override
	public BasicTypeVariable rename(String newName) {
		return create(newName, ID);
	}

}
