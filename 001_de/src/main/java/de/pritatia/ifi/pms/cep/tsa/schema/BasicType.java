/*
 * Models the leaf types of a schema, with one shared instance per BasicTypeID held in that enum's
 * type field. It acts as the terminal case of the recursive type operations: retain, extend and
 * typeOf succeed only once the attribute path has been fully consumed, and basicAttributes records
 * the accumulated name with this type. For XML, the text content names the enum constant, and a
 * resolve hook swaps the deserialized object for the shared instance.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Resolve;

/**
 * Implementation of basic types.
 */
public final class BasicType extends NamelessType
{
    public final BasicTypeID ID;

    /**
     * Package-private; BasicTypeID creates the shared instances, and callers should obtain them
     * through instance().
     */
    BasicType(BasicTypeID id)
    {
        super(TypeID.BASIC);
        ID = id;
    }

    public static BasicType instance(BasicTypeID id)
    {
        return id.type;
    }

    @Override
    protected int compareToImpl(Type o)
    {
        int cmp = super.compareToImpl(o);
        if (cmp == 0)
        {
            // Ties are broken by enum declaration order, for example INT (ordinal 3) minus LONG
            // (4) gives -1.
            cmp = ID.ordinal() - ((BasicType) o).ID.ordinal();
        }
        return cmp;
    }

    @Override
    protected boolean equalsImpl(Object o)
    {
        if (o instanceof BasicType)
            return ID == ((BasicType) o).ID;
        else
            return false;
    }

    @Override
    public boolean structuralEqualsImpl(Type type)
    {
        return equals(type);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode() ^ ID.hashCode();
    }

    @Override
    protected Type retain(String[][] retainedAttributes, int startIndex, int endIndex, int level)
    {
        // Retained only if the range is non-empty and the first path has exactly level segments,
        // meaning it ends at this type; otherwise null drops it.
        if (startIndex < endIndex && retainedAttributes[startIndex].length == level)
            return this;
        else
            return null;
    }

    @Override
    protected Type extend(String[][] newAttributeNames, Type[] newAttributeTypes, int startIndex, int endIndex, int level) throws TSA_TypeException
    {
        // A non-empty range would add attributes beneath a leaf, so it is rejected; an empty range
        // leaves this type unchanged.
        if (startIndex < endIndex)
            throw new TSA_TypeException("A basic type cannot be extended.");
        else
            return this;
    }

    @Override
    protected Type typeOf(String[] name, int index) throws TSA_TypeException
    {
        assert TSA_SyntaxPatterns.isValidAttributeName(name);
        assert index >= 0;

        // Any remaining segment would name an attribute below this leaf, which has none.
        if (index < name.length)
            throw new TSA_TypeException("No Attribute with this name: " + TSA_SyntaxPatterns.attributeName(name));
        assert index == name.length;
        return this;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    protected void basicAttributes(StringBuilder namePrefix, ArrayList<String> nameAcc, ArrayList<BasicType> basicTypeAcc)
    {
        nameAcc.add(namePrefix.toString());
        basicTypeAcc.add(this);
    }

    @Override
    protected void tupleConstraints(String ownName, ArrayList<ConditionFormula> constraintAcc, Filter<String> attributeFilter)
    {
        // no tuple constraints for basic types.
        if (attributeFilter.accepts(ownName))
        {

        }
    }

    /*
     * XML serialization
     * *****************
     */

    BasicType(@Text String name)
    {
        this(BasicTypeID.valueOf(name));
    }

    @Text
    String getName()
    {
        return ID.name();
    }

    /**
     * Replaces each deserialized object with the shared instance, keeping a single object per ID.
     */
    @Resolve
    BasicType resolve()
    {
        return instance(ID);
    }

    @Override
    public String toString()
    {
        return ID.toString();
    }
}
