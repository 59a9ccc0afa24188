/*
 * Defines an atomic condition stating that an identifier attribute is a primary key, created
 * already flagged normalized and flattened. Term replacement may only swap the attribute for
 * another identifier attribute. Ordering and hashing add the attribute to the base behaviour.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;

public class PrimaryKeyConstraint
    extends AtomicConditionFormula
{
    @Element(name = "attribute")
    public final IdentifierAttribute attribute;
    
    public PrimaryKeyConstraint(final IdentifierAttribute attribute)
    {
        super(true, true);
        this.attribute = attribute;
    }

    @Override
    public ConditionFormula replaceAtomicTerm(final Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement)
    {
        // The adapter is applied to the attribute itself. Unlike RelationFormula, this always
        // returns a new constraint, even when the adapter hands back the same attribute.
        final Term<?> newAttrinute = replacement.adapt(attribute);
        // Any other result, including null, throws, so a constraint always holds an
        // IdentifierAttribute.
        if (newAttrinute instanceof IdentifierAttribute)
            return new PrimaryKeyConstraint((IdentifierAttribute) newAttrinute);
        else
            throw new IllegalArgumentException("Replacement must be a identifier attribute");
    }

    @Override
    public ConditionFormula replaceTerm(final Adapter<Term<?>, ? extends Term<?>> replacement)
    {
        // Term is a supertype of AtomicTerm, so the general adapter fits the atomic signature and
        // both kinds of replacement behave the same here.
        return replaceAtomicTerm(replacement);
    }

    @Override
    protected void collect(final Filter<Term<?>> filter, final ArrayList<Term<?>> terms)
    {
        attribute.collect(filter, terms);
    }

    @Override
    protected int compareToImpl(AtomicConditionFormula o) {
        int cmp = super.compareToImpl(o);
        if (cmp == 0)
        {
            // The cast relies on the base comparison returning 0 only when o is also a
            // PrimaryKeyConstraint.
            final PrimaryKeyConstraint c = (PrimaryKeyConstraint) o;
            cmp = this.attribute.compareTo(c.attribute);
        }
        
        return cmp;
    }
    
    @Override
    public int hashCode()
    {
        return super.hashCode() ^ attribute.hashCode();
    }
    
    @Override
    public void writeTo(final StringBuilder sb, final int indentDepth)
    {
        SQL_QueryBuildHelper.indentTab(sb, indentDepth);
        sb.append("PRIMARY KEY{ ");
        // Depth 0 keeps the attribute on the same line, right after the opening text.
        attribute.writeTo(sb, 0);
        sb.append(" }");
    }
}
