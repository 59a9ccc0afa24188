/*
 * Models one derivation query: an expression whose result is written to a named output buffer with
 * a declared schema, bound to XML through Simple XML annotations. The constructors convert the
 * origin and the output name into one form and pass them on to the String[] constructor. That
 * constructor splits the name, copies the static flags, and wraps the expression so that it
 * supplies attributes the output schema defines implicitly. check() first validates the
 * expression, then checks that it matches the output: equal attribute sets, static data depending
 * only on static data, and implied tuple constraints. writeTo renders the query as a DERIVE ... BY
 * ... END block.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.analysis.GenericFormulaAnalyser;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.ActionStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.StateStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.cep.tsa.time.ArithmeticRelationFormulaExtractor;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.TemporalSimpleFocusedFormulaAnalyser;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "query")
public class TSA_Query {
	
	/**
	 * Source locations of the query; passed to every TSA_Exception raised here and to the
	 * imbedding operator built in extendExpression.
	 */
	public final FixedCollection<String> origin;

	public final @Attribute(name = "package", required = false, empty = "") String prog_package;

	/**
	 * Package and simple name of the output buffer, taken from the two elements of the name array
	 * given to the String[] constructor.
	 */
	public final String output_prog_package;
	public final String output_simple_name;
	
	@Path("./output/")
	public final @Attribute(name = "name") String output_full_name;
	@Path("./output/")
	public final @ElementUnion({
		@Element(name="event-schema", type=EventStreamSchema.class),
		@Element(name="state-schema", type=StateStreamSchema.class),
		@Element(name="action-schema", type=ActionStreamSchema.class),
		@Element(name="schema", type=TemporalStreamSchema.class)})
		TemporalStreamSchema output_schema;
	/**
	 * Copied from output_schema when the object is built; it does not follow later changes to the
	 * schema.
	 */
	public final boolean output_isStatic;

	@Path("./output/")
	public final @Attribute(name = "type") DTSA_BufferType output_type;
	@ElementUnion({
		@Element(name = "stream", type = TSA_TemporalStreamExpression.class),
		@Element(name = "apply", type = TSA_CompositeExpression.class)})
	public final TSA_Expression expression;
	/**
	 * Taken from the extended expression, so it includes the imbedding operator added by
	 * extendExpression.
	 */
	public final boolean isStatic;

	public final @Element(name = "description", data = true) String description;

	/**
	 * Gives XML serialization the origins as repeated inline "origin" entries, building a new list
	 * on each call.
	 */
	@ElementList(name = "origin", entry = "origin", inline = true)
	ArrayList<String> getOriginList() {
		return new ArrayList<>(this.origin.javaCollection());

	}

	public TSA_Query(String prog_package, String output_full_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			String origin) throws TSA_Exception {
		// A single origin is wrapped in a one-element FixedArray.
		this(prog_package, output_full_name, output_schema, output_type, expression,
				description, new FixedArray<>(false, new String[]{origin}));
	}

	public TSA_Query(String prog_package, String output_full_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			Collection<String> origin) throws TSA_Exception {
		this(prog_package, output_full_name, output_schema, output_type, expression,
				description, new FromJavaCollectionWrapper<>(origin));
	}

	public TSA_Query(String prog_package, String output_full_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			FixedCollection<String> origin) throws TSA_Exception {
		// Java rejects a constructor that invokes itself, so bufferFullName(String) must return
		// the String[] that selects the array constructor, holding the package and the simple
		// name.
		this(prog_package, TSA_SyntaxPatterns.bufferFullName(output_full_name), output_schema, output_type, expression,
				description, origin);
	}

	public TSA_Query(String prog_package, String output_prog_package, String output_simple_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			String origin) throws TSA_Exception {
		this(prog_package, output_prog_package, output_simple_name, output_schema, output_type, expression,
				description, new FixedArray<>(false, new String[]{origin}));
	}

	public TSA_Query(String prog_package, String output_prog_package, String output_simple_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			Collection<String> origin) throws TSA_Exception {
		this(prog_package, output_prog_package, output_simple_name, output_schema, output_type, expression,
				description, new FromJavaCollectionWrapper<>(origin));
	}

	public TSA_Query(String prog_package, String output_prog_package, String output_simple_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			FixedCollection<String> origin) throws TSA_Exception {
		// Packs the package and simple name into the two-element array that the main constructor
		// expects.
		this(prog_package, new String[]{output_prog_package, output_simple_name}, output_schema, output_type,
				expression, description, origin);
	}

	public TSA_Query(String prog_package, String[] output_full_name,
			TemporalStreamSchema output_schema, DTSA_BufferType output_type,
			TSA_Expression expression, String description,
			FixedCollection<String> origin) throws TSA_Exception {
		this.prog_package = prog_package;
		// The array needs at least two elements: index 0 is the package and index 1 is the simple
		// name.
		this.output_prog_package = output_full_name[0];
		this.output_simple_name = output_full_name[1];
		// The stored full name is rebuilt from its parts rather than kept as given.
		this.output_full_name = TSA_SyntaxPatterns.bufferFullName(output_prog_package, output_simple_name);
		this.output_schema = output_schema;
		this.output_isStatic = this.output_schema.isStatic;
		// Checked only when assertions are enabled; without -ea any buffer type is accepted.
		assert (output_type == DTSA_BufferType.WORKING | output_type == DTSA_BufferType.OUTPUT
				| output_type == DTSA_BufferType.LOG);
		this.output_type = output_type;
		this.description = description;
		this.origin = origin;
		
		// Must run after output_schema and origin are assigned, because extendExpression reads
		// both.
		this.expression = this.extendExpression(expression);
		this.isStatic = this.expression.isStatic;
	}
	
	/**
	 * Returns the expression unchanged if it already produces every basic attribute of the output
	 * schema. Otherwise it wraps the expression in an imbedding operator that defines the implicit
	 * attributes of the output schema that the expression lacks.
	 */
	public TSA_Expression extendExpression(TSA_Expression expression) throws TSA_Exception{
		// Output attributes minus expression attributes: output {a, b, t} and expression {a, b}
		// give {t}.
		FixedArrayNavigableSet<String> missingAttributes = FixedArrayNavigableSet.difference(output_schema.basicAttributes.keys(), expression.schema().basicAttributes.keys());
		if (missingAttributes.size() > 0){
			FixedArrayNavigableMap<String, Term<? extends Type>> implicitAttributeSpecifications
				= output_schema.implicitAttributeSpecifications;
			
			de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TypedAttribute<?>> implicitAttributes
				= new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>(implicitAttributeSpecifications.size());
			de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> definitions
				= new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>(implicitAttributeSpecifications.size());
			
			// Keys and values of the map are read by the same index, so name and definition stay
			// paired.
			for (int specification = 0; specification < implicitAttributeSpecifications.size(); specification++){
				String name = implicitAttributeSpecifications.keys().get(specification);
				Term<? extends Type> definition = implicitAttributeSpecifications.values().get(specification);
				assert definition.isTyped;
				// Every implicit specification the expression lacks is added, including those
				// outside missingAttributes. Attributes the expression already has keep their own
				// values.
				if (!expression.schema().hasAttribute(name)){
					TypedAttribute<?> implicitAttribute = Term.attr(name, definition.type);
					implicitAttributes.add(implicitAttribute);
					definitions.add(definition);
				}
			}
			// Each new typed attribute is mapped to its defining term; the composite applies this
			// mapping over the original expression.
			TSA_ImbeddingOperator imbeddingOperator = new TSA_ImbeddingOperator(origin,
					new FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>(
							implicitAttributes.toArray(new TypedAttribute[0]),
							definitions.toArray(new Term[0])));
			return new TSA_CompositeExpression(
					imbeddingOperator,
					expression);
		} else return expression;
	}
	
	
	public boolean isMonotonic(){
		return this.expression.isMonotonic;
	}
	
	/**
	 * Turns any TSA_Exception from check() into false and discards its message.
	 */
	public boolean isValid(){
		try {
			this.check();
			return true;
		} catch (TSA_Exception e) {
			return false;
		}
	};
	
	public void check() throws TSA_Exception{
		// The expression is validated before its schema is compared with the output.
		this.expression.check();
		this.checkValidOutput();
	}
	
	public void checkValidOutput() throws TSA_Exception{
		FixedArrayNavigableSet<String> commonAttributes
			= FixedArrayNavigableSet.intersect(
					this.output_schema.basicAttributes.keys(),
					this.expression.schema().basicAttributes.keys());
		// Output {a, b, c} with expression {a, b, d} gives common {a, b}: 2 < 3, so this throws
		// and lists {c}. With output {a, b} the next check throws and lists {d}. Together the two
		// checks demand equal attribute sets.
		if (commonAttributes.size() < this.output_schema.basicAttributes.size())
			throw new TSA_Exception(origin,
				"The output schema of the query requires attributes that are not produced by the query expression: \n%s",
				FixedArrayNavigableSet.difference(
					this.output_schema.basicAttributes.keys(), commonAttributes));
		if (commonAttributes.size() < this.expression.schema().basicAttributes.size())
			throw new TSA_Exception(origin,
				"The output schema of the query does not contain attributes that are produced by the query expression: \n%s",
				FixedArrayNavigableSet.difference(
					this.expression.schema().basicAttributes.keys(), commonAttributes));
		
		// A static output needs a static expression; a non-static output may still read static
		// data.
		if (this.output_schema.isStatic & !this.expression.isStatic)
			throw new TSA_Exception(origin,
				"Queries deriving static data may depend on static data only.");
		
		// One analyser focuses on identifier-typed terms and one on timestamp-typed terms; gfa
		// reasons with both.
		TemporalSimpleFocusedFormulaAnalyser identifierAnalyser
			= new TemporalSimpleFocusedFormulaAnalyser(BasicTypeID.IDENTIFIER.type);
		TemporalSimpleFocusedFormulaAnalyser timestampAnalyser
			= new TemporalSimpleFocusedFormulaAnalyser(BasicTypeID.TIMESTAMP.type);
		GenericFormulaAnalyser gfa = new GenericFormulaAnalyser(identifierAnalyser, timestampAnalyser);
		
		// Keeps only the atomic conditions that either analyser pre-adapts; all other constraints
		// are left out of the implication test below.
		Filter<AtomicConditionFormula> focus
			= AbstractFilter.orFilter(identifierAnalyser.preAdaptfocus, timestampAnalyser.preAdaptfocus);
		
		// Joins the expression's tuple constraints into one conjunction, flattens it, renames
		// atomic terms with the clock-analysis prefixer, then enhances it for clock analysis.
		ConditionFormula expressionTupleConstaints
			= ArithmeticRelationFormulaExtractor.enhaceClockAnalysis(ConditionFormula.and(
				this.expression.schema().tupleConstraints()).flaten().replaceAtomicTerm(
					ArithmeticRelationFormulaExtractor.enhaceClockAnalysisVariablePrefixer));
		
		// Both sides are restricted to the same focus and normalized; the expression's constraints
		// must imply the output's constraints.
		if (!gfa.implies(
				expressionTupleConstaints.focus(focus).normalize(),
				ConditionFormula.and(this.output_schema.tupleConstraints()).focus(focus).normalize()))	
			throw new TSA_Exception(origin,
				"The query expression does not enforce the tuple constraints of the output type.");
		
		
	}
	
	/**
	 * Writes the header "DERIVE <output type> <full name> BY" at indentDepth, the expression one
	 * level deeper, then "END" on its own line at indentDepth.
	 */
	public void writeTo(StringBuilder sb, int indentDepth) {

		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("DERIVE ");
		sb.append(this.output_type.toString());
		sb.append(" ");
		sb.append(this.output_full_name);
		sb.append(" BY");
		sb.append("\n");

		this.expression.writeTo(sb, indentDepth + 1);

		// Ends the expression's last line so that END starts a new line.
		sb.append("\n");

		// END
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("END");

	}

	/**
	 * Starts at indent depth 0.
	 */
	public void writeTo(StringBuilder sb) {
		this.writeTo(sb, 0);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		this.writeTo(sb);
		return sb.toString();
	}

}
