/*
 * Aggregation term for MAX over one argument with a given result type. It can be built in code or
 * from XML, where the "type" element is required. newTerm rebuilds it with the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Max<TypeClass extends AType> extends AggregationFunction<TypeClass> {
	public Max(TypeClass type, Term<?> argument) {
		super(AggregationFunctionID.MAX, type, argument);
	}

	Max(@Element(name = "type") TypeClass type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// The XML argument list is passed on whole for the superclass to handle.
		super(AggregationFunctionID.MAX, type, arguments);
	}

	@Override
	protected Max<TypeClass> newTerm(Term<?> argument) {
		// Keeps the type and wraps the new single argument.
		return new Max<>(type, argument);
	}
}
