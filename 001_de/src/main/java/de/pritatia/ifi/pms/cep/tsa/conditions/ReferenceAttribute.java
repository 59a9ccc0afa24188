/*
 * Defines an attribute whose type is always the reference basic type. Both constructors and rename
 * fix that type, and the XML path ignores any type it is given.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class ReferenceAttribute
    extends BasicTypeAttribute
{
    protected ReferenceAttribute(String name)
    {
        super(name, BasicTypeID.REFERENCE);
        
    }

    // XML reading path; the type is fixed by the class.
    ReferenceAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type)
    {
        this(name);
    }
    
    @Override
    public ReferenceAttribute rename(final String newName)
    {
        // Returning a ReferenceAttribute keeps the renamed attribute in this class and so keeps
        // its reference type.
        return new ReferenceAttribute(newName);
    }
}
