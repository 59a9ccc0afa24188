/*
 * Function term with no arguments, named by a clock name that TSA_SyntaxPatterns.isValidClockName
 * must accept, or construction throws IllegalArgumentException. The type may be given as a
 * BasicType or as a BasicTypeID.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ClockFunction extends Function<BasicType> {
	/**
	 * Exposes the inherited name as the XML attribute "name" for serialization.
	 */
	@org.simpleframework.xml.Attribute(name = "name")
	String getName() { return name; }
	
	ClockFunction(@org.simpleframework.xml.Attribute(name = "name") String name, @Element(name = "type", required = false) BasicType type, @ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		this( name, type);
		// The XML element may omit its argument list or leave it empty; any argument at all is
		// rejected, because the clock takes none.
		if (arguments != null && arguments.size() > 0) {
			throw new IllegalArgumentException();
		}
	}
	
	public ClockFunction(String name, BasicTypeID typeID) {
		this(name, typeID.type);
	}
	
	public ClockFunction(String name, BasicType type) {
		super(FunctionID.CLOCK, name, type, 0, 0);
		if (!TSA_SyntaxPatterns.isValidClockName(name)) {
			throw new IllegalArgumentException("Invalid clock name: " + name);
		}
	}
	
	@Override
	protected int minArity() {
		return 0;
	}
	
	@Override
	protected int maxArity() {
		return 0;
	}
	
	@Override
	public ClockFunction newTerm(Term<?>... arguments) {
		// Ignores the given arguments, since both arity bounds are 0, and keeps the name and type.
		return new ClockFunction(name, type);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
