/*
 * Defines a reference-typed value that holds a long, read from XML through its value attribute.
 * Ordering, hashing and text are all based on that number.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class ReferenceValue
    extends BasicTypeValue
{
    @org.simpleframework.xml.Attribute(name = "value")
    public final long value;
    
    public ReferenceValue(@org.simpleframework.xml.Attribute(name = "value") final long value)
    {
        super(BasicTypeID.REFERENCE);
        this.value = value;
    }
    
    @Override
    protected int compareValue(final Value<BasicType> value)
    {
        return Long.signum(this.value - ((ReferenceValue) value).value);
    }
    
    @Override
    protected int valueHashcode()
    {
        // Folds the upper 32 bits into the lower ones, the same mixing that Long.hashCode uses.
        return (int) (value ^ (value >>> 32));
    }
    
    @Override
    public String toString()
    {
        // For example, 42 prints as "42 : " followed by the type's text.
        return String.format("%d : %s", value, type.toString());
    }
}
