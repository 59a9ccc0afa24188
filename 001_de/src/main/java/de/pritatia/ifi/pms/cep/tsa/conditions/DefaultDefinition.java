/*
 * Atomic condition that binds an attribute to a defining term, read from XML as an attribute
 * element and a term element. The shared filter picks these definitions out of formula
 * collections. Term replacement rebuilds the definition and requires the attribute to stay an
 * Attribute. Ordering, hashing and the text form DEFAULT{ attribute = term } all combine the two
 * parts.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

public class DefaultDefinition extends AtomicConditionFormula
{
	/**
	 * Accepts DefaultDefinition instances, subclasses included, and rejects every other formula.
	 */
	public static final AbstractFilter<ConditionFormula> implicitAttributeValuesSpecifications = new AbstractFilter<ConditionFormula>() {
		@Override public boolean accepts(ConditionFormula element)
		{
			if (element instanceof DefaultDefinition) {
				return true;
			}
			return false;
		}
	};

	@Element(name = "attribute", type = Attribute.class)
	public final Attribute<?> attribute;

	@ElementUnion(@Element(name = "term", type = Term.class))
	public final Term<?> definition;

	public DefaultDefinition(@Element(name = "attribute", type = Attribute.class) Attribute<?> attribute, @Element(name = "term", type = Term.class) Term<?> definition)
	{
		super(true, true);
		this.attribute = attribute;
		this.definition = definition;
	}

	@Override
	public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement)
	{
		// The attribute is handed to the adapter as a whole, while the definition is descended
		// into with replaceAtomicTerm, so atomic terms nested inside the definition are replaced
		// too.
		final Term<?> newAttribute = replacement.adapt(this.attribute);
		final Term<?> newDefinition = this.definition.replaceAtomicTerm(replacement);
		if (newAttribute instanceof Attribute) {
			return new DefaultDefinition((Attribute<?>) newAttribute, newDefinition);
		}
		// Reached when the adapter maps the attribute to a term that is not an Attribute, because
		// the field can only hold an Attribute.
		throw new IllegalArgumentException("Replacement for attribute must be an attribute");
	}

	@Override
	public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement)
	{
		// Unlike replaceAtomicTerm, both parts are passed to the adapter whole, and the definition
		// is not descended into.
		final Term<?> newAttrinute = replacement.adapt(this.attribute);
		final Term<?> newDefinition = replacement.adapt(this.definition);
		if (newAttrinute instanceof Attribute) {
			return new DefaultDefinition((Attribute<?>) newAttrinute, newDefinition);
		}
		throw new IllegalArgumentException("Replacement for attribute must be an attribute");
	}

	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms)
	{
		// Collects from the attribute first and then from the definition, so matches are added in
		// that order.
		this.attribute.collect(filter, terms);
		this.definition.collect(filter, terms);
	}

	@Override
	protected int compareToImpl(AtomicConditionFormula o)
	{
		// Inherited order comes first. A tie there is taken to mean that o is also a
		// DefaultDefinition, which the cast needs. The attribute breaks the tie, then the
		// definition.
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			final DefaultDefinition c = (DefaultDefinition) o;
			cmp = this.attribute.compareTo(c.attribute);
			if (cmp == 0) {
				cmp = this.definition.compareTo(c.definition);
			}
		}
		return cmp;
	}

	@Override
	public int hashCode()
	{
		return super.hashCode() ^ this.attribute.hashCode() ^ this.definition.hashCode();
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth)
	{
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("DEFAULT{ ");
		this.attribute.writeTo(sb, 0);
		sb.append(" = ");
		this.definition.writeTo(sb, 0);
		sb.append(" }");
	}
}
