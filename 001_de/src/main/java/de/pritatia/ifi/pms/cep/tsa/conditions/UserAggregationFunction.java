/*
 * An aggregation function tagged with the USER id and a caller-given name. It has two construction
 * paths: one wraps a single argument term, and the other is used by Simple XML to read the name
 * attribute, the type element and an inline term list.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class UserAggregationFunction<TypeClass extends AType> extends AggregationFunction<TypeClass> {
	
	/**
	 * Exposes the name to Simple XML serialization as the name attribute.
	 */
	@org.simpleframework.xml.Attribute(name="name")
	String getName() {return name;}

	public UserAggregationFunction(String name, TypeClass type,  Term<?> argument) {
		super(AggregationFunctionID.USER, name, type, argument);
	}

	UserAggregationFunction(@org.simpleframework.xml.Attribute(name="name") String name, @Element(name="type") TypeClass type, 
		@ElementList(entry="term",inline=true,required=false,empty=false) ArrayList<Term<?>> arguments
		) {
		super(AggregationFunctionID.USER,name,type,arguments);
	}
	
	@Override
	protected UserAggregationFunction<TypeClass> newTerm(Term<?> argument) {
		// Rebuilds the function with the same name and type around a new argument.
		return new UserAggregationFunction<> (name,type,argument);
	}
	
}
