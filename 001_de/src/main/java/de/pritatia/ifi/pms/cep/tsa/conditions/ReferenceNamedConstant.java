/*
 * Defines a named constant of the reference basic type; rename returns a new constant of the same
 * class, so the type is kept.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class ReferenceNamedConstant
    extends BasicTypeNamedConstant
{
    public ReferenceNamedConstant(final String name)
    {
        super(BasicTypeID.REFERENCE, name);
    }
    
    @Override
    public TypedNamedConstant<BasicType> rename(final String newName)
    {
        return new ReferenceNamedConstant(newName);
    }
}
