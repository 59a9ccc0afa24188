/*
 * Defines a clock function that takes no arguments and can be built from XML or from code; its new
 * terms copy only its name and type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SequenceFunction extends ClockFunction {
	/**
	 * Used when reading from XML; the parsed term list is accepted but not stored.
	 */
	SequenceFunction(
			@org.simpleframework.xml.Attribute(name="name") String name, 
			@Element(name="type", required=false) BasicType type, 
			@ElementList(entry="term", inline=true, required=false, empty=false) ArrayList<Term<?>> arguments
	) {
		super(name, type);
	}
	
	/**
	 * Takes the type from the ID's type field.
	 */
	public SequenceFunction(String name, BasicTypeID typeID) {
		super(name, typeID.type);
	}
	
	public SequenceFunction(String name, BasicType type) {
		super(name, type);
	}
	
	@Override
	protected int minArity() {
		// Together with maxArity, this fixes the arity at exactly zero.
		return 0;
	}

	@Override
	protected int maxArity() {
		return 0;
	}
	
	@Override
	public SequenceFunction newTerm(Term<?>... arguments) {
		// The arguments are ignored; the new term carries only this function's name and type.
		return new SequenceFunction(name, type);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
