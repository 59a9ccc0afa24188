/*
 * Binary division term over two argument terms with a result type, tagged DIVISION for
 * TupleFunction.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Division<TypeClass extends AType> extends TupleFunction<TypeClass>
{
	public Division(TypeClass type, Term<?> argument1, Term<?> argument2)
	{
		super(TupleFunctionID.DIVISION, type, argument1, argument2);
	}

	Division(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments)
	{
		// XML reading may leave the type out; NoType.instance is then used through an unchecked
		// cast to the type parameter.
		super(TupleFunctionID.DIVISION, type == null ? (TypeClass) NoType.instance : type, arguments);
	}

	@Override
	public Division<TypeClass> newTerm(Term<?>... arguments)
	{
		// Keeps this term's type and uses only the first two arguments; fewer than two throws
		// ArrayIndexOutOfBoundsException.
		return new Division<TypeClass>(this.type, arguments[0], arguments[1]);
	}

}
