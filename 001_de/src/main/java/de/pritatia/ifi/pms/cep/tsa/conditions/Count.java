/*
 * A counting aggregation term. The public constructor takes one argument term, and the
 * package-private one is built from the XML type element and the optional term list. newTerm
 * rebuilds a count of the same type around a new argument.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Count<TypeClass extends AType> extends AggregationFunction<TypeClass> {

	public Count(TypeClass type, Term<?> argument) {
		super(AggregationFunctionID.COUNT, type, argument);
	}

	Count(@Element(name="type") TypeClass type, @ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		super(AggregationFunctionID.COUNT, type, arguments);
	}
	
	@Override
	protected Count<TypeClass> newTerm(Term<?> argument) {
		return new Count<TypeClass>(type, argument);
	}

}
