/*
 * Prepends a fixed prefix to the names of attribute terms. Other atomic terms are returned
 * unchanged, and so is every term when the prefix is empty.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

public class PrefixAttributes implements Adapter<AtomicTerm<?>, AtomicTerm<?>> {

	public final String prefix;

	public PrefixAttributes(String prefix) {
		// Only the empty string or a valid attribute name is accepted as a prefix. Anything else
		// throws, and a null prefix fails on equals.
		if (prefix.equals("") | TSA_SyntaxPatterns.isValidAttributeName(prefix)) {
			this.prefix = prefix;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public AtomicTerm<?> adapt(AtomicTerm<?> source) {
		if (prefix.equals(""))
			return source;

		if (source instanceof Attribute) {
			Attribute<?> attribute = (Attribute<?>) source;
			// The new name is built by prefixAttribute rather than by plain concatenation.
			return attribute.rename(TSA_SyntaxPatterns.prefixAttribute(prefix, attribute.name));
		} else {
			return source;
		}
	}
}
