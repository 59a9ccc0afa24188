/*
 * Tuple function term for GREATEST over any number of arguments with a result type. It can be
 * built in code or from XML, where a missing type becomes NoType.instance. newTerm rebuilds it
 * with the same type around new arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Greatest<TypeClass extends AType> extends TupleFunction<TypeClass> {
	public Greatest(TypeClass type, Term<?>... arguments) {
		super(TupleFunctionID.GREATEST, type, arguments);
	}

	Greatest(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// The XML "type" element is optional, so null is replaced by NoType.instance rather than
		// passed on.
		super(TupleFunctionID.GREATEST, type == null ? (TypeClass) NoType.instance : type, arguments);
	}

	@Override
	public Greatest<TypeClass> newTerm(Term<?>... arguments) {
		// Keeps this term's type and replaces only the arguments.
		return new Greatest<>(type, arguments);
	}
}
