/*
 * Types function terms bottom-up: adapt first recurses into the arguments of aggregation and tuple
 * functions, then rebuilds each function with a result type worked out from the typed arguments by
 * the Dura mapping classes. Leaves must already be typed, otherwise a DuraNoTypeException is
 * raised. Type errors are wrapped in DuraCExceptionWrapper.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraAggregationFunctionMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraMathFunctionMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraNoTypeException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnexpectedTypeException;
import de.pritatia.ifi.pms.cep.tsa.conditions.AggregationFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

public class MapTypeFunctions implements Adapter<Term<?>, Term<?>>
{
	public static MapTypeFunctions instance = new MapTypeFunctions();

	@Override
	public Term<? extends Type> adapt(Term<?> source)
	{
		if(source instanceof AggregationFunction)
		{
			AggregationFunction<?> function = (AggregationFunction<?>)source;
			// Only the first argument of an aggregation is typed and passed on; any further
			// arguments are dropped from the rebuilt term.
			Term<? extends Type> argument = adapt(function.arg(0));
			try
			{
				return AggregationFunction.apply(function.ID, DuraAggregationFunctionMapping.getType(function, argument), argument);
			}
			catch(DuraUnexpectedTypeException e)
			{
				throw new DuraCExceptionWrapper(e);
			}
		}
		else if(source instanceof TupleFunction)
		{
			TupleFunction<?> function = (TupleFunction<?>)source;
			Term<?>[] typedArguments = new Term<?>[function.arity()];
			// Each argument is typed before the result type is computed, because
			// DuraMathFunctionMapping.getType receives the typed arguments. Nested functions are
			// therefore typed innermost first.
			for(int i = 0; i < function.arity(); i++)
				typedArguments[i] = adapt(function.arg(i));
			try
			{
				return TupleFunction.apply(function.ID, DuraMathFunctionMapping.getType(function, typedArguments), typedArguments);
			}
			catch(DuraUnexpectedTypeException e)
			{
				throw new DuraCExceptionWrapper(e);
			}
		}
		
		// Any other term is a leaf; an untyped leaf stops typing with a DuraNoTypeException.
		if(!source.isTyped)
			throw new DuraCExceptionWrapper(new DuraNoTypeException(source));
		
		// Unchecked cast, relying on the isTyped check above.
		return (Term<? extends Type>) source;
	}
}
