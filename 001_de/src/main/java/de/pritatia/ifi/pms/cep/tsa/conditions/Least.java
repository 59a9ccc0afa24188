/*
 * Tuple function term for LEAST over any number of arguments with a result type. When it is read
 * from XML without a type, NoType.instance is used. newTerm rebuilds it with the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Least<TypeClass extends AType> extends TupleFunction<TypeClass> {
	public Least(TypeClass type, Term<?>... arguments) {
		super(TupleFunctionID.LEAST, type, arguments);
	}

	Least(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// The optional XML "type" element may be absent, so null becomes NoType.instance.
		super(TupleFunctionID.LEAST, type == null ? (TypeClass) NoType.instance : type, arguments);
	}

	@Override
	public Least<TypeClass> newTerm(Term<?>... arguments) {
		// Keeps the type and swaps in the new arguments.
		return new Least<>(type, arguments);
	}
}
