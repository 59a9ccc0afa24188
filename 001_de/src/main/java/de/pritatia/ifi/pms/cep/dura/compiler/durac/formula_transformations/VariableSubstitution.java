/*
 * Rewrites a term or condition formula in three passes over its atomic terms: attribute prefix
 * substitution, then constant replacement, then variable replacement. The adapters are built once
 * per instance. Errors that the adapters wrap in DuraCExceptionWrapper are unwrapped back to their
 * cause for the caller.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.ConstDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;

import java.util.HashMap;
import java.util.Map;

public class VariableSubstitution
{
	private final MapRelpaceConstants replaceConstants;
	private final MapReplaceVariables replaceVariables;
	private final MapSubstituteAttributePrefix substitutePrefix;
	
	/**
	 * The copy shares the same three adapter objects rather than building new ones.
	 */
	public VariableSubstitution(VariableSubstitution substitution)
	{
		replaceConstants = substitution.replaceConstants;
		replaceVariables = substitution.replaceVariables;
		substitutePrefix = substitution.substitutePrefix;
	}
	
	public VariableSubstitution(UnambiguousQueryVariables variables, ConstDefinitions constants, Preamble preamble)
	{
		// An empty prefix map makes the prefix pass leave every term unchanged.
		this(variables, new HashMap<String, String>(), constants, preamble);
	}
	
	public VariableSubstitution(UnambiguousQueryVariables variables, Map<String, String> substitutePrefix, ConstDefinitions constants, Preamble preamble)
	{
		this.replaceConstants = new MapRelpaceConstants(constants, preamble);
		this.replaceVariables = new MapReplaceVariables(variables);
		this.substitutePrefix = new MapSubstituteAttributePrefix(substitutePrefix);
	}
	
	public Term<?> apply(Term<?> term) throws DuraUnspecificCompliationException
	{
		try
		{
			Term<?> result = term;
			// Prefixes are renamed first, so the constant and variable passes see the renamed
			// attribute names.
			result = result.replaceAtomicTerm(this.substitutePrefix);
			result = result.replaceAtomicTerm(this.replaceConstants);
			result = result.replaceAtomicTerm(this.replaceVariables);
			return result;
		}
		catch(DuraCExceptionWrapper e)
		{
			// Unwraps the error that an adapter wrapped and rethrows its cause to the caller.
			throw e.cause;
		}
	}
	
	/**
	 * Same three passes in the same order as the Term overload, applied to every atomic term of
	 * the formula.
	 */
	public ConditionFormula apply(ConditionFormula formula) throws DuraUnspecificCompliationException
	{
		try
		{
			ConditionFormula result = formula;
			result = result.replaceAtomicTerm(this.substitutePrefix);
			result = result.replaceAtomicTerm(this.replaceConstants);
			result = result.replaceAtomicTerm(this.replaceVariables);
			return result;
		}
		catch(DuraCExceptionWrapper e)
		{
			throw e.cause;
		}
	}
}
