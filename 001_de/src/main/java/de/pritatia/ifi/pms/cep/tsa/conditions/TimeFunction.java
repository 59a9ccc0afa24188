/*
 * A named, typed clock function that takes no arguments, built directly or from Simple XML data,
 * and copied by name and type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class TimeFunction extends ClockFunction {

	/**
	 * Simple XML fills these parameters from attributes and elements, and the parsed term list is
	 * accepted but never used.
	 */
	TimeFunction(@org.simpleframework.xml.Attribute(name="name") String name, @Element(name="type", required = false) BasicType type, @ElementList(entry="term", inline=true, required=false, empty=false) ArrayList<Term<?>> arguments) {
		super(name, type);
	}
	
	public TimeFunction(String name, BasicTypeID typeID) {
		super(name, typeID.type);
	}
	
	public TimeFunction(String name, BasicType type) {
		super(name, type);
	}
	
	@Override
	protected int minArity() {	return 0; }
	@Override
	protected int maxArity() { return 0; }
	@Override
	public TimeFunction newTerm(Term<?>... arguments) { return new TimeFunction(name, type); }
	@Override
	public String toString() {
		return super.toString();
	}
	
}
