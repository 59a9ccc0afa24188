/*
 * Renames named constants, both untyped and typed, by exact lookup of their name in a sorted map.
 * Names that are not keys, and every other atomic term, are returned unchanged.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedConstant;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedNamedConstant;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class RenameConstants implements Adapter<AtomicTerm<?>, AtomicTerm<?>> {
	public final FixedArrayNavigableMap<String, String> mapping;

	public RenameConstants(FixedArrayNavigableMap<String, String> mapping) {
		this.mapping = mapping;
	}

	@SuppressWarnings("incomplete-switch")
	public AtomicTerm<?> adapt(final AtomicTerm<?> source) {
		// The two constant classes are handled in separate branches because each has its own
		// rename. The lookup logic is the same in both.
		if (source instanceof NamedConstant) {
			NamedConstant constant = (NamedConstant) source;
			// A negative index means the name is not a key, so the constant keeps its name.
			int index = mapping.keys().indexOf(constant.name);
			if (index >= 0) {
				return constant.rename(mapping.values().get(index));
			} else {
				return source;
			}
		} else if (source instanceof TypedNamedConstant) {
			TypedNamedConstant<?> constant = (TypedNamedConstant<?>) source;
			int index = mapping.keys().indexOf(constant.name);
			if (index >= 0) {
				return constant.rename(mapping.values().get(index));
			} else {
				return source;
			}
		} else {
			return source;
		}
	}

}
