/*
 * Holds a constant given as literal text, which Simple XML reads from and writes to element text.
 * Ordering compares the literals only when the base comparison ties. Equality needs the same class
 * and literal, the hash mixes in the literal, and it prints as the bare literal.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import org.simpleframework.xml.Text;

public class ConstantLiteral extends UntypedConstant {
	@Text
	public final String	literal;

	public ConstantLiteral(@Text String literal) {
		this.literal = literal;
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			cmp = literal.compareTo(((ConstantLiteral) o).literal);
		}
		return cmp;
	}

	@Override
	protected boolean equalsImpl(final Object o) {
		if (getClass() == o.getClass()) {
			return literal.equals(((ConstantLiteral) o).literal);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ literal.hashCode();
	}
	
	@Override
	public String toString() {
		return literal;
	}
}
