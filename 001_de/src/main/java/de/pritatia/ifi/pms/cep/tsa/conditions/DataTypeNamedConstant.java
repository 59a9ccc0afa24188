/*
 * Named constant whose type is a CompositeType; rename builds a new constant with the same type
 * and the new name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;

public class DataTypeNamedConstant extends TypedNamedConstant<CompositeType>
{
	public DataTypeNamedConstant(CompositeType type, String name)
	{
		super(type, name);
	}

	@Override
	public TypedNamedConstant<CompositeType> rename(String newName)
	{
		return new DataTypeNamedConstant(this.type, newName);
	}
}
