/*
 * Atomic condition stating that an attribute or variable is bounded by a stream bound, optionally
 * flagged monotonic. All constructors end in the protected one, which rejects any other kind of
 * term, so atomicTerm is an Attribute or a Variable. Fields map to XML through Simple framework
 * annotations. replaceAtomicTerm rebuilds the formula from adapted parts, and writeTo prints it as
 * bounded( bound , term ).
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

public class AtomicStreamBoundFormula extends AtomicConditionFormula {

	@Element(name = "stream-bound")
	final public StreamBound streamBound;
	
	@ElementUnion(value = {
			@Element(name = "attribute", type = Attribute.class),
			@Element(name = "var", type = Variable.class),
			@Element(name = "term", type = Term.class)
	})
	final public AtomicTerm<?> atomicTerm;
	
	public final boolean isMonotonic;
	
	@org.simpleframework.xml.Attribute(name = "monotonic", required = false)
	public Boolean getIsMonotonic() { return (isMonotonic ? true : null); }

	public AtomicStreamBoundFormula(
			String buffer_name,
			BasicTypeAttribute attribute,
			boolean isMonotonic) {
		// The stream bound is built from the buffer name plus the attribute's own name and type.
		this(new StreamBound(buffer_name, attribute.name, attribute.type),
				attribute, isMonotonic);
	}
	
	public AtomicStreamBoundFormula(
			String buffer_name,
			BasicTypeAttribute attribute) {
		this(buffer_name, attribute, false);
	}

	public AtomicStreamBoundFormula(StreamBound streamBound, Attribute<AType> attribute) {
		this(streamBound, attribute, false);
	}
	
	protected AtomicStreamBoundFormula(
			@Element(name = "stream-bound") StreamBound streamBound,
			@Element(name = "term") AtomicTerm<?> term,
			@org.simpleframework.xml.Attribute(name = "monotonic", required = false) Boolean isMonotonic
			) {
		super(true, true);
		if (term instanceof Attribute<?> | term instanceof Variable<?>) {
			this.streamBound = streamBound;
			this.atomicTerm = term;
			// A missing XML attribute arrives as null and counts as not monotonic.
			this.isMonotonic = (isMonotonic == null ? false : isMonotonic);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public AtomicStreamBoundFormula(StreamBound streamBound, Attribute<AType> attribute, boolean isMonotonic) {
		// The cast to Attribute<?> steers overload resolution to the protected constructor and
		// boxes the flag; without it the call would resolve to this same constructor.
		this(streamBound, (Attribute<?>) attribute, isMonotonic);
	}
	
	public AtomicStreamBoundFormula(StreamBound streamBound, Variable<AType> variable, boolean isMonotonic) {
		this(streamBound, (Variable<?>) variable, isMonotonic);
	}

	@Override
	public ConditionFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		Term<?> newAtomicTerm = replacement.adapt(atomicTerm);
		// The adapter accepts the stream bound because it is itself an atomic term. Its result
		// must still be a StreamBound, which is checked before the adapted term is.
		Term<?> newStreamBound = replacement.adapt(streamBound);
		if (newStreamBound instanceof StreamBound) {
			if (newAtomicTerm instanceof Attribute<?>) {
				return new AtomicStreamBoundFormula(
						(StreamBound) newStreamBound,
						(Attribute<?>) newAtomicTerm,
						isMonotonic);
			} else if (newAtomicTerm instanceof Variable<?>) {
				return new AtomicStreamBoundFormula(
						(StreamBound) newStreamBound, 
						(Variable<?>) newAtomicTerm,
						isMonotonic);
			} else {
				throw new IllegalArgumentException("Replacement must be an attribute or variable.");
			}
		} else {
			throw new IllegalArgumentException("Replacement must be an stream bound.");
		}
	}

	@Override
	public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		// Only atomic terms get visited, since this formula holds nothing but the bound and one
		// atomic term.
		return replaceAtomicTerm(replacement);
	}
	
	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		// Only the bounded term is collected; the stream bound is never offered to the filter.
		atomicTerm.collect(filter, terms);
	}
	
	/**
	 * Equality ignores monotonicity; only the class, the stream bound and the bounded term
	 * count.
	 */
	@Override
	protected int compareToImpl(AtomicConditionFormula o) {
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			// A zero from the base comparison means both have the same class name, so this cast
			// holds.
			AtomicStreamBoundFormula c = (AtomicStreamBoundFormula) o;
			cmp = streamBound.compareTo(c.streamBound);
			if (cmp == 0) {
				cmp = atomicTerm.compareTo(c.atomicTerm);
			}
		}
		return cmp;
	}
	
	@Override
	public int hashCode() {
		// Leaves out isMonotonic, matching compareToImpl.
		return super.hashCode() ^ (31 * streamBound.hashCode() + atomicTerm.hashCode());
	}
	
	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("bounded( ");
		// Nested parts are written with depth 0 so that they continue the line indented above.
		streamBound.writeTo(sb, 0);
		sb.append(" , ");
		atomicTerm.writeTo(sb, 0);
		sb.append(" )");
	}

}
