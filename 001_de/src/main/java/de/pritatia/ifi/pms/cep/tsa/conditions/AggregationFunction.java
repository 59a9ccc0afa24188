/*
 * Base for single-argument aggregation terms (average, count, max, min, sum) built as functions
 * tagged FunctionID.AGGREGATION that remember the AggregationFunctionID that produced them. Every
 * constructor funnels into the one taking a name and an argument array, and the name defaults to
 * ID.toString(). The static apply factory maps an ID to the matching subclass. newTerm lets
 * generic term rewriting rebuild a copy around a replaced argument.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

public abstract class AggregationFunction<TypeClass extends AType>
		extends Function<TypeClass> {

	/**
	 * The function id that was used to create this aggregation function.
	 */
	public final AggregationFunctionID ID;
	
	public AggregationFunction(AggregationFunctionID ID, TypeClass type, Term<?> argument) {
		this(ID, ID.toString(), type, argument);
	}
	
	AggregationFunction(AggregationFunctionID ID, TypeClass type, Term<?>... arguments) {
		this(ID, ID.toString(), type, arguments);
	}
	
	AggregationFunction(AggregationFunctionID ID, TypeClass type, ArrayList<Term<?>> arguments) {
		this(ID, ID.toString(), type, arguments);
	}
	
	AggregationFunction(AggregationFunctionID ID, String name, TypeClass type, Term<?>... arguments) {
		super(FunctionID.AGGREGATION, name, type, 1, 1, arguments);
		this.ID = ID;
	}
	
	AggregationFunction(AggregationFunctionID ID, String name, TypeClass type, ArrayList<Term<?>> arguments) {
		// Converts the list into an array so that list-based callers share the varargs path.
		this(ID, name, type, arguments.toArray(new Term<?>[arguments.size()]));
	}
	
	public AggregationFunction(AggregationFunctionID ID, String name, TypeClass type, Term<?> argument) {
		this(ID, name, type, new Term<?>[] { argument });
	}
	
	@Override
	protected int minArity() { return 1; }
	
	@Override
	protected int maxArity() { return 1; }
	
	@Override
	@SuppressWarnings("unchecked")
	public final AggregationFunction<TypeClass> newTerm(Term<?>... arguments) {
		// Only the first element is used; an empty array throws ArrayIndexOutOfBoundsException.
		return newTerm(arguments[0]);
	}
	
	protected abstract AggregationFunction<TypeClass> newTerm(Term<?> argument);

	@SuppressWarnings("unchecked")
	public static AggregationFunction<NoType> apply(AggregationFunctionID ID, Term<?> argument) {
		// Falls back to NoType.instance; for example apply(SUM, t) yields a Sum<NoType>.
		return apply(ID, NoType.instance, argument);
	}
	
	public static <TypeClass extends AType> AggregationFunction<TypeClass> apply(
			AggregationFunctionID ID, TypeClass type, Term<?> argument) {
		// USER and any ID not listed end in an exception, and a null ID makes the switch throw
		// NullPointerException.
		switch(ID) {
		case AVG: return new Average<TypeClass>(type, argument);
		case COUNT: return new Count<TypeClass>(type, argument);
		case MAX: return new Max<TypeClass>(type, argument);
		case MIN: return new Min<TypeClass>(type, argument);
		case SUM: return new Sum<TypeClass>(type, argument);
		case USER: throw new IllegalArgumentException("Does not support user functions.");
		default: throw new Error("Unexpected case: " + ID.toString());
		}
	}
	
}
