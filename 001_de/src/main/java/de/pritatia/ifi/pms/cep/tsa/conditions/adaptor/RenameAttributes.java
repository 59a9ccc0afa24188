/*
 * Rewrites attribute names through a sorted name map, either by exact key or by the nearest lower
 * key when that key is a super attribute of the name. A map with the single key "" instead
 * prefixes every attribute name, separated by a dot.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions.adaptor;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * Renames attributes by their full name or by a mapped super attribute.
 * To prepend a prefix to every attribute name use {@link PrefixAttributes}
 *
 */
public class RenameAttributes implements Adapter<AtomicTerm<?>, AtomicTerm<?>> {
	public final FixedArrayNavigableMap<String, String> mapping;

	public RenameAttributes(
			FixedArrayNavigableMap<String, String> mapping) throws TSA_SchemaException {
		// The mapping is checked against the schema's naming rules before it is stored, and an
		// invalid map throws here.
		TemporalStreamSchema.checkNameMappingStatic(mapping);			

		this.mapping = mapping;
	}

	@SuppressWarnings("incomplete-switch")
	public AtomicTerm<?> adapt(final AtomicTerm<?> source) {
		// An empty map leaves every term untouched.
		if (mapping.isEmpty())
			return source;

		if (source instanceof Attribute) {
			final Attribute<?> attribute = (Attribute<?>) source;
			if (mapping.has("")) {
				// mapping {"" => prefix}: prepend the prefix to every attribute name
				assert mapping.size() == 1;
				String newPrefix = mapping.values().get(0);
				if (newPrefix.equals("")) {
					return source;
				} else {
					String newName = newPrefix + "." + attribute.name;
					return attribute.rename(newName);
				}
			} else {
				// A miss yields a negative index encoding the insertion point, which the else
				// branch decodes.
				final int index = mapping.keys().indexOf(attribute.name);
				if (index >= 0) {
					return attribute.rename(mapping.values().get(index));
				} else {
					// For example, with the keys "a" and "c", the name "a.b" sorts after "a". Its
					// insertion index is 1, so only key "a" at index 0 is tested as its super
					// attribute.
					final int insertionIndex = -(index + 1);
					if (0 < insertionIndex) {
						String potentialPrefixAttribute = mapping.keys().get(
								insertionIndex - 1);
						if (TSA_SyntaxPatterns.isSuperAttribute(potentialPrefixAttribute,
								attribute.name)) {
							String newPrefix = mapping.values().get(
									insertionIndex - 1);
							String replace;

							// An empty target removes the key's prefix form built by
							// makeAttributeNamePrefix. Otherwise only the key text is replaced by
							// the new prefix.
							if (newPrefix.equals("")) {
								replace = TSA_SyntaxPatterns.makeAttributeNamePrefix(potentialPrefixAttribute);
							} else {
								replace = potentialPrefixAttribute;
							}
							// With the mapping {"a" => "x"}, the name "a.b" becomes "x.b".
							String newName = attribute.name.replaceFirst(
									replace, newPrefix);
							return attribute.rename(newName);
						} else {
							return source;
						}
					} else {
						return source;
					}
				}
			}
		} else {
			return source;
		}
	}
}
