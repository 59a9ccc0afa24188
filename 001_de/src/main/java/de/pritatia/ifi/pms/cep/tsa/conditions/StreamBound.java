/*
 * Defines an atomic term that names a bound belonging to a buffer, identified by a buffer name and
 * a bound name and readable from XML as a stream-bound element. The constructor validates both
 * names and computes the qualified name once, and toString returns it. Ordering, equality and
 * hashing here add the bound name on top of the base term behaviour.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the minimum time of some stream seen by this complex event stream.
 */
@Root(name = "stream-bound")
public class StreamBound
        extends AtomicTerm<BasicType>
{
    /**
     * NOTE: Must be same as full name of the referenced buffer.
     */
    @org.simpleframework.xml.Attribute(name = "buffer")
    public final String             buffer_name;
    /**
     * Must pass the attribute-name syntax check, which the constructor enforces.
     */
    @org.simpleframework.xml.Attribute(name = "name")
    public final String             name;
    
    /**
     * {@link TSA_SyntaxPatterns#streamBoundQualifiedName(String, String)} of {@link #buffer_name} and {@link #name}
     */
    public final String             qualified_name;
    
    @SuppressWarnings("unused") // read by the XML serializer
    @Element(name = "type", required = true)
    protected final BasicType getType()
    {
        // Exposes the inherited type as the required type element for the XML writer.
        return type;
    }
    
    public StreamBound(final String buffer_name, final String name, final BasicTypeID typeID)
    {
        this(buffer_name, name, typeID.type);
    }
    
    public StreamBound(@org.simpleframework.xml.Attribute(name = "buffer") final String buffer_name,
            @org.simpleframework.xml.Attribute(name = "name") final String name, @Element(name = "type", required = true) final BasicType type)
    {
        // The base term is created with the MIN_TIME kind before either name is checked.
        super(AtomicTermID.MIN_TIME, type);
        
        if (!TSA_SyntaxPatterns.isValidBufferFullName(buffer_name))
            throw new IllegalArgumentException("Invalid name for buffer: " + buffer_name);
        
        if (!TSA_SyntaxPatterns.isValidAttributeName(name))
            throw new IllegalArgumentException("Invalid name for stream bound: " + name);
        
        this.buffer_name = buffer_name;
        this.name = name;
        // Derived once from the validated names, so it stays in step with buffer_name and name for
        // the object's whole life.
        this.qualified_name = TSA_SyntaxPatterns.streamBoundQualifiedName(buffer_name, name);
    }
    
    public StreamBound rename(final String newName)
    {
        // Keeps the buffer and the type; the constructor validates the new name and recomputes the
        // qualified name.
        return new StreamBound(buffer_name, newName, type);
    }
    
    @Override
    protected int compareToImpl(final Term<?> o)
    {
        int cmp;
        if (o instanceof StreamBound)
        {
            // Ordered by bound name first, with ties going to the base comparison; buffer_name is
            // not consulted here.
            cmp = name.compareTo(((StreamBound) o).name);
            if (cmp == 0)
                cmp = super.compareToImpl(o);
        }
        else
        {
            cmp = super.compareToImpl(o);
            // A bound compared with a term of another kind must not come out equal.
            assert cmp != 0;
        }
        
        return cmp;
    }
    
    @Override
    protected boolean equalsImpl(final Object o)
    {
        // Requires exactly the same class and equal bound names; buffer_name is not compared here.
        if (getClass() == o.getClass())
            return name.equals(((StreamBound) o).name);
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
        // Returns the full qualified name rather than the bare bound name.
        return qualified_name;
    }
}
