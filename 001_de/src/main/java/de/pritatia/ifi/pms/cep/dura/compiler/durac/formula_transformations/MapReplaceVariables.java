/*
 * Adapter that replaces each query variable with the single attribute term it is bound to in
 * UnambiguousQueryVariables, leaving other atomic terms unchanged.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownVariableException;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

class MapReplaceVariables implements Adapter<AtomicTerm<?>, Term<?>> {
	public final UnambiguousQueryVariables variables;

	public MapReplaceVariables(UnambiguousQueryVariables variables) {
		super();
		this.variables = variables;
	}
	
	@Override
	public Term<?> adapt(AtomicTerm<?> source) {
		if (source instanceof Variable<?>) {
			try {
				// getVariableAttribute returns the first bound term; an unbound variable raises
				// DuraUnknownVariableException, which is wrapped unchecked because adapt declares
				// no checked exceptions.
				return variables.getVariableAttribute((Variable<?>) source);
			} catch (DuraUnknownVariableException e) {
				throw new DuraCExceptionWrapper(e);
			}
		} else { return source; }
	}
	
	
}
