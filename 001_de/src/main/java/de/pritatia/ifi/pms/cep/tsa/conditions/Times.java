/*
 * Multiplication of two terms as a tuple function with the TIMES ID and a caller-supplied type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Multiplication of two Basic. Note: Trailing members of argumentList will be dropped.
 * 
 */
public class Times<TypeClass extends AType> extends TupleFunction<TypeClass> {

	public Times(TypeClass type, Term<?> argument1, Term<?> argument2) {
		super(TupleFunctionID.TIMES, type, argument1, argument2);
	}

	/**
	 * XML reading path: a missing type element becomes NoType.instance, so the term starts out
	 * untyped instead of holding null.
	 */
	Times(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		super(TupleFunctionID.TIMES, (type == null ? (TypeClass) NoType.instance : type), arguments);
	}

	@Override
	public Times<TypeClass> newTerm(Term<?>... arguments) {
		return new Times<TypeClass>(type, arguments[0], arguments[1]);
	}

}
