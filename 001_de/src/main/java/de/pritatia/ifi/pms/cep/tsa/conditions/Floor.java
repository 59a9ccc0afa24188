/*
 * Defines a two-argument tuple function term tagged FLOOR, built directly, through Simple XML
 * deserialization, or by copying with new arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Floor<TypeClass extends AType> extends TupleFunction<TypeClass> {
	public Floor(TypeClass type, Term<?> argument1, Term<?> argument2) {
		super(TupleFunctionID.FLOOR, type, argument1, argument2);
	}
	
	@SuppressWarnings("unchecked")
	Floor(
			@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		// When the XML omits the type element, NoType.instance is used instead, hence the
		// unchecked cast.
		super(TupleFunctionID.FLOOR, type == null ? (TypeClass)NoType.instance : type, arguments);
	}
	
	@Override
	public Floor<TypeClass> newTerm(Term<?>... arguments) {
		// Keeps this term's type; only the first two arguments are used.
		return new Floor<TypeClass>(type, arguments[0], arguments[1]);
	}
}
