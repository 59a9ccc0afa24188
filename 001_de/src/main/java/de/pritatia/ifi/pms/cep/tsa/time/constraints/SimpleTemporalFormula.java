/*
 * Holds one atomic timestamp comparison of the form v1 op v2 + constant, optionally marked minus
 * epsilon, where each side names either an attribute or a variable as its flag tells. Its main
 * work is rewriting. negatedForm moves a negation into the comparison. simpleForm rewrites any
 * operator into LESS_EQUAL comparisons, using minusEpsilon to mark strictness and splitting EQUAL
 * and NOT_EQUAL into two comparisons. Sides are exposed as timestamp terms through arg1 and arg2
 * for collection and replacement, and every rewrite returns new instances instead of changing this
 * one.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.BinaryComparisonOperator;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class SimpleTemporalFormula extends AtomicTemporalRelationFormula {

	///////////////////////////////////////////////////////////////////////////
	public final long constant;
	
	public final String v1;
	public final boolean isAttribute1;
	
	public final String v2;
	public final boolean isAttribute2;
	
	public final BinaryComparisonOperator op;

	/**
	 * Marks the right side as reduced by epsilon, which simpleForm uses to express v1 < v2 + c as
	 * v1 <= v2 + c - e; the constructor accepts it only with LESS or LESS_EQUAL.
	 */
	final public boolean minusEpsilon;

	/////////////////////////////////////////////////////////////////////////////////////
	public SimpleTemporalFormula(String v1, BinaryComparisonOperator op, String v2) {
		this(v1, op, v2, false);
	}
	
	public SimpleTemporalFormula(String v1, BinaryComparisonOperator op, String v2, long constant) {
		this(v1, false, op, v2, false, constant, false);
	}
	
	public SimpleTemporalFormula(String v1, boolean isAttribute1, BinaryComparisonOperator op, String v2, boolean isAttribute2, long constant) {
		this(v1, isAttribute1, op, v2, isAttribute2, constant, false);
	}
	
	protected SimpleTemporalFormula(String v1, boolean isAttribute1, BinaryComparisonOperator op, String v2, boolean isAttribute2, long constant, boolean minusEpsilon) {
		this.v1 = v1;
		this.isAttribute1 = isAttribute1;
		
		this.v2 = v2;
		this.isAttribute2 = isAttribute2;
		
		this.op = op;

		this.constant = constant;
		// Only Long.MIN_VALUE fails this test; rejecting it keeps -constant, which the
		// swapped-side rewrites use, from overflowing back to Long.MIN_VALUE.
		if (constant < -Long.MAX_VALUE)
			throw new IllegalArgumentException("Constant is too small.");

		this.minusEpsilon = minusEpsilon;
		// For example, GREATER with minusEpsilon true throws, so epsilon can only ever lower an
		// upper bound on v1.
		if (!(op == BinaryComparisonOperator.LESS | op == BinaryComparisonOperator.LESS_EQUAL))
			if (minusEpsilon)
				throw new IllegalArgumentException(op + " is not allowed in combination with minus epsilon.");
	}

	protected SimpleTemporalFormula(String v1, boolean isAttribute1, BinaryComparisonOperator op, String v2, boolean isAttribute2, boolean minusEpsilon) {
		this(v1, isAttribute1, op, v2, isAttribute2, 0, minusEpsilon);
	}

	public SimpleTemporalFormula(String v1, boolean isAttribute1, BinaryComparisonOperator op, String v2, boolean isAttribute2) {
		this(v1, isAttribute1, op, v2, isAttribute2, false);
	}
	
	protected SimpleTemporalFormula(String v1, BinaryComparisonOperator op, String v2, boolean minusEpsilon) {
		this(v1, false, op, v2, false, 0, minusEpsilon);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	public boolean minusEpsilon() {
		return this.minusEpsilon;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void VariableNames(ArrayList<String> variables) {
		// Each side lands in exactly one of VariableNames or AttributeNames, according to its
		// flag.
		if (!isAttribute1) {
			variables.add(v1);
		}
		if (!isAttribute2) {
			variables.add(v2);
		}
	}
	
	@Override
	protected void AttributeNames(ArrayList<String> attributes) {
		if (isAttribute1) {
			attributes.add(v1);
		}
		if (isAttribute2) {
			attributes.add(v2);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append(v1);
		sb.append(" ");
		sb.append(op.toString());
		sb.append(" ");
		sb.append(v2);
		// A negative constant is still written after " + ", so a constant of -3 renders as "+ -3".
		if (constant != 0) {
			sb.append(" + ");
			sb.append(constant);
		}
		if (minusEpsilon) {
			sb.append("-e");
		}
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	public TemporalRelationFormula flaten() {
		// Atomic comparisons are already flat, so this is returned unchanged.
		return this;
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
		if (positivePolarity) {
			switch (op) {
			case LESS:
				// a < b + c becomes a <= b + c - e.
				return new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS_EQUAL, v2, isAttribute2, constant, true);
			case LESS_EQUAL:
				return this;
			case EQUAL:
				assert (!minusEpsilon);
				// a = b + c is split into a <= b + c and b <= a - c, and both must hold.
				return new ConjunctiveTemporalRelationFormula(
						new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS_EQUAL, v2, isAttribute2, constant, false),
						new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, false));
			case GREATER:
				assert (!minusEpsilon);
				// Sides are swapped and the constant negated: a > b + c means b < a - c, written
				// as b <= a + (-c) - e.
				return new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, true);
			case GREATER_EQUAL:
				assert (!minusEpsilon);
				return new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, false);
			case NOT_EQUAL:
				assert (!minusEpsilon);
				// a != b + c holds when either a < b + c or b < a - c holds, each written with
				// minusEpsilon.
				return new DisjunctiveTemporalRelationFormula(
						new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS_EQUAL, v2, isAttribute2, constant, true),
						new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, true));
			}
			throw new Error("Uncovered case: " + op);
		} else {
			// Negative polarity first moves the negation into the comparison and then simplifies
			// positively: a >= b + 2 becomes a < b + 2, then a <= b + 2 - e.
			return this.negatedForm().simpleForm(true);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/**
	 * Does <code>"!(v1 op v2)"</code> ~> <code>"v1' op' v2"</code>
	 * 
	 * @return new instance
	 */
	public TemporalRelationFormula negatedForm() {
		switch (op) {
		case LESS:
			// !(a < b + c) is a >= b + c, written with swapped sides as b <= a - c.
			return new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, false);
		case LESS_EQUAL:
			// With minusEpsilon the formula is the strict a < b + c, so its negation is the
			// non-strict b <= a - c; without it, !(a <= b + c) is a > b + c, written as b < a - c.
			return (minusEpsilon)
					? new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS_EQUAL, v1, isAttribute1, -constant, false)
					: new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS, v1, isAttribute1, -constant, false);
		case EQUAL:
			assert (!minusEpsilon);
			return new DisjunctiveTemporalRelationFormula(
					new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS, v2, isAttribute2, constant, false),
					new SimpleTemporalFormula(v2, isAttribute2, BinaryComparisonOperator.LESS, v1, isAttribute1, -constant, false));
		case GREATER:
			assert (!minusEpsilon);
			return new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS_EQUAL, v2, isAttribute2, constant, false);
		case GREATER_EQUAL:
			assert (!minusEpsilon);
			return new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.LESS, v2, isAttribute2, constant, false);
		case NOT_EQUAL:
			assert (!minusEpsilon);
			return new SimpleTemporalFormula(v1, isAttribute1, BinaryComparisonOperator.EQUAL, v2, isAttribute2, constant, false);
		}
		throw new Error("Uncovered case: " + op);
	}

	//////////////////////////////////////////////////////////////////////////
	protected AtomicTerm<BasicType> arg1() {
		// Attribute names become TimestampAttribute terms and other names become variables of
		// TIMESTAMP type; arg2 does the same for the right side.
		if (isAttribute1)
			return TimestampAttribute.create(v1);
		else
			return BasicTypeVariable.create(v1, BasicTypeID.TIMESTAMP);
	}

	protected AtomicTerm<BasicType> arg2() {
		if (isAttribute2)
			return TimestampAttribute.create(v2);
		else
			return BasicTypeVariable.create(v2, BasicTypeID.TIMESTAMP);
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		// arg1 is offered before arg2, so accepted terms are appended in side order.
		AtomicTerm<BasicType> arg1 = arg1();
		if (filter.accepts(arg1))
			terms.add(arg1);

		AtomicTerm<BasicType> arg2 = arg2();
		if (filter.accepts(arg2))
			terms.add(arg2);
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		// Both sides are adapted first; each result must be a TimestampAttribute or
		// BasicTypeVariable, otherwise IllegalArgumentException is thrown, because a side can only
		// be stored as a name plus a flag.
		Term<?> t1 = replacement.adapt(arg1());
		Term<?> t2 = replacement.adapt(arg2());
		
		final String v1;
		final boolean isAttribute1;
		if(t1 instanceof TimestampAttribute) {
			v1 = ((TimestampAttribute)t1).name;
			isAttribute1 = true;
		} else {
			if(t1 instanceof BasicTypeVariable) {
				v1 = ((BasicTypeVariable)t1).name;
				isAttribute1 = false;
			} else {
				throw new IllegalArgumentException();
			}
		}
		final String v2;
		final boolean isAttribute2;
		if(t2 instanceof TimestampAttribute) {
			v2 = ((TimestampAttribute)t2).name;
			isAttribute2 = true;
		} else {
			if(t2 instanceof BasicTypeVariable) {
				v2 = ((BasicTypeVariable)t2).name;
				isAttribute2 = false;
			} else {
				throw new IllegalArgumentException();
			}
		}
		
		// If names and flags match the originals, this is returned; otherwise op, constant and
		// minusEpsilon are carried over into the new instance.
		if(v1.equals(this.v1) & v2.equals(this.v2)
			& isAttribute1 == this.isAttribute1 & isAttribute2 == this.isAttribute2) return this;
		else
			return new SimpleTemporalFormula(v1, isAttribute1, this.op, v2, isAttribute2, this.constant, this.minusEpsilon);
	}
	
	@Override
	public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		// Every term here is atomic, so general replacement reduces to atomic replacement.
		return replaceAtomicTerm(replacement);
	}
}
