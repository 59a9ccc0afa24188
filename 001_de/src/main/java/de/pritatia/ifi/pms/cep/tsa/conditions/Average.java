/*
 * Average aggregation over one argument term, tagged AggregationFunctionID.AVG. The list
 * constructor serves XML reading, and newTerm rebuilds an Average of the same type around a
 * replaced argument.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Average<TypeClass extends AType>
		extends AggregationFunction<TypeClass> {

	public Average(TypeClass type, Term<?> argument) {
		super(AggregationFunctionID.AVG, type, argument);
	}
	
	Average(
			@Element(name = "type") TypeClass type,
			@ElementList(
					entry = "term",
					inline = true,
					required = false,
					empty = false)
			ArrayList<Term<?>> arguments
			) {
		super(AggregationFunctionID.AVG, type, arguments);
	}

	@Override
	protected Average<TypeClass> newTerm(Term<?> argument) {
		return new Average<TypeClass>(type, argument);
	}

}
