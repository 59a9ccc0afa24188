/*
 * Renames attributes whose first name component is a key of the prefix map, replacing that
 * component with the mapped value and keeping the rest of the name. Terms that are not attributes,
 * and attributes with unmapped prefixes, come back unchanged.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

import java.util.Map;

class MapSubstituteAttributePrefix implements Adapter<AtomicTerm<?>, AtomicTerm<?>>
{	
	/**
	 * Old prefix to new prefix; an empty map leaves every term as it is.
	 */
	private final Map<String, String> prefix;
	
	public MapSubstituteAttributePrefix(Map<String, String> prefix)
	{
		this.prefix = prefix;
	}

	@Override
	public AtomicTerm<?> adapt(AtomicTerm<?> source)
	{
		if(source instanceof Attribute)
		{
			Attribute<?> attribute = (Attribute<?>)source;
			String[] components = TSA_SyntaxPatterns.splitAttributeName(attribute.name);
			// Only the first component is matched, so a prefix appearing later in the name is left
			// alone.
			if(prefix.containsKey(components[0]))
			{
				components[0] = prefix.get(components[0]);
				return attribute.rename(TSA_SyntaxPatterns.attributeName(components));
			}
		}
		return source;
	}
}
