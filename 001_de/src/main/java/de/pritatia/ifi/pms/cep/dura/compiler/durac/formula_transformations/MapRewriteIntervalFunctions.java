/*
 * Removes relative timer operations and begin/end operations from term trees by rewriting them
 * into plain timestamp arithmetic. A static table holds one interval template per timer function
 * name, written over the placeholders i_begin, i_end and duration. To rewrite an operation, its
 * inner interval argument is first reduced recursively to a TimeInterval, so nested operations
 * stack. The placeholders are then replaced by that interval's begin and end and by the duration
 * value. A begin or end operation takes the matching bound of its reduced interval, and other
 * composite terms are rebuilt with rewritten arguments.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.RelativeTimerOp;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeInterval;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeIntervalOp;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.CompositeTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.MapReplaceAtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.HashMap;

class MapRewriteIntervalFunctions implements Adapter<Term<?>, Term<?>> {
	/**
	 * Shared instance; the adapter keeps no per-call state, and the template table is only read
	 * after class initialization.
	 */
	public static final MapRewriteIntervalFunctions instance = new MapRewriteIntervalFunctions();
	
	/**
	 * Example from the table: shift-forward turns an interval [b, e] with duration d into [b + d,
	 * e + d], while from-end turns it into [e, e + d].
	 */
	private static final HashMap<String, TimeInterval> relativeTimerFunctions = new HashMap<>();
	private static final TimestampAttribute i_begin = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("i", "begin"));
	private static final TimestampAttribute i_end = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("i", "end"));
	private static final DurationAttribute duration = DurationAttribute.create("duration");

	static {
		relativeTimerFunctions.put("extend", new TimeInterval(
				i_begin,
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_end, duration)));
		relativeTimerFunctions.put("extend-begin", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_begin, duration),
				i_end));
		
		relativeTimerFunctions.put("shorten", new TimeInterval(
				i_begin,
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_end, duration)));
		relativeTimerFunctions.put("shorten-begin", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_begin, duration),
				i_end));

		relativeTimerFunctions.put("shift-forward", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_begin, duration),
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_end, duration)));
		relativeTimerFunctions.put("shift-backward", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_begin, duration),
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_end, duration)));

		relativeTimerFunctions.put("from-end", new TimeInterval(
				i_end,
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_end, duration)));
		relativeTimerFunctions.put("from-end-backward", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_end, duration), 
				i_end));

		relativeTimerFunctions.put("from-start", new TimeInterval(
				i_begin,
				TupleFunction.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, i_begin, duration)));
		relativeTimerFunctions.put("from-start-backward", new TimeInterval(
				TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.TIMESTAMP.type, i_begin, duration), 
				i_begin));
	}
	

	@Override
	public Term<?> adapt(Term<?> source) {
		try {
			// Timer and begin/end operations are rewritten as a whole; other composite terms are
			// rebuilt from rewritten arguments so nested occurrences are found; atoms are returned
			// unchanged.
			if (source instanceof RelativeTimerOp) {
				return rewriteRelativeTimerFunctions(source);
			} else if (source instanceof TimeIntervalOp) {
				return rewriteTimepointFunctions(source);
			} else if (source instanceof CompositeTerm) {
				CompositeTerm<?> composite = (CompositeTerm<?>) source;
				Term<?>[] rewritenArguments = new Term<?>[composite.arity()];
				for (int i=0; i<composite.arity(); i++) {
					rewritenArguments[i] = adapt(composite.arg(i));
				}
				return composite.newTerm(rewritenArguments);
			} else {
				return source;
			}
		} catch (DuraUnspecificCompliationException e) {
			throw new DuraCExceptionWrapper(e);
		}
	}
	
	/**
	 * Reduces a term to a TimeInterval; any term that is not a timer operation goes to
	 * MapRewriteTimeRelations.toTimeInterval. Example: extend(shift-forward(x, d1), d2) with x as
	 * [b, e] first gives [b + d1, e + d1] and then [b + d1, (e + d1) + d2].
	 */
	private static TimeInterval rewriteRelativeTimerFunctions(Term<?> term) throws DuraUnspecificCompliationException {
		if (term instanceof RelativeTimerOp) {
			RelativeTimerOp function = (RelativeTimerOp) term;
			if (relativeTimerFunctions.containsKey(function.name)) {
				TimeInterval interval = rewriteRelativeTimerFunctions(function.arg(0));
				// The second argument must be a DurationValue; any other term fails this cast with
				// ClassCastException.
				DurationValue dur = (DurationValue) function.arg(1);
				FixedArrayNavigableMap<AtomicTerm<?>, Term<?>> mapping =
						new FixedArrayNavigableMap<>(
								new AtomicTerm<?>[] { i_begin, i_end, duration },
								new Term<?>[] { interval.begin(), interval.end(), dur });
				return (TimeInterval) relativeTimerFunctions.get(function.name).replaceAtomicTerm(
						new MapReplaceAtomicTerm(mapping));
			} else {
				// A timer name with no template in the table is a compile error.
				throw new DuraUnspecificCompliationException(String.format("found unknown function: %s", function.name));
			}
		} else {
			return MapRewriteTimeRelations.toTimeInterval(term);
		}
	}
	
	/**
	 * The name is asserted to be begin or end, and any name other than begin is handled as end.
	 */
	private static Term<?> rewriteTimepointFunctions(Term<?> term) throws DuraUnspecificCompliationException {
		TimeIntervalOp function = (TimeIntervalOp) term;
		assert function.arity() == 1;
		if (function.name.equals("begin")) {
			return rewriteRelativeTimerFunctions(function.arg(0)).begin();
		} else {
			assert function.name.equals("end");
			return rewriteRelativeTimerFunctions(function.arg(0)).end();
		}
	}
}
