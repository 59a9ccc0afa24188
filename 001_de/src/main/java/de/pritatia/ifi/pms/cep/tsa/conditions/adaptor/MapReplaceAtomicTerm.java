/*
 * Replaces an atomic term with the term it is mapped to, and returns any term that is not a key
 * unchanged.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class MapReplaceAtomicTerm implements Adapter<AtomicTerm<?>, Term<?>> {
	
	public final FixedArrayNavigableMap<AtomicTerm<?>, Term<?>> mapping;

	public MapReplaceAtomicTerm(
			FixedArrayNavigableMap<AtomicTerm<?>, Term<?>> mapping
			) {
		this.mapping = mapping;
	}

	@Override
	public Term<?> adapt(AtomicTerm<?> source) {
		// The index is used only to test whether the term is a key. The value itself is then
		// fetched with get.
		int index = mapping.keys().indexOf(source);
		if(index >= 0) {
			return mapping.get(source);
		} else {
			return source;
		}
	}

}
