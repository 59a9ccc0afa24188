/*
 * Expresses that a timestamp v equals the minimum or maximum of a list of timestamps, each name
 * marked as an attribute or a variable by a parallel boolean array. simpleForm expands this into
 * LESS_EQUAL comparisons: v bounds every argument on one side, and at least one argument bounds v
 * on the other. Names are turned into TimestampAttribute or BasicTypeVariable terms, by arg1 for v
 * and arg(index) for the arguments, for filtering and replacement. Replacement returns this or a
 * new instance without changing this one.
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
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.MinMax;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class TemporalMinMax extends AtomicTemporalRelationFormula {

	///////////////////////////////////////////////////////////////////////////
	public final String v;
	/**
	 * Unlike the arguments, v has a single flag, and the varargs and collection constructors leave
	 * it false.
	 */
	boolean isAttributeV;
	private final String[] arguments;
	/**
	 * Parallel to arguments: isAttribute[i] tells whether arguments[i] names an attribute.
	 */
	private final boolean[] isAttribute;
	public final MinMax operator;

	///////////////////////////////////////////////////////////////////////////
	public TemporalMinMax(MinMax m, String v, AbstractCollection<String> arguments) {
		// m and v are taken in the opposite order to the varargs constructor, and the collection
		// is converted to an array of its size.
		this(v, m, arguments.toArray(new String[arguments.size()]));
	}

	public TemporalMinMax(String v, boolean isAttributeV, MinMax m, String[] arguments, boolean[] isAttribute) {
		this.operator = m;
		this.v = v;
		this.isAttributeV = isAttributeV;
		this.arguments = arguments;
		this.isAttribute = isAttribute;
		// A length mismatch throws here, so the index loops below can read both arrays with the
		// same index.
		if (this.arguments.length != this.isAttribute.length)
			throw new IllegalArgumentException();
	}
	
	public TemporalMinMax(String v, MinMax m, String ... arguments) {
		// The new boolean array is all false, so v and every argument are treated as variables.
		this(v, false, m, arguments, new boolean[arguments.length]);
	}

	public FixedArray<String> arguments() {
		return new FixedArray<>(this.arguments);
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("v = ");
		if (operator == MinMax.MIN) {
			sb.append("min(");
		} else {
			sb.append("max(");
		}
		// Each argument is followed by a comma and the last comma is cut off afterwards, so
		// arguments a and b give "min(a,b)".
		for (String s : arguments) {
			sb.append(s);
			sb.append(",");
		}
		sb.setLength(sb.length()-",".length());
		sb.append(")");
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected void VariableNames(ArrayList<String> variables){
		if (!isAttributeV) {
			variables.add(v);
		}
		// Names are appended in order, v first and then the arguments, each according to its flag;
		// AttributeNames takes the complementary names.
		for (int arg = 0; arg < this.arguments.length; arg++) {
			if (!isAttribute[arg]) 
				variables.add(this.arguments[arg]);
		}
	}
	
	@Override
	protected void AttributeNames(ArrayList<String> attributes) {
		if (isAttributeV) {
			attributes.add(v);
		}
		for (int arg = 0; arg < this.arguments.length; arg++) {
			if (isAttribute[arg]) {
				attributes.add(this.arguments[arg]);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
		if (positivePolarity) {
			ArrayList<TemporalRelationFormula> leftSide = new ArrayList<>();
			ArrayList<TemporalRelationFormula> rightSide = new ArrayList<>();
			for (int arg = 0; arg < this.arguments.length; arg++) {
				String argument = this.arguments[arg];
				boolean isAttribute = this.isAttribute[arg];
				// Example for v = min(a, b): leftSide gets v <= a and v <= b, rightSide gets a <=
				// v and b <= v, giving v <= a & v <= b & (a <= v | b <= v).
				if (this.operator == MinMax.MIN) {
					// & ( v <= arg_i)
					leftSide.add(new SimpleTemporalFormula
							(v, isAttributeV, BinaryComparisonOperator.LESS_EQUAL, argument, isAttribute, false));
					// | ( v >= arg_i )
					rightSide.add(new SimpleTemporalFormula
							(argument, isAttribute, BinaryComparisonOperator.LESS_EQUAL, v, isAttributeV, false));
				} else {
					// MAX mirrors MIN: v bounds every argument from above, and some argument is at
					// least v.
					assert (operator == MinMax.MAX);
					// & ( v >= arg_i)
					leftSide.add(new SimpleTemporalFormula
							(argument, isAttribute, BinaryComparisonOperator.LESS_EQUAL, v, isAttributeV, false));
					// | ( v <= arg_i )
					rightSide.add(new SimpleTemporalFormula
							(v, isAttributeV, BinaryComparisonOperator.LESS_EQUAL, argument, isAttribute, false));
				}
			}
			// The disjunction forces v to reach one of the arguments, while the conjunction keeps
			// it on the correct side of all of them.
			return new ConjunctiveTemporalRelationFormula(new ConjunctiveTemporalRelationFormula(leftSide),
					new DisjunctiveTemporalRelationFormula(rightSide));
		} else {
			// Negative polarity builds the positive expansion and passes it to that formula's
			// simpleForm with negative polarity.
			return this.simpleForm(true).simpleForm(false);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		// v and the arguments are offered to the filter.
		Term<?> target = arg1();
		// v is offered first, then each argument in index order.
		if(filter.accepts(target)) terms.add(target);
		for (int arg = 0; arg < this.arguments.length; arg++) {
			if (isAttribute[arg]) {
				TimestampAttribute a = TimestampAttribute.create(arguments[arg]);
				if(filter.accepts(a)) terms.add(a);
			} else {
				BasicTypeVariable v = BasicTypeVariable.create(arguments[arg], BasicTypeID.TIMESTAMP);
				if(filter.accepts(v)) terms.add(v);
			}
				
		}
	}
	
	protected AtomicTerm<BasicType> arg1() {
		if (isAttributeV)
			return TimestampAttribute.create(this.v);
		else
			return BasicTypeVariable.create(this.v, BasicTypeID.TIMESTAMP);
	}

	protected AtomicTerm<BasicType> arg(int index) {
		if (isAttribute[index])
			return TimestampAttribute.create(arguments[index]);
		else
			return BasicTypeVariable.create(arguments[index], BasicTypeID.TIMESTAMP);
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public TemporalRelationFormula replaceAtomicTerm (Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		Term<?> t1 = replacement.adapt(arg1());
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
		
		// Fresh arrays are filled so that this formula's own arrays are never written.
		final String[] arguments = new String[this.arguments.length];
		final boolean[] isAttribute = new boolean[arguments.length];
		boolean changed = false;
		
		for(int argIndex=0; argIndex<this.arguments.length; ++argIndex) {
			// Each adapted term must be a TimestampAttribute or BasicTypeVariable, otherwise
			// IllegalArgumentException is thrown.
			Term<?> t2 = replacement.adapt(arg(argIndex));
		
			if(t2 instanceof TimestampAttribute) {
				arguments[argIndex] = ((TimestampAttribute)t2).name;
				isAttribute[argIndex] = true;
			} else {
				if(t2 instanceof BasicTypeVariable) {
					arguments[argIndex] = ((BasicTypeVariable)t2).name;
					isAttribute[argIndex] = false;
				} else {
					throw new IllegalArgumentException();
				}
			}
			// changed accumulates over all indexes, so a single renamed or reflagged argument is
			// enough to build a new instance.
			changed |= !this.arguments[argIndex].equals(arguments[argIndex])
				  	 | this.isAttribute [argIndex] != isAttribute[argIndex];
		}
		// Only when v and every argument keep their names and flags is this returned.
		if(v1.equals(this.v) & isAttribute1 == isAttributeV & !changed) return this;
		else
			return new TemporalMinMax(v1, isAttribute1, this.operator, arguments, isAttribute);
	}

	@Override
	public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		// All terms here are atomic, so general replacement delegates to atomic replacement.
		return replaceAtomicTerm(replacement);
	}
}
