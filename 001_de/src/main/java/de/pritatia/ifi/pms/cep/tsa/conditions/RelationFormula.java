/*
 * Defines an abstract atomic condition that applies a named relation to an ordered array of terms,
 * serialized with its name and a tuple of the terms. Term replacement rebuilds the formula through
 * the subclass's newFormula only when some term changes. Ordering compares the base data, then the
 * name, the arity and the terms position by position. Instances start flagged normalized and
 * flattened unless a subclass passes other flags.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import java.util.Arrays;

import org.simpleframework.xml.Element;

/**
 * TODO: - check proper implementation of {@link Comparable#compareTo(Object)}, {@link Object#equals(Object)} and {@link Object#hashCode()}
 */
public abstract class RelationFormula
    extends AtomicConditionFormula
{
    @org.simpleframework.xml.Attribute(name = "name")
    public final String name;
    
    @Element(name = "terms")
    Tuple<NoType> getTermTuple()
    {
        // Wraps the current terms in a NoType tuple each time the XML writer reads this element.
        return new Tuple<NoType>(NoType.instance, terms);
    }
    
    /**
     * The constructor stores the array reference it receives without copying it.
     */
    final Term<?>[] terms;
    
    RelationFormula(final String name, final Term<?>... terms)
    {
        this(true, true, name, terms);
    }
    
    RelationFormula(final boolean isNormalized, final boolean isFlatened, final String name, final Term<?>... terms)
    {
        super(isNormalized, isFlatened);
        
        this.name = name;
        this.terms = terms;
    }
    
    @Override
    public ConditionFormula replaceAtomicTerm(final Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement)
    {
        // Each term replaces its own atomic parts, so the replacement reaches atoms nested inside
        // composite terms.
        final Term<?>[] arguments = new Term[terms.length];
        boolean changed = false;
        for (int index = 0; index < arguments.length; index++)
        {
            arguments[index] = terms[index].replaceAtomicTerm(replacement);
            // Compared by identity: when no term changes, this is returned and no new formula is
            // built.
            if (arguments[index] != terms[index])
                changed = true;
        }
        if (changed)
            return newFormula(arguments);
        else
            return this;
    }
    
    @Override
    public ConditionFormula replaceTerm(final Adapter<Term<?>, ? extends Term<?>> replacement)
    {
        final Term<?>[] arguments = new Term[terms.length];
        boolean changed = false;
        for (int index = 0; index < arguments.length; index++)
        {
            // Unlike replaceAtomicTerm, the adapter is applied to each top-level term as a whole
            // and does not descend into it.
            arguments[index] = replacement.adapt(terms[index]);
            if (arguments[index] != terms[index])
                changed = true;
        }
        if (changed)
            return newFormula(arguments);
        else
            return this;
    }
    
    protected abstract RelationFormula newFormula(Term<?>... terms);
    
    public final int arity()
    {
        return terms.length;
    }
    
    public Term<?> term(final int number)
    {
        // Throws ArrayIndexOutOfBoundsException for any number outside 0 to arity minus one.
        return terms[number];
    }
    
    @Override
    protected void collect(final Filter<Term<?>> filter, final ArrayList<Term<?>> terms)
    {
        // The relation adds no terms itself; each of its terms collects into the shared list in
        // order.
        for (final Term<?> term : this.terms)
            term.collect(filter, terms);
    }
    
    public FixedArray<Term<?>> terms()
    {
        return new FixedArray<Term<?>>(false, terms);
    }
    
    @Override
    protected int compareToImpl(AtomicConditionFormula o) {
        int cmp = super.compareToImpl(o);
        
        if (cmp == 0)
        {
            final RelationFormula rf = (RelationFormula) o;
            
            cmp = this.name.compareTo(rf.name);
            if (cmp == 0)
            {
                // Arity decides before any term is examined; R(a) against R(a, b) gives 1 - 2 =
                // -1.
                cmp = this.arity() - rf.arity();
                if (cmp == 0)
                {
                    assert this.arity() == rf.arity();
                    
                    // The & does not short-circuit, but cmp is tested on every pass, so the loop
                    // still stops at the first differing term; for R(a, b) against R(a, c), the
                    // second term decides.
                    for (int term = 0, arity = this.arity(); cmp == 0 & term < arity; term++)
                    {
                        cmp = this.term(term).compareTo(rf.term(term));
                    }
                }
            }
        }

        return cmp;
    }
    
    @Override
    public int hashCode()
    {
        int hashcode = super.hashCode() ^ name.hashCode();
        for (final Term<?> term : terms)
        {
            // XOR ignores term order, so R(a, b) and R(b, a) get the same hash code.
            hashcode ^= term.hashCode();
        }
        
        return hashcode;
    }
    
    
    @Override
    public void writeTo(final StringBuilder sb, final int indentDepth)
    {
        SQL_QueryBuildHelper.indentTab(sb, indentDepth);
        sb.append(name);
        // A relation without terms is written as its bare name; otherwise it is written as name(
        // t1, t2 ) once the last separator is trimmed.
        if (terms.length > 0)
        {
            sb.append("( ");
            for (final Term<?> term : terms)
            {
                term.writeTo(sb, indentDepth);
                sb.append(", ");
            }
            sb.setLength(sb.length() - ", ".length());
            sb.append(" )");
        }
    }
    
    @Override
    public String toString()
    {
        // Gives the name followed by the terms in brackets, for example R[a, b].
        return String.format("%s%s", name, Arrays.toString(terms));
    }
}
