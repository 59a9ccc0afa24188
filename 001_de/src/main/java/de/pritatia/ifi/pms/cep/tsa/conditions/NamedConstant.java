/*
 * Untyped constant identified by a name stored in the XML attribute "name". Ordering, equality and
 * hashing all add the name to what the superclass provides.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import org.simpleframework.xml.Attribute;

public class NamedConstant extends UntypedConstant {
	@Attribute(name = "name")
	public final String name;

	public NamedConstant(String name) {
		super();
		this.name = name;
	}

	public NamedConstant rename(String newName) {
		// Always returns a plain NamedConstant, even when called on a subclass that does not
		// override it.
		return new NamedConstant(newName);
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		// The name decides only when the superclass comparison ties; the cast relies on that tie.
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			cmp = name.compareTo(((NamedConstant) o).name);
		}
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		// Needs the exact same runtime class, so a subclass instance with the same name is not
		// equal.
		if (getClass() == o.getClass())
			return name.equals(((NamedConstant) o).name);
		else
			return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ name.hashCode();
	}

	@Override
	public String toString() {
		// Prints as, for example, "const limit" for the name limit.
		return String.format("const %s", name);
	}
}
