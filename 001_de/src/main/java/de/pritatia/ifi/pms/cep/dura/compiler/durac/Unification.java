package de.pritatia.ifi.pms.cep.dura.compiler.durac;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * Pairs the query variables with the terms that define each typed attribute. Both fields are
 * final, but the objects they refer to are neither copied nor checked.
 */
class Unification {
	/** Variables of the unification */
	public final UnambiguousQueryVariables variables;
	/** Terms defining the typed attributes */
	public final FixedArrayNavigableMap<TypedAttribute<? extends Type>, Term<? extends Type>> definitions;

	/**
	 * Create a new unification for the provided variables and definitions.
	 */
	public Unification(final UnambiguousQueryVariables variables, FixedArrayNavigableMap<TypedAttribute<? extends Type>, Term<? extends Type>> definitions) {
		this.variables = variables;
		this.definitions = definitions;
	}
}
