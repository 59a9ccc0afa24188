package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Creates a tuple of terms. Attention: The type has to be set manually. If you don't want you can track the type, or retype
 * at {@link Query#ReType(AType)}, where you should set the appropriate Composite type.
 * 
 */
@Root(name = "tuple")
public class Tuple<TypeClass extends AType> extends CompositeTerm<TypeClass> {

	private Tuple(@Element(name = "type", required = false) TypeClass type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
		// Missing type means NoType; a missing or empty list would make arguments null and throw
		// NullPointerException.
		super(TermID.TUPLE, (type == null ? (TypeClass) NoType.instance : type), false, arguments.toArray(new Term[arguments.size()]));
	}

	/**
	 * Creates a tuple ad hoc with the given terms.
	 * 
	 * @param type
	 * @param arguments
	 */
	public Tuple(TypeClass type, Term<?>... arguments) {
		// Public callers always pass copy as true, so the caller's array is never held directly.
		this(type, true, arguments);
	}

	/**
	 * Creates a tuple ad hoc with the given terms.
	 * 
	 * @param type
	 * @param copy
	 * @param arguments
	 */
	protected Tuple(TypeClass type, boolean copy, Term<?>... arguments) {
		super(TermID.TUPLE, type, copy, arguments);
	}

	@Override
	public Tuple<TypeClass> newTerm(Term<?>... arguments) {
		// The rebuilt tuple keeps this tuple's type.
		return new Tuple<TypeClass>(this.type, arguments);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("(");

		if (argumentsArray.length > 0) {
			for (int argument = 0; argument < argumentsArray.length; argument++) {
				sb.append(argumentsArray[argument]);
				sb.append(", ");
			}

			// Drops the trailing separator, e.g. "(a, b, " becomes "(a, b)"; an empty tuple gives
			// "()".
			sb.setLength(sb.length() - ", ".length());
		}

		sb.append(")");

		return sb.toString();
	}


}
