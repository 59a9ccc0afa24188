/*
 * Defines an abstract composite term whose arguments are named, serialized as a tuple element.
 * Each constructor checks that the number of names equals the number of terms. It then builds a
 * map from the names to the argument terms held by the superclass, and arg looks names up in that
 * map. Concrete subclasses supply newTerm to rebuild a record from new arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Root(name = "tuple")
public abstract class Record<TypeClass extends AType>
    extends CompositeTerm<TypeClass>
{
    /**
     * Pairs each argument name with its term; built once in the constructor and never reassigned.
     */
    public final FixedArrayNavigableMap<String, Term<?>> arguments;
    
    Record(final TypeClass type, final FixedArrayNavigableSet<String> argumentNames, final ArrayList<Term<?>> arguments)
    {
        // Passes false as copy because the array made by toArray is new and held by no caller; the
        // public varargs constructor passes true for an array the caller may still hold.
        this(type, argumentNames, false, arguments.toArray((Term<?>[]) new Term[arguments.size()]));
    }
    
    public Record(final TypeClass type, final FixedArrayNavigableSet<String> argumentNames, final Term<?>... arguments)
    {
        this(type, argumentNames, true, arguments);
    }
    
    protected Record(final TypeClass type, final FixedArrayNavigableSet<String> argumentNames, final boolean copy, final Term<?>... arguments)
    {
        super(TermID.RECORD, type, copy, arguments);
        // For example, two names with three terms throws here, after the superclass constructor
        // has already run.
        if (!(argumentNames.size() == arguments.length))
            throw new IllegalArgumentException("Number of argument terms differs from number of specified arguments.");
        // Uses argumentsArray, set by the superclass constructor, as the values paired with
        // argumentNames.
        this.arguments = new FixedArrayNavigableMap<String, Term<?>>(argumentNames, new FixedArray<Term<?>>(argumentsArray));
    }
    
    @Override
    public abstract Record<TypeClass> newTerm(Term<?>... arguments);

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (arguments.size() > 0)
        {
            // Builds text such as {a{ 1 }, b{ x }}, then trims the last comma and space; with no
            // arguments the result is {}.
            for (int argument = 0; argument < arguments.size(); argument++)
            {
                sb.append(arguments.keys().get(argument));
                sb.append("{ ");
                sb.append(arguments.values().get(argument));
                sb.append(" }");
                sb.append(", ");
            }
            sb.setLength(sb.length() - ", ".length());
        }
        sb.append("}");

        // Only a named type is appended, as a suffix such as " : Point"; other types leave no
        // trace in the text.
        if (type instanceof NamedType)
        {
            sb.append(" : ");
            sb.append(((NamedType) type).name);
        }

        return sb.toString();
    }
    
    public Term<?> arg(final String name)
    {
        return arguments.get(name);
    }
}
