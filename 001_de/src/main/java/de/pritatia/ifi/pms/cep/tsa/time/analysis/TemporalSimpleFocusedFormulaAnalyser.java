/*
 * Maps atomic comparisons over attributes and variables of one basic type onto temporal relation
 * formulas, and decides whether a set of positive and negated literals can hold together. The
 * localType adapter does the mapping and returns null for atoms it cannot express. postAdaptfocus
 * keeps only adapted results. isConsistent combines the literals into one formula and walks the
 * conjunctions from tempDNFiteration. For each conjunction it fills a distance matrix and runs
 * SimpleFloydWarshall, stopping at the first consistent one.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.analysis.SimpleFocusedFormulaAnalyser;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.ConjunctiveTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.DisjunctiveTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.NegatedTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.SimpleTemporalFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalMinMax;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.BinaryComparisonOperator;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.MinMax;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class TemporalSimpleFocusedFormulaAnalyser extends SimpleFocusedFormulaAnalyser {
    /**
     * The basic type of the attributes and variables that this analyser focuses on.
     */
    public final BasicTypeID typeID;

    /**
     * Only the type's ID is kept; every later check compares attribute and variable IDs against it
     * with ==.
     */
    public TemporalSimpleFocusedFormulaAnalyser(BasicType type) {
	this.typeID = type.ID;
    }

    /**
     * Turns an atomic condition on attributes and variables of the focused type into a temporal
     * relation formula, or returns null when the atom cannot be expressed as one.
     */
    public final Adapter<AtomicConditionFormula, TemporalRelationFormula> localType = new Adapter<AtomicConditionFormula, TemporalRelationFormula>() {

	@Override
	public TemporalRelationFormula adapt(AtomicConditionFormula atom) {
	    // Atoms already in temporal form pass through unchanged, so adapting twice gives the same
	    // object.
	    if (atom instanceof TemporalRelationFormula) {
		return (TemporalRelationFormula) atom;
	    }
	    else if (atom instanceof BinaryComparissonFormula) {
		final BinaryComparissonFormula bcf = (BinaryComparissonFormula) atom;
		final BinaryComparisonOperator op;
		final boolean isFirstAttribute;
		final String firstName;
		final boolean isSecondAttribute;
		final String secondName;
		final long constant;
		// Each comparison ID maps to the temporal operator of the same name; any other ID throws
		// Error rather than returning null.
		switch (bcf.operator) {
		case EQUAL:
		    op = BinaryComparisonOperator.EQUAL;
		    break;
		case GREATER:
		    op = BinaryComparisonOperator.GREATER;
		    break;
		case GREATER_EQUAL:
		    op = BinaryComparisonOperator.GREATER_EQUAL;
		    break;
		case LESS:
		    op = BinaryComparisonOperator.LESS;
		    break;
		case LESS_EQUAL:
		    op = BinaryComparisonOperator.LESS_EQUAL;
		    break;
		case NOT_EQUAL:
		    op = BinaryComparisonOperator.NOT_EQUAL;
		    break;
		default:
		    throw new Error();
		}

		final Term<?> firstTerm = bcf.term(0);

		// The left term must be an attribute or a variable of the focused type; anything else
		// returns null.
		if (firstTerm instanceof BasicTypeAttribute && ((BasicTypeAttribute) firstTerm).ID == typeID) {
		    BasicTypeAttribute attribute = (BasicTypeAttribute) firstTerm;
		    firstName = attribute.name;
		    isFirstAttribute = true;
		}
		else if (firstTerm instanceof BasicTypeVariable) {
		    BasicTypeVariable variable = (BasicTypeVariable) firstTerm;
		    if (variable.ID == typeID) {
			firstName = variable.name;
			isFirstAttribute = false;
		    }
		    else return null;
		}
		else return null;

		final Term<?> secondTerm = bcf.term(1);
		// Attribute compared with attribute gives a simple formula with constant 0.
		if (secondTerm instanceof BasicTypeAttribute && ((BasicTypeAttribute) secondTerm).ID == typeID) {
		    BasicTypeAttribute attribute = (BasicTypeAttribute) secondTerm;
		    secondName = attribute.name;
		    isSecondAttribute = true;
		    constant = 0;
		    return new SimpleTemporalFormula(firstName, isFirstAttribute, op, secondName, isSecondAttribute,
			    constant);
		}
		else if (secondTerm instanceof BasicTypeVariable) {
		    // A variable of another type makes the whole atom unexpressible.
		    BasicTypeVariable variable = (BasicTypeVariable) secondTerm;
		    if (variable.ID == typeID) {
			secondName = variable.name;
			isSecondAttribute = false;
			constant = 0;
			return new SimpleTemporalFormula(firstName, isFirstAttribute, op, secondName, isSecondAttribute,
				constant);
		    }
		    else return null;
		}

		else if (secondTerm instanceof TupleFunction) {
		    // Only the second term may be a function; a function on the left side was already
		    // rejected above.
		    final TupleFunction<?> function = (TupleFunction) bcf.secondTerm();

		    // For PLUS and MINUS, the function's first argument becomes the second operand and the
		    // duration becomes its offset. x < y - 5 gives SimpleTemporalFormula(x, LESS, y, -5),
		    // and y + 5 gives constant 5.
		    if (function.ID == TupleFunctionID.PLUS | function.ID == TupleFunctionID.MINUS) {
			Term<?> firstArgument = function.arg(0);
			Term<?> secondArgument = function.arg(1);

			if (firstArgument instanceof BasicTypeAttribute && ((BasicTypeAttribute) firstArgument).ID == typeID) {
			    BasicTypeAttribute attribute = (BasicTypeAttribute) firstArgument;
			    secondName = attribute.name;
			    isSecondAttribute = true;
			}
			else if (firstArgument instanceof BasicTypeVariable) {
			    BasicTypeVariable variable = (BasicTypeVariable) firstArgument;
			    if (variable.ID == typeID) {
				secondName = variable.name;
				isSecondAttribute = false;
			    }
			    else return null;
			}
			else return null;

			// Only a duration literal is accepted as the second argument; the first argument must
			// be the attribute or variable.
			if (secondArgument instanceof DurationValue) {
			    long value = ((DurationValue) secondArgument).value;
			    if (function.ID == TupleFunctionID.MINUS) {
				// MINUS negates the offset, so both cases are stored as an addition.
				constant = -value;
			    }
			    else {
				constant = value;
			    }
			}
			else return null;

			return new SimpleTemporalFormula(firstName, isFirstAttribute, op, secondName, isSecondAttribute,
				constant);
		    }
		    else if (bcf.operator == BinaryComparissonOperatorID.EQUAL) {
			// Both arrays are sized by the function's arity, and isAttribute runs parallel to
			// arguments so each name keeps its attribute or variable flag.
			final String[] arguments = new String[function.arity()];
			final boolean[] isAttribute = new boolean[arguments.length];
			MinMax minMax = null;
			if (function.ID == TupleFunctionID.LEAST) {
			    minMax = MinMax.MIN;
			}
			else if (function.ID == TupleFunctionID.GREATEST) {
			    minMax = MinMax.MAX;
			}
			else return null;

			// Every argument must be an attribute or variable of the focused type, or the whole
			// atom returns null.
			for (int argument = 0; argument < arguments.length; argument++) {
			    if (function.arg(argument) instanceof BasicTypeAttribute && ((BasicTypeAttribute) function.arg(argument)).ID == typeID) {
				arguments[argument] = ((BasicTypeAttribute) function.arg(argument)).name;
				isAttribute[argument] = true;
			    }
			    else if (function.arg(argument) instanceof BasicTypeVariable) {
				BasicTypeVariable variable = (BasicTypeVariable) function.arg(argument);
				if (variable.ID == typeID) {
				    arguments[argument] = variable.name;
				    isAttribute[argument] = false;
				}
				else return null;
			    }
			    else return null;
			}

			return new TemporalMinMax(firstName, isFirstAttribute, minMax, arguments, isAttribute);
		    }
		    else return null;
		}
		else return null;
	    }
	    else return null;
	}

    };

    @Override
    public Adapter<AtomicConditionFormula, TemporalRelationFormula> localType() {
	return localType;
    }

    /**
     * Field initializers run in textual order, so localType must stay declared above this line or
     * preAdaptFocus would receive null.
     */
    public final AbstractFilter<AtomicConditionFormula> preAdaptfocus = preAdaptFocus(localType);

    /**
     * Static and stateless, it accepts exactly the TemporalRelationFormula instances. A null,
     * which the adapter returns for unexpressible atoms, fails instanceof and is rejected.
     */
    public static final Filter<AtomicConditionFormula> postAdaptfocus = new AbstractFilter<AtomicConditionFormula>() {
	@Override
	public boolean accepts(AtomicConditionFormula element) {
	    return element instanceof TemporalRelationFormula;
	}
    };

    @Override
    public Filter<AtomicConditionFormula> postAdaptFocus() {
	return postAdaptfocus;
    }

    @Override
    public boolean isConsistent(AbstractCollection<AtomicConditionFormula> positiveLiterals,
	    AbstractCollection<AtomicConditionFormula> negativeLiterals) {
	// The literals are combined as the positives AND NOT(any negative), then simplified and
	// flattened. The raw Collection casts only change the static type.
	TemporalRelationFormula temporalRelationFormula = new ConjunctiveTemporalRelationFormula(
		new ConjunctiveTemporalRelationFormula((Collection) positiveLiterals), new NegatedTemporalRelationFormula(
			new DisjunctiveTemporalRelationFormula((Collection) negativeLiterals))).simpleForm().flaten();

	// n counts attributes plus variables, giving one matrix row and column per name.
	final FixedArrayNavigableSet<String> attributeNames = temporalRelationFormula.AttributeNames();
	final int numberOfAttributes = attributeNames.size();
	final FixedArrayNavigableSet<String> variableNames = temporalRelationFormula.VariableNames();
	final int n = numberOfAttributes + variableNames.size();
	// Allocated once and passed to every conjunction's fill and closure in turn;
	// SimpleFloydWarshall writes its results into this same array.
	final long[][] matrix = new long[n][n];
	for (ConjunctiveTemporalRelationFormula conjunction : temporalRelationFormula.tempDNFiteration()) {
	    // The double raw cast views the sub-formulas as simple formulas; because generics are
	    // erased, no element is checked at this point.
	    final FixedArray<SimpleTemporalFormula> flatConjunction = (FixedArray<SimpleTemporalFormula>) (FixedArray) conjunction.subFormulas();
	    SimpleArithmeticAnalyzer.setDistanceMatrix(matrix, flatConjunction, 0, 0, numberOfAttributes,
		    new FixedArrayNavigableSet<String>(false, false), attributeNames, new FixedArrayNavigableSet<String>(
			    false, false), variableNames);
	    // Passing numberOfAttributes 0 makes SimpleFloydWarshall run its first phase over all n
	    // nodes and skip the second.
	    SimpleFloydWarshall floydWarshall = new SimpleFloydWarshall(matrix, 0);
	    floydWarshall.calculate();
	    // One consistent conjunction is enough, so the loop returns at the first. false means none
	    // was consistent, including when no conjunction is produced.
	    if (floydWarshall.isConsistent()) return true;
	}
	return false;
    }
}
