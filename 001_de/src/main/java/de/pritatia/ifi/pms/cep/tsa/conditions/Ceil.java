/*
 * A two-argument CEIL tuple function that can be built directly or from Simple XML, and copied
 * over new argument terms.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Ceil<TypeClass extends AType> extends TupleFunction<TypeClass> {

	public Ceil(TypeClass type, Term<?> argument1, Term<?> argument2) {
		super(TupleFunctionID.CEIL, type, argument1, argument2);
	}

	/**
	 * Used by Simple XML: if the type element is absent, NoType.instance is used instead of null.
	 */
	Ceil(@Element(name="type", required=false) TypeClass type, @ElementList(entry="term", inline=true, required=false, empty=false) ArrayList<Term<?>> arguments) {
		super(TupleFunctionID.CEIL, (type == null ? (TypeClass)NoType.instance : type), arguments);
	}
	
	@Override
	public Ceil<TypeClass> newTerm(Term<?>... arguments) {
		// Keeps this type; needs at least two arguments and ignores any beyond the second.
		return new Ceil<TypeClass>(this.type, arguments[0], arguments[1]);
	}
}
