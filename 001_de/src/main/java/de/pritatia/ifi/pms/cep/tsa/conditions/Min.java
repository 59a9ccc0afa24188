/*
 * Aggregation term for MIN over one argument with a given result type. It can be built in code or
 * from XML, where "type" must be present. newTerm rebuilds it with the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Min<TypeClass extends AType> extends AggregationFunction<TypeClass> {
	public Min(TypeClass type, Term<?> argument) {
		super(AggregationFunctionID.MIN, type, argument);
	}

	Min(@Element(name = "type") TypeClass type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// The argument list read from XML goes to the superclass unchanged.
		super(AggregationFunctionID.MIN, type, arguments);
	}

	@Override
	protected Min<TypeClass> newTerm(Term<?> argument) {
		// Keeps the type and wraps the new single argument.
		return new Min<>(type, argument);
	}
}
