/*
 * Function term with exactly one argument, where the type field is the cast's target type; both
 * constructors pass arity bounds 1 and 1. The package-private constructor takes the argument list
 * read from XML. newTerm rebuilds the term with the same target type from arguments[0] only, and
 * toString appends ": type".
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class CastFunction extends Function<de.pritatia.ifi.pms.cep.tsa.schema.Type> {
	CastFunction(@Element(name = "type") de.pritatia.ifi.pms.cep.tsa.schema.Type type, @ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		// Converts the deserialized list into the varargs array that the superclass expects.
		super(FunctionID.CAST, FunctionID.CAST.name(), type, 1, 1, arguments.toArray(new Term<?>[arguments.size()]));
	}
	
	public CastFunction(de.pritatia.ifi.pms.cep.tsa.schema.Type type, Term<?> argument) {
		super(FunctionID.CAST, FunctionID.CAST.name(), type, 1, 1, argument);
	}
	
	@Override
	protected int minArity() {
		return 1;
	}
	
	@Override
	protected int maxArity() {
		return 1;
	}
	
	public Term<?> arg() {
		return arg(0);
	}
	
	@Override
	public CastFunction newTerm(Term<?>... arguments) {
		return new CastFunction(type, arguments[0]);
	}
	
	@Override
	public String toString() {
		return super.toString() + " : " + type.toString();
	}
}
