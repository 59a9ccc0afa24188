/*
 * Renames variable terms by putting the prefix directly in front of their names, with no
 * separator. Other atomic terms pass through unchanged.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

public class PrefixVariables implements Adapter<AtomicTerm<?>, AtomicTerm<?>> {

	public final String prefix;

	/**
	 * The prefix is not validated, so an empty prefix keeps every name as it is.
	 */
	public PrefixVariables(String prefix) {
		this.prefix = prefix;
	}

	public AtomicTerm<?> adapt(AtomicTerm<?> source) {
		if (source instanceof Variable) {
			Variable<?> attribute = (Variable<?>) source;
			return attribute.rename(prefix + attribute.name);
		} else {
			return source;
		}
	}
}
