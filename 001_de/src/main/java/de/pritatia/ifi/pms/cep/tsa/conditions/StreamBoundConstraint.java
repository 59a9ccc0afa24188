/*
 * Represents the condition that one attribute or variable is bound to the stream. It also carries
 * an optional monotonic flag, which is read from and written to XML through the Simple XML
 * annotations. Term replacement builds a new constraint around the adapted term. Term collection
 * and ordering are handed to that term, and writeTo renders the condition as text.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * Condition stating that an attribute or variable is bound to the stream.
 * 
 */
public class StreamBoundConstraint extends AtomicConditionFormula {

	@ElementUnion({ @Element(name = "attribute", type = Attribute.class), @Element(name = "var", type = Variable.class),
			@Element(name = "term", type = Term.class) })
	public final AtomicTerm<?> atomicTerm;

	public final boolean isMonotonic;

	/**
	 * Returns null instead of false, so Simple XML leaves the optional monotonic attribute out of
	 * the output when the flag is unset.
	 */
	@org.simpleframework.xml.Attribute(name = "monotonic", required = false)
	public Boolean getIsMonotonic() {
		if (this.isMonotonic)
			return true;
		else
			return null;
	}

	public StreamBoundConstraint(Attribute<?> attribute) {
		this(attribute, false);
	}

	/**
	 * XML reading path: the union also accepts a term element, but only an Attribute or Variable
	 * passes the check, and anything else throws IllegalArgumentException. A missing monotonic
	 * attribute arrives as null and becomes false.
	 */
	protected StreamBoundConstraint(
			@ElementUnion({ @Element(name = "attribute", type = Attribute.class),
					@Element(name = "var", type = Variable.class),
					@Element(name = "term") }) AtomicTerm<?> term,
			@org.simpleframework.xml.Attribute(name = "monotonic", required = false) Boolean isMonotonic) {
		super(true, true);

		if (!((Object) term instanceof Attribute | (Object) term instanceof Variable))
			throw new IllegalArgumentException();

		this.atomicTerm = term;

		this.isMonotonic = isMonotonic == null ? false : isMonotonic;

	}

	public StreamBoundConstraint(Attribute<?> atomicTerm, boolean isMonotonic) {
		super(true, true);

		this.atomicTerm = atomicTerm;
		this.isMonotonic = isMonotonic;
	}

	public StreamBoundConstraint(Variable<?> atomicTerm, boolean isMonotonic) {
		super(true, true);
		this.atomicTerm = atomicTerm;
		this.isMonotonic = isMonotonic;
	}

	@Override
	public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		// The adapted term must again be an Attribute or Variable, so that the matching public
		// constructor can be chosen; the monotonic flag carries over unchanged.
		Term<?> newAtomicTerm = replacement.adapt(atomicTerm);

		if (newAtomicTerm instanceof Attribute)
			return new StreamBoundConstraint((Attribute<?>) newAtomicTerm, isMonotonic);
		else if (newAtomicTerm instanceof Variable)
			return new StreamBoundConstraint((Variable<?>) newAtomicTerm, isMonotonic);
		else
			throw new IllegalArgumentException("Replacement must be an attribute");
	}

	@Override
	public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		return replaceAtomicTerm(replacement);
	}

	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		atomicTerm.collect(filter, terms);
	}

	@Override
	protected int compareToImpl(AtomicConditionFormula o) {
		// isMonotonic takes no part here or in hashCode, so two constraints on the same term order
		// by the term alone. The cast relies on a zero from the superclass meaning that o is also
		// a StreamBoundConstraint.
		int cmp = super.compareToImpl(o);

		if (cmp == 0) {
			StreamBoundConstraint c = (StreamBoundConstraint) o;

			cmp = atomicTerm.compareTo(c.atomicTerm);
		}
		return cmp;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ this.atomicTerm.hashCode();
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		// The term is written at depth 0, so it follows the indentation inline, e.g.
		// isStreamBound( x ).
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);

		sb.append("isStreamBound( ");

		atomicTerm.writeTo(sb, 0);

		sb.append(" )");

	}

}
