package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class ReferenceAttribute
    extends BasicTypeAttribute
{
    /**
     * Always has the REFERENCE basic type.
     */
    protected ReferenceAttribute(String name)
    {
        super(name, BasicTypeID.REFERENCE);
        
    }
    
    @Override
    public ReferenceAttribute rename(final String newName)
    {
        return new ReferenceAttribute(newName);
    }
}
