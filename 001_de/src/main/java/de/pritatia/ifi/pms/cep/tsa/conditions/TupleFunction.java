/*
 * Base for functions applied to a fixed list of argument terms, identified by a TupleFunctionID.
 * List-based constructors, used on the XML path, convert the list to an array and join the
 * array-based chain, which derives arity bounds from the ID. The static apply methods dispatch on
 * the ID to the concrete subclass and default the type to NoType.instance when none is given.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

public abstract class TupleFunction<TypeClass extends AType> extends Function<TypeClass> {

	/**
	 * Function kind; it also supplies the arity bounds returned by minArity and maxArity.
	 */
	public final TupleFunctionID ID;

	TupleFunction(TupleFunctionID ID, TypeClass type, ArrayList<Term<?>> argumentList) {
		this(ID, type, argumentList.toArray(new Term[argumentList.size()]));
	}

	/**
	 * The function name defaults to the ID's lower-case text, e.g. "plus" for PLUS, because
	 * TupleFunctionID.toString returns its name field.
	 */
	public TupleFunction(TupleFunctionID ID, TypeClass type, Term<?>... arguments) {
		this(ID, ID.toString(), type, arguments);
	}

	TupleFunction(TupleFunctionID ID, String name, TypeClass type, ArrayList<Term<?>> argumentList) {
		this(ID, name, type, argumentList.toArray(new Term[argumentList.size()]));
	}

	TupleFunction(TupleFunctionID ID, String name, TypeClass type, Term<?>... arguments) {
		// Bounds come from the ID, e.g. 2 to 2 for TIMES and 1 to Integer.MAX_VALUE for LEAST, and
		// are passed to the superclass together with the arguments.
		super(FunctionID.TUPLE, name, type, ID.minArity, ID.maxArity, arguments);

		this.ID = ID;
	}

	@Override
	protected int minArity() {
		return ID.minArity;
	}

	@Override
	protected int maxArity() {
		return ID.maxArity;
	}

	@Override
	public abstract TupleFunction<TypeClass> newTerm(Term<?>... arguments);

	public static TupleFunction<NoType> apply(TupleFunctionID ID, Term<?>... arguments) {
		return apply(ID, NoType.instance, arguments);
	}

	/**
	 * Creates functions with willingly assigned type, even though it might be something wrong. Make sure, when implementing
	 * additional clauses to assign the right type or to give it the NoType, which will assign a type in {@link Query#ReType}.
	 * 
	 * @param ID
	 * @param type
	 * @param arguments
	 * @return
	 */
	public static <TypeClass extends AType> TupleFunction<TypeClass> apply(TupleFunctionID ID, TypeClass type,
			Term<?>... arguments) {
		// Binary cases read only arguments[0] and arguments[1], so fewer than two throw
		// ArrayIndexOutOfBoundsException. LEAST and GREATEST take the whole array, USER throws
		// IllegalArgumentException, and other IDs throw Error.
		switch (ID) {
			case PLUS:
				return new Plus<TypeClass>(type, arguments[0], arguments[1]);
			case MINUS:
				return new Minus<TypeClass>(type, arguments[0], arguments[1]);
			case LEAST:
				return new Least<TypeClass>(type, arguments);
			case GREATEST:
				return new Greatest<TypeClass>(type, arguments);
			case TIMES:
				return new Times<TypeClass>(type, arguments[0], arguments[1]);
			case DIVISION:
				return new Division<TypeClass>(type, arguments[0], arguments[1]);
			case POWER:
				return new Power<TypeClass>(type, arguments[0], arguments[1]);
			case USER:
				throw new IllegalArgumentException("Does not support user functions.");
			default:
				throw new Error("Unexpected case: " + ID.toString());
		}
	}

}
