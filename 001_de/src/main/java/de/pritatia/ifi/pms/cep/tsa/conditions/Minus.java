/*
 * Tuple function term for MINUS with two arguments and a result type. When read from XML without a
 * type, NoType.instance is used. newTerm rebuilds it from the first two arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Minus<TypeClass extends AType> extends TupleFunction<TypeClass> {
	public Minus(TypeClass type, Term<?> argument1, Term<?> argument2) {
		super(TupleFunctionID.MINUS, type, argument1, argument2);
	}

	Minus(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// Uses NoType.instance when the optional XML type is missing.
		super(TupleFunctionID.MINUS, type == null ? (TypeClass) NoType.instance : type, arguments);
	}

	@Override
	public Minus<TypeClass> newTerm(Term<?>... arguments) {
		// Only the first two arguments are used and any further ones are dropped. Passing fewer
		// than two throws ArrayIndexOutOfBoundsException.
		return new Minus<>(type, arguments[0], arguments[1]);
	}
}
