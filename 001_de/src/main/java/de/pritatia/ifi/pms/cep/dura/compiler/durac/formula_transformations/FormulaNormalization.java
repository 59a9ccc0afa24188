/*
 * Normalizes terms and condition formulas after the inherited variable substitution. Atomic terms
 * are replaced using MapTypeAttributes built from the stream schema, interval functions are
 * rewritten by MapRewriteIntervalFunctions, and type functions are mapped by MapTypeFunctions.
 * Formulas also pass through MapRewriteTimeRelations between the interval and type-function steps.
 * Adapters report checked compile errors by throwing DuraCExceptionWrapper, and both apply methods
 * unwrap it and rethrow its cause.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.ConstDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;

import java.util.Map;

public class FormulaNormalization extends VariableSubstitution {
	private final MapTypeAttributes typeAttributes;
	
	public FormulaNormalization(VariableSubstitution substitution, TemporalStreamSchema schema) {
		super(substitution);
		this.typeAttributes = new MapTypeAttributes(schema);
	}
	
	public FormulaNormalization(UnambiguousQueryVariables variables, TemporalStreamSchema schema, Map<String, String> substitutePrefix,
			ConstDefinitions constants, Preamble preamble) {
		super(variables, substitutePrefix, constants, preamble);
		this.typeAttributes = new MapTypeAttributes(schema);
	}
	
	public FormulaNormalization(UnambiguousQueryVariables variables, TemporalStreamSchema schema,
			ConstDefinitions constants, Preamble preamble) {
		super(variables, constants, preamble);
		this.typeAttributes = new MapTypeAttributes(schema);
	}
	
	
	@Override
	public Term<? extends Type> apply(Term<?> term) throws DuraUnspecificCompliationException {
		try {
			Term<?> result = term;
			result = super.apply(term);
			result = result.replaceAtomicTerm(typeAttributes);
			// adapt recurses into composite arguments itself, so one call rewrites every interval
			// function in the term; terms skip the time-relation step, which only works on atomic
			// formulas.
			result = MapRewriteIntervalFunctions.instance.adapt(result);
			return MapTypeFunctions.instance.adapt(result);
		} catch (DuraCExceptionWrapper e) {
			throw e.cause;
		}		
	}
	
	@Override
	public ConditionFormula apply(ConditionFormula formula) throws DuraUnspecificCompliationException {
		try {
			ConditionFormula result = formula;
			result = super.apply(result);
			result = result.replaceAtomicTerm(typeAttributes);
			result = result.replaceTerm(MapRewriteIntervalFunctions.instance);
			// Time relations are rewritten after interval functions, so they no longer contain
			// relative timer or begin/end functions.
			result = result.replaceAtomicFormula(MapRewriteTimeRelations.instance);
			result = result.replaceTerm(MapTypeFunctions.instance);
			return result;
		} catch (DuraCExceptionWrapper e) {
			throw e.cause;
		}
	}
}
