/*
 * Defines a named, typed atomic term that can be read from and written to XML as a param element.
 * The constructor rejects names that fail the syntax check. Ordering, equality and hashing add the
 * name on top of the base term behaviour.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a named parameter of some type. 
 */
@Root(name="param")
public class Parameter
    extends AtomicTerm<BasicType>
{
    @org.simpleframework.xml.Attribute(name = "name")
    public final String name;
    
    @SuppressWarnings("unused") // read by the XML serializer
    @Element(name = "type", required=true)
    protected final BasicType getType()
    {
        // Exposes the inherited type as the required type element for the XML writer.
        return type;
    }
    
    public Parameter(final String name, final BasicTypeID typeID)
    {
        this(name, typeID.type);
    }
    
    public Parameter(@org.simpleframework.xml.Attribute(name = "name") final String name,  @Element(name = "type", required=true) final BasicType type)
    {
        super(AtomicTermID.PARAMETER, type);
        if (! TSA_SyntaxPatterns.isValidParameterName(name))
            throw new IllegalArgumentException("Invalid parameter name: " + name);
        
        this.name = name;
    }
    
    public Parameter rename(final String newName)
    {
        // Keeps the type and passes the new name through the validating constructor, so an invalid
        // name throws here too.
        return new Parameter(newName, type);
    }
    
    @Override
    protected int compareToImpl(final Term<?> o)
    {
        int cmp;
        if (o instanceof Parameter)
        {
            // Parameters are ordered by name first; the base comparison only breaks ties between
            // equal names.
            cmp = name.compareTo(((Parameter) o).name);
            if (cmp == 0)
                cmp = super.compareToImpl(o);
        }
        else
        {
            cmp = super.compareToImpl(o);
            // A parameter compared with a term of another kind must never come out equal.
            assert cmp != 0;
        }
        
        return cmp;
    }
    
    @Override
    protected boolean equalsImpl(final Object o)
    {
        // Requires exactly the same class, so a subclass instance never equals a plain Parameter;
        // beyond that, only the name decides.
        if (getClass() == o.getClass())
            return name.equals(((Parameter) o).name);
        else
            return false;
    }
    
    @Override
    public int hashCode()
    {
        return super.hashCode() ^ name.hashCode();
    }
    
    @Override
    public String toString()
    {
        return name;
    }
}
