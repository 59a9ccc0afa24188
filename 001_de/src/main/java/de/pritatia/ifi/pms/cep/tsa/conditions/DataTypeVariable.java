/*
 * Variable typed by a CompositeType. Code outside the package and its subclasses creates one
 * through create, and rename returns a new variable with the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;

public class DataTypeVariable extends TypedVariable<CompositeType>
{
	protected DataTypeVariable(String name, CompositeType type)
	{
		super(name, type);
	}

	@Override
	public DataTypeVariable rename(String newName)
	{
		return new DataTypeVariable(newName, this.type);
	}

	public static DataTypeVariable create(String name, CompositeType type)
	{
		return new DataTypeVariable(name, type);
	}
}
