package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAmbiguousMappingException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownVariableException;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;

import java.util.ArrayList;

/**
 * represents a binding of DuraSL variables to attribute variables
 * each variable can be bound to at most one attribute
 */
public class UnambiguousQueryVariables extends QueryVariables {

	public UnambiguousQueryVariables() { }
	
	
	/**
	 * A fresh instance is empty, so binding a single variable cannot be ambiguous and needs no
	 * check.
	 */
	public UnambiguousQueryVariables(Variable<?> variable, Term<? extends Type> term) {
		addMappingUngarded(variable, term);
	}
	
	/**
	 * Copying throws when the source binds any variable to more than one attribute.
	 */
	public UnambiguousQueryVariables(QueryVariables variables) throws DuraAmbiguousMappingException {
		for (Variable<?> variable : variables.mapping.keySet()) {
			addMapping(variable, variables.mapping.get(variable));
		}
	}
	
	
	protected void addMapping(Variable<?> variable, Term<? extends Type> attribute) throws DuraAmbiguousMappingException {
		if (!mapping.containsKey(variable)) { mapping.put(variable, new ArrayList<>()); }
		// A second binding for the same variable is rejected, even if it is the same term.
		if (mapping.get(variable).size() > 0) {
			throw new DuraAmbiguousMappingException(
					String.format("variable %s is already contained in this mapping", variable.name));
		} else { mapping.get(variable).add(attribute); }
	}
	
	protected void addMapping(Variable<?> variable, ArrayList<Term<? extends Type>> attributes) throws DuraAmbiguousMappingException {
		if (!mapping.containsKey(variable)) { mapping.put(variable, new ArrayList<>()); }
		// The list is added first and checked after, so on failure the mapping is left holding the
		// extra entries.
		mapping.get(variable).addAll(attributes);
		if (mapping.get(variable).size() > 1) {
			throw new DuraAmbiguousMappingException(
					String.format("variable %s is either already contained in this mapping or ambiguous", variable.name));
		}
	}
	
	private void addMappingUngarded(Variable<?> variable, Term<? extends Type> attribute) {
		if (!mapping.containsKey(variable)) { mapping.put(variable, new ArrayList<>()); }
		assert mapping.get(variable).size() == 0;
		mapping.get(variable).add(attribute);
	}
	
	
	@Override
	public UnambiguousQueryVariables getMappingsMatchingPrefix(String prefix) {
		try {
			// Filtering a mapping that was already unambiguous keeps at most one attribute per
			// variable, so the copy cannot throw.
			return new UnambiguousQueryVariables(super.getMappingsMatchingPrefix(prefix));
		} catch (DuraAmbiguousMappingException e) {
			throw new AssertionError(); //this should be impossible
		}
	}
	@Override
	public UnambiguousQueryVariables dropMappings(String... variableNames) {
		try {
			return new UnambiguousQueryVariables(super.dropMappings(variableNames));
		} catch (DuraAmbiguousMappingException e) {
			throw new AssertionError(); //this should be impossible
		}
	}
	
	/**
	 * retrieves the unique attribute variable the given DuraSL variable is mapped to
	 * @param variable the variable to retrieve the attribute for
	 * @return the attribute term the given variable is bound to
	 * @throws DuraUnknownVariableException if the given variable is not bound
	 */
	public Term<? extends Type> getVariableAttribute(Variable<?> variable) throws DuraUnknownVariableException {
		// Relies on each bound variable having exactly one attribute.
		return getVariableAttributes(variable).get(0);
	}
}
