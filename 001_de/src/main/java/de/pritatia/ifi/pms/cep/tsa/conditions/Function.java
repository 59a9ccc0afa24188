/*
 * Base class for function terms, combining an ID, a display name and a result type with an
 * argument count bounded by arity limits. The constructor checks the passed limits, and validate()
 * checks the limits that subclasses report. toString renders a call such as name(a, b) followed by
 * the type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;

import org.simpleframework.xml.Root;

@Root(name = "function")
public abstract class Function<TypeClass extends AType> extends CompositeTerm<TypeClass> {
	public final FunctionID ID;
	public final String name;

	public Function(FunctionID ID, String name, TypeClass type, int minArity, int maxArity,
			Term<?>... arguments) {
		super(TermID.FUNCTION, type, true, arguments);
		this.ID = ID;
		this.name = name;
		// The superclass is built before this check, so an out-of-range count throws only after
		// construction has begun. With limits 1 and 2, three arguments throw.
		if (!(minArity <= arguments.length & arguments.length <= maxArity))
			throw new IllegalArgumentException();
	}

	@Override
	protected void validate() {
		// Uses the subclass's abstract limits, not the values passed to the constructor.
		if (!(minArity() <= argumentsArray.length & argumentsArray.length <= maxArity()))
			throw new IllegalArgumentException();
	}

	protected abstract int minArity();

	protected abstract int maxArity();

	@Override
	public abstract Function<TypeClass> newTerm(Term<?>... arguments);

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append("(");
		if (argumentsArray.length > 0) {
			for (int argument = 0; argument < argumentsArray.length; argument++) {
				sb.append(argumentsArray[argument]);
				sb.append(", ");
			}
			// Every argument gets ", " appended after it, so two characters are cut: with
			// arguments a and b, "a, b, " becomes "a, b".
			sb.setLength(sb.length() - ", ".length());
		}
		sb.append(")");
		// Named types show their name, and basic types show their toString. Any other type adds no
		// suffix.
		if (type instanceof NamedType) {
			sb.append(" : ");
			sb.append(((NamedType<?>) type).name);
		}
		if (type instanceof BasicType) {
			sb.append(" : ");
			sb.append(((BasicType) type).toString());
		}
		return sb.toString();
	}
}
