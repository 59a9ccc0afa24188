package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeInterval;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAmbiguousMappingException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownAttributeException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownVariableException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.UntypedVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.antlr.runtime.tree.Tree;

/**
 * represents a binding of DuraSL variables to attribute variables
 * a variable may be bound to several attributes, e.g. when it occurs in several event queries
 */
public class QueryVariables {

	/**
	 * Each variable maps to its distinct terms in the order they were added. A list is never
	 * empty, and its first term is the one dropAmbiguousMappings keeps and the others are equated
	 * with.
	 */
	protected final HashMap<Variable<?>, ArrayList<Term<? extends Type>>> mapping = new HashMap<>();

	public QueryVariables() { }

	/**
	 * Collects the variables of an atomic event query: the query identifier, which stands for the
	 * id and for the reception time of the event, and every variable of the query term, which
	 * stands for the attribute at its path below the identifier.
	 */
	public QueryVariables(DuraTree query, DuraSchema schema, Preamble preamble) throws DuraUnspecificCompliationException {
		DuraTree identifier = query.getChild(0);
		String identifierName = identifier.getChild(0).getText();

		// The identifier is bound twice: to its id attribute and, through a time interval variable
		// of the same name, to its reception time.
		Variable<?> idVariable = variableFromToken(identifier);
		addTerm(idVariable, BasicTypeAttribute.create(TSA_SyntaxPatterns.attributeName(identifierName, "id"),
				BasicTypeID.IDENTIFIER));
		addTerm(NamedTypeVariable.create(idVariable.name, TypeDefinitions.TIME_INTERVAL), new TimeInterval(
				TimestampAttribute.create(TSA_SyntaxPatterns.attributeName(identifierName, "reception-time", "begin")),
				TimestampAttribute.create(TSA_SyntaxPatterns.attributeName(identifierName, "reception-time", "end"))));

		// The term's own text names the queried event stream, which gives the attribute types.
		DuraTree queryTerm = query.getChild(1).getChild(0);
		TemporalStreamSchema streamSchema = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT, preamble,
				queryTerm.getText()).schema;
		for (int i = 0; i < queryTerm.getChildCount(); i++)
			collectTermVariables(queryTerm.getChild(i), new Stack<String>(), identifierName, streamSchema);
	}

	/**
	 * Binds the variables of a query term to the attributes at their paths, typed by the schema of
	 * the queried stream.
	 */
	private void collectTermVariables(DuraTree term, Stack<String> path, String identifierName,
			TemporalStreamSchema streamSchema) throws DuraUnknownAttributeException {
		switch (term.getType()) {
		case 65:
			// Pushing before the children and popping after leaves the parent path for the next
			// sibling.
			path.push(term.getText());
			for (int i = 0; i < term.getChildCount(); i++)
				collectTermVariables(term.getChild(i), path, identifierName, streamSchema);
			path.pop();
			break;
		case 71:
		case 73:
			// The path from the term root names the attribute whose schema type the variable
			// takes.
			String attribute = DuraCQueryCompiler.joinPath(path);
			try {
				addTerm(variableFromToken(term), Term.attr(TSA_SyntaxPatterns.attributeName(identifierName, attribute),
						streamSchema.typeOf(attribute)));
			} catch (TSA_TypeException e) {
				// A path the stream schema doesn't know becomes an unknown attribute, named with
				// its identifier.
				throw new DuraUnknownAttributeException(String.format("unknown attribute: %s",
						TSA_SyntaxPatterns.attributeName(identifierName, attribute)));
			}
			break;
		// Other nodes bind nothing and their children are not visited.
		default:
			break;
		}
	}

	protected void addTerm(Variable<?> variable, Term<? extends Type> term) {
		if (!mapping.containsKey(variable))
			mapping.put(variable, new ArrayList<Term<? extends Type>>());
		// Duplicates, by Term equality, are skipped, so each variable's list keeps first-seen
		// order.
		if (!mapping.get(variable).contains(term))
			mapping.get(variable).add(term);
	}

	/**
	 * An identifier such as "event e" is an identifier variable named "event e"; "var X" is the
	 * variable X. A typed variable "var X : int" is the variable X as well: its attribute is typed
	 * by the value it is bound to.
	 */
	public static Variable<?> variableFromToken(Tree token) {
		switch (token.getType()) {
		case 41:
			return BasicTypeVariable.create(String.format("%s %s", token.getText(), token.getChild(0).getText()),
					BasicTypeID.IDENTIFIER);
		case 73:
			// A plain variable's name is its first child, a typed one's its second; the type node
			// itself is ignored.
			return UntypedVariable.create(token.getChild(0).getText());
		case 71:
			return UntypedVariable.create(token.getChild(1).getText());
		default:
			throw new UnexpectedTokenException((DuraTree) token);
		}
	}

	/**
	 * Binds a variable introduced by a unification to a new attribute of the same name.
	 */
	public static UnambiguousQueryVariables generateImplicitAttribute(UntypedVariable variable, Type type) {
		// The attribute is named exactly like the variable, with no identifier before it.
		return new UnambiguousQueryVariables(variable, Term.attr(variable.name, type));
	}

	public static QueryVariables unionUnambiguousMappings(QueryVariables... variables) {
		return unionUnambiguousMappings(Arrays.asList(variables));
	}

	public static QueryVariables unionUnambiguousMappings(Collection<? extends QueryVariables> variables) {
		// Terms keep the order of the arguments, so the first collection that binds a variable
		// decides its first term. No arguments give an empty result.
		QueryVariables result = new QueryVariables();
		for (QueryVariables vars : variables)
			for (Variable<?> variable : vars.mapping.keySet())
				for (Term<? extends Type> term : vars.mapping.get(variable))
					result.addTerm(variable, term);
		return result;
	}

	public UnambiguousQueryVariables convertToUnambiguousMapping() throws DuraAmbiguousMappingException {
		return new UnambiguousQueryVariables(this);
	}

	/**
	 * A variable bound to several attributes demands that all of them are equal.
	 */
	public ConditionFormula compileImplicitVariableUnifications() {
		ArrayList<ConditionFormula> equalities = new ArrayList<>();
		for (Variable<?> variable : mapping.keySet()) {
			ArrayList<Term<? extends Type>> terms = mapping.get(variable);
			// Every further term is equated with the first: terms t0, t1, t2 give t0 = t1 and t0 =
			// t2. A single term adds nothing, and no equalities at all give Top.
			for (int i = 1; i < terms.size(); i++)
				equalities.add(new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, terms.get(0), terms.get(i)));
		}
		if (equalities.isEmpty())
			return ConditionFormula.Top;
		return new ConjunctiveConditionFormula(equalities);
	}

	/**
	 * Of a variable bound also outside the given query identifiers, the bindings into these
	 * identifiers are removed, so that the remaining bindings refer to the other queries.
	 */
	public QueryVariables filterAmbiguosMatchingMappings(Set<String> identifiers) {
		QueryVariables result = new QueryVariables();
		for (Variable<?> variable : mapping.keySet()) {
			ArrayList<Term<? extends Type>> outside = new ArrayList<>();
			for (Term<? extends Type> term : mapping.get(variable))
				if (!identifiers.containsAll(prefixes(term)))
					outside.add(term);
			// If every term is inside, all of them are kept.
			for (Term<? extends Type> term : outside.isEmpty() ? mapping.get(variable) : outside)
				result.addTerm(variable, term);
		}
		return result;
	}

	/**
	 * Removes every binding into one of the given query identifiers.
	 */
	public QueryVariables dropMappingsMatchingPrefix(Set<String> identifiers) {
		QueryVariables result = new QueryVariables();
		for (Variable<?> variable : mapping.keySet())
			for (Term<? extends Type> term : mapping.get(variable))
				if (!identifiers.containsAll(prefixes(term)))
					result.addTerm(variable, term);
		return result;
	}

	/**
	 * Keeps the bindings to attributes at or below the given attribute path.
	 */
	public QueryVariables getMappingsMatchingPrefix(String prefix) {
		QueryVariables result = new QueryVariables();
		for (Variable<?> variable : mapping.keySet())
			for (Term<? extends Type> term : mapping.get(variable)) {
				boolean matches = true;
				for (String name : term.AttributeNames())
					matches &= name.equals(prefix) || name.startsWith(prefix + ".");
				// A term without attribute names would match vacuously, so it is left out.
				if (matches && !term.AttributeNames().isEmpty())
					result.addTerm(variable, term);
			}
		return result;
	}

	public QueryVariables dropMappings(String... variableNames) {
		HashSet<String> names = new HashSet<>(Arrays.asList(variableNames));
		QueryVariables result = new QueryVariables();
		for (Variable<?> variable : mapping.keySet())
			if (!names.contains(variable.name))
				for (Term<? extends Type> term : mapping.get(variable))
					result.addTerm(variable, term);
		return result;
	}

	/**
	 * Keeps the first binding of every variable. The implicit unifications of a variable demand
	 * that all its bindings are equal, so they have to be compiled before.
	 */
	public UnambiguousQueryVariables dropAmbiguousMappings() {
		UnambiguousQueryVariables result = new UnambiguousQueryVariables();
		for (Variable<?> variable : mapping.keySet())
			result.addTerm(variable, mapping.get(variable).get(0));
		return result;
	}

	public Set<Variable<?>> getVariables() {
		// The live key set of the mapping; removing from it removes the variable.
		return mapping.keySet();
	}

	public ArrayList<Term<? extends Type>> getVariableAttributes(Variable<?> variable) throws DuraUnknownVariableException {
		if (!mapping.containsKey(variable))
			throw new DuraUnknownVariableException(variable);
		// The live list; changes to it change this binding.
		return mapping.get(variable);
	}

	/**
	 * @return the names of the variables bound to the given attribute
	 */
	public Set<String> getVariablesMatchingAttribute(String attribute) {
		Set<String> result = new HashSet<>();
		for (Variable<?> variable : mapping.keySet())
			for (Term<? extends Type> term : mapping.get(variable))
				if (term.AttributeNames().contains(attribute))
					result.add(variable.name);
		return result;
	}

	/**
	 * @return the query identifiers (first name components) of the attributes in a term
	 */
	private static Set<String> prefixes(Term<?> term) {
		Set<String> result = new HashSet<>();
		for (String name : term.AttributeNames())
			result.add(TSA_SyntaxPatterns.splitAttributeName(name)[0]);
		return result;
	}
}
