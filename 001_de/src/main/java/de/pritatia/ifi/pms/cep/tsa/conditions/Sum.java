/*
 * Sum aggregation over a term, with its result type supplied by the caller.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Sum aggregation of a term.
 * 
 */
public class Sum<TypeClass extends AType> extends AggregationFunction<TypeClass> {

	/**
	 * Initiates aggregation function "Sum".
	 * 
	 * @param type
	 * @param argument
	 */
	public Sum(TypeClass type, Term<?> argument) {
		super(AggregationFunctionID.SUM, type, argument);
	}

	/**
	 * XML reading path: the type element is required, and the inline term elements arrive as a
	 * list that is passed to the superclass.
	 */
	Sum(@Element(name = "type") TypeClass type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		super(AggregationFunctionID.SUM, type, arguments);
	}

	@Override
	protected Sum<TypeClass> newTerm(Term<?> argument) {
		return new Sum<TypeClass>(type, argument);
	}

}
