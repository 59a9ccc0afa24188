/*
 * Renames variables by exact lookup of their name in a sorted map. Unmapped variables and every
 * other atomic term are returned unchanged.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class RenameVariables implements Adapter<AtomicTerm<?>, AtomicTerm<?>> {
	public final FixedArrayNavigableMap<String, String> mapping;

	public RenameVariables(FixedArrayNavigableMap<String, String> mapping) {
		this.mapping = mapping;
	}

	public AtomicTerm<?> adapt(AtomicTerm<?> source) {
		if (source instanceof Variable) {
			Variable<?> var = (Variable<?>) source;
			// Only exact names match here; there is no prefix or super-name matching as in
			// attribute renaming.
			int index = mapping.keys().indexOf(var.name);

			if(index >= 0) {
				return var.rename(mapping.values().get(index));
			} else {
				return source;
			}
		} else {
			return source;
		}
	}
}
