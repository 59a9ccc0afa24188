/*
 * Builds a single SQL query step by step from relational operations on event attributes, then
 * renders it as text. Callers add inputs first. After that they may add WHERE conditions, one
 * grouping, aggregations and HAVING conditions, and finally projections, renames or computed
 * definitions. As an alternative, a single input can be combined with one other input by EXCEPT,
 * or with any number of inputs by UNION ALL. The state field records the latest kind of step; each
 * canAdd/checkAdd pair rejects a step that comes out of order or uses unknown attributes before
 * its add method changes the shared fields. writeTo emits the clauses in SQL order, numbering
 * nested inputs with running counters that match aliasMapping, while writeTerm and writeCondition
 * translate term and condition trees into SQL expressions.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AggregationFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BooleanTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.BooleanValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.CastFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConstantLiteral;
import de.pritatia.ifi.pms.cep.tsa.conditions.DisjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DoubleValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.FloatValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Function;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.IntValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.LongValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.NegatedConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Parameter;
import de.pritatia.ifi.pms.cep.tsa.conditions.ReferenceValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.StringValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.Value;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * The factory is mutable and is never reset. Once a step moves the state forward, earlier kinds of
 * steps are refused. toSubquery wraps the whole factory as an input that another factory can use.
 */
public class SQL_ExpressionFactory {
	/**
	 * Supplies string escaping (escape), SQL type names (SQLType) and the driver, which decides
	 * the EXCEPT keyword and how sequence values are fetched.
	 */
	public final SQL_Translation sql_translation;
	
	/**
	 * Ordinal order is the order in which operations may be applied. Every can-method compares
	 * ordinals, so inserting or reordering constants changes which steps are legal and which
	 * schema is reported.
	 */
	enum FactoryState{
		EMPTY, SINGLE_INPUT, CROSSPRODUCT, SELECTION, GROUPING, AGGREGATION, HAVING, PROJECTION_IMBED, EXCEPT, UNION_ALL
	}
	/**
	 * The latest kind of step applied. It starts as EMPTY and only the add methods change it.
	 */
	FactoryState state;
	/**
	 * Maps each output attribute name to its defining term. It stays null, rendered as SELECT *,
	 * until a projection, rename, definition or aggregation needs it. initOutput then seeds it
	 * with identity attributes.
	 */
	FixedArrayNavigableMap<String, Term<?>> output = null;
	/**
	 * HAVING condition, built by conjunction in addSelection once a grouping exists. Top means no
	 * HAVING clause is written.
	 */
	ConditionFormula having= ConditionFormula.Top;
	/**
	 * Grouping attributes given to addGrouping. They are stored as passed, and after grouping they
	 * form the pre-output schema.
	 */
	FixedArrayNavigableSet<String> grouping = null;
	/**
	 * Set by addGrouping. It makes preOutputSchema return the grouping and makes writeGrouping
	 * emit GROUP BY.
	 */
	boolean hasGrouping=false;
	/**
	 * WHERE condition, built by conjunction while the state is at most SELECTION. Top means no
	 * WHERE clause.
	 */
	ConditionFormula selection = ConditionFormula.Top;
	
	/**
	 * Merged attribute names of all inputs. checkAddInputs keeps them disjoint for cross products;
	 * EXCEPT and UNION ALL inputs share identical names instead.
	 */
	FixedArrayNavigableSet<String> inputSchema=new FixedArrayNavigableSet<>();
	/**
	 * Starts as an empty array, not null. The counters, alias mapping and formatingLength
	 * therefore work on a factory without inputs.
	 */
	FixedArray<SQL_ExpressionFactoryInput> inputs =new FixedArray<>(new SQL_ExpressionFactoryInput[0]);
	/**
	 * Running sums of each input's numberOfDirectInputs(true) and numberOfSubqueries(true),
	 * accumulated in uncheckedAddInputs.
	 */
	int numberOfDirectInputs=0;
	int numberOfSubqueries=0;

	
	/**
	 * @return the schema this expression factory operates (i.e., reads or writes event data) on.
	 * Contains all attribute names visible at the top level output of the SQL query to be generated. 
	 */
	public FixedArrayNavigableSet<String> schema() {
		// States AGGREGATION, HAVING and PROJECTION_IMBED expose the output frame's names. Earlier
		// states, EXCEPT and UNION_ALL fall through to the pre-output schema. For example, after
		// addGrouping({g}) followed by addAggregation({n: COUNT(x)}), the schema is {g, n}.
		if ((FactoryState.AGGREGATION.ordinal()<=(state.ordinal())) & (state.ordinal()<FactoryState.EXCEPT.ordinal())) {
			return output.keys();
		}else {			
			return preOutputSchema();
		}
	}
	
	

	protected FixedArrayNavigableSet<String> preOutputSchema(){
		// Only between GROUPING and PROJECTION_IMBED, and only when a grouping exists, do the
		// visible names shrink to the grouping attributes.
		if (hasGrouping & (FactoryState.GROUPING.ordinal()<=(state.ordinal())) & (state.ordinal()<FactoryState.EXCEPT.ordinal())) {
			return grouping;
		}else {
			return preGroupingSchema();
		}
	}



	protected FixedArrayNavigableSet<String> preGroupingSchema() {
		// Every non-empty state has at least one input, so the merged input names are the base
		// schema. An EMPTY factory has no schema, which is why schema-based checks throw
		// IllegalStateException there.
		if (state.ordinal()>FactoryState.EMPTY.ordinal()) {
			return inputSchema;
		}
		else
			throw new IllegalStateException(state.toString());
	}


	public SQL_ExpressionFactory(SQL_Translation sql_translation) {
		this.sql_translation=sql_translation;
		// The factory starts with no inputs. addInputs must be called before any other step, since
		// every other can-method requires at least SINGLE_INPUT; canAddProjection also admits
		// EMPTY, but its schema lookup then throws.
		state= FactoryState.EMPTY;
	}
	
	public SQL_ExpressionFactory(SQL_Translation sql_translation,SQL_ExpressionFactoryInput... inputs) {		
		// Wraps the varargs and delegates to the FixedArray constructor, which validates them
		// through addInputs.
		this(sql_translation,new FixedArray<SQL_ExpressionFactoryInput>(inputs));
	}
	
	public SQL_ExpressionFactory(SQL_Translation sql_translation,FixedArray<SQL_ExpressionFactoryInput> inputs) {		
		this(sql_translation);		
		// Passing no inputs makes addInputs throw IllegalArgumentException, so these constructors
		// never produce an EMPTY factory.
		addInputs(inputs);

	}
	public boolean canAddProjection() {
		// Projection is allowed in every state up to PROJECTION_IMBED, so repeated projections are
		// allowed. It is refused after EXCEPT or UNION ALL.
		return (state.ordinal()<=FactoryState.PROJECTION_IMBED.ordinal());
	}
	
	public void checkAddProjection(FixedArrayNavigableSet<String> retain) {
		if (canAddProjection()) {
			// An empty projection would leave SELECT without attributes, so at least one name is
			// required.
			if(retain.size()<=0)
				throw new IllegalArgumentException("Projection must preserve at least one attribute.");
			// The retained names must be visible at this point. After a grouping, for example,
			// only grouping and aggregate names qualify.
			if(!schema().containsAll(retain))
				throw new IllegalArgumentException("Projection contains undefined attributes.");
		}else {
			throw new IllegalStateException(state.toString());
		}
	}
	/**
	 * Add a projection to the query.
	 * @param retain, the list of attributes to retain. SQL does not guarantee that these attributes are output in the order they appear here, on the engines known to us, the values are returned in a lexiographic order by default (refer to the respective manual for definitions on "natural order")
	 */
	public void addProjection(FixedArrayNavigableSet<String> retain) {
		checkAddProjection(retain);
		// The output frame is created lazily, as identity attributes over the pre-output schema,
		// so there is something to project from.
		if(output==null) {
			initOutput();
		}
		// both key sets are sorted, so the retained definitions are found in a single pass
		Term<?>[] retainedDefinitions= new Term[retain.size()];
		int attribute=0;
		for (int retainedAttribute=0; retainedAttribute < retainedDefinitions.length; retainedAttribute++) {
			// Two-pointer walk over sorted keys. The containment check guarantees each retained
			// name is eventually matched. For output keys [a,b,c,d] and retain [b,d], the walk
			// skips a, takes b's definition at index 1, moves to index 2, skips c and takes d at
			// index 3.
			while(retain.get(retainedAttribute).compareTo(output.keys().get(attribute))>0)
				attribute++;
			retainedDefinitions[retainedAttribute]=output.values().get(attribute);
			attribute++;
		}
		// The retained set becomes the new key set, paired position by position with the
		// definitions collected above. Definitions of dropped names are discarded.
		output= new FixedArrayNavigableMap<String, Term<?>>(retain,new FixedArray<>(false,retainedDefinitions));
		// Moving to PROJECTION_IMBED closes off selection, grouping and aggregation for this
		// factory.
		state = FactoryState.PROJECTION_IMBED;
	}
	
	
	/**
	 * Check if a subframe is imbedded into an output frame or add arithmetic functions to the output frame.
	 */
	public boolean canAddDefinitions(FixedArrayNavigableMap<String, Term<?>> newAttributes) {		
		// Definitions are only possible once inputs exist and before EXCEPT or UNION ALL. Outside
		// that range the answer is false rather than an exception.
		if ((FactoryState.SINGLE_INPUT.ordinal()<=(state.ordinal()))&((state.ordinal()<=FactoryState.PROJECTION_IMBED.ordinal()))) {
			int numberOfNewAttributes= newAttributes.size();
			for (int newAttribute = 0; newAttribute < numberOfNewAttributes; newAttribute++) {
				Term<?> definition= newAttributes.values().get(newAttribute);
				// A definition is refused when all its attributes are in the current schema but
				// some are not in the pre-output schema. Such a definition reads a name that
				// exists only as an output definition of this same SELECT. Aggregations,
				// parameters and other term kinds are not tested here.
				if ((definition instanceof Attribute||definition instanceof TupleFunction||definition instanceof ConditionFormula||definition instanceof ClockFunction||definition instanceof Value)&&schema().containsAll(definition.AttributeNames())&&!preOutputSchema().containsAll(definition.AttributeNames())) //check for subframe imbed operations
					return false;
			}					
			return true;
		}else
			return false;
	}

	public void checkAddDefinitions(FixedArrayNavigableMap<String, Term<?>> newAttributes) {		
		if (canAddDefinitions(newAttributes)) {
			int numberOfNewAttributes= newAttributes.size();
			for (int newAttribute = 0; newAttribute < numberOfNewAttributes; newAttribute++) {
				String newAttributeName=newAttributes.keys().get(newAttribute);
				Term<?> definition= newAttributes.values().get(newAttribute);
				// Every new name must match the attribute-name syntax and must not clash with a
				// currently visible attribute. This keeps output keys unique when merged.
				if(!TSA_SyntaxPatterns.isValidAttributeName(newAttributeName))
					throw new IllegalArgumentException("Invalid attribute name: "+newAttributeName);
				if(schema().contains(newAttributeName))
					throw new IllegalArgumentException("Schema already contains attribute with name: "+newAttributeName);
				
				// Aggregations need a grouping step first. canAddAggregation only accepts GROUPING
				// or AGGREGATION, so grouping is non-null in the loop below.
				if (definition instanceof AggregationFunction<?>) {
					if (!canAddAggregation())
						throw new IllegalStateException();					
					FixedArrayNavigableSet<String> usedAttributes =  definition.AttributeNames();
					// Aggregated attributes must come from the raw inputs, not from output
					// definitions.
					if(!preGroupingSchema().containsAll(usedAttributes))
						throw new IllegalArgumentException("Aggregation uses attributes that are not contained in the schema.");		
					// Aggregating a grouping attribute is rejected. For example, with grouping
					// {g}, SUM(g) throws while SUM(x) passes.
					for (String usedAttribute:usedAttributes) {
						if (grouping.contains(usedAttribute))
							throw new IllegalArgumentException("Aggregation uses grouping attributes.");
					}
					
				}else if (definition instanceof Attribute|definition instanceof TupleFunction|definition instanceof ConditionFormula|definition instanceof ClockFunction|definition instanceof Parameter|definition instanceof Value) {
						if(!schema().containsAll(definition.AttributeNames()))
							throw new IllegalArgumentException("Definition uses undefined attributes.");
						if(!preOutputSchema().containsAll(definition.AttributeNames()))
							throw new IllegalArgumentException("Definition uses undefined attributes.");
				}else
					throw new IllegalArgumentException("Illegal definition: "+definition);
			}
		}else {			
			throw new IllegalStateException();
		}
	}
	
	public void addDefinitions(FixedArrayNavigableMap<String, Term<?>> newAttributes) {
		checkAddDefinitions(newAttributes);
		if(output==null) {
			initOutput();
		}		
		// The new definitions join the existing output frame. checkAddDefinitions has already
		// rejected name clashes with the visible schema.
		output= FixedArrayNavigableMap.merge(output, newAttributes);
		// addAggregation overrides this state with AGGREGATION right afterwards, so further
		// aggregations and HAVING conditions stay possible.
		state= FactoryState.PROJECTION_IMBED;
	}


	/**
	 * Note that simple renames can be implemented by double projection, but the optimized implementation below is cleaner.
	 */
	public boolean canAddRename() {
		// Renaming uses the same state window as definitions: after inputs exist and before EXCEPT
		// or UNION ALL.
		return ((FactoryState.SINGLE_INPUT.ordinal() <= (state.ordinal()))) & ((state.ordinal() <=FactoryState.PROJECTION_IMBED.ordinal()));
	}
	
	
	
	public void checkAddRename(FixedArrayNavigableMap<String, String> simpleRename) {
		if (canAddRename()) {
			// Keys of the map are the new names and values are the old names they take their
			// definitions from.
			for (String newName : simpleRename.keys()) {
				if (!TSA_SyntaxPatterns.isValidAttributeName(newName))
					throw new IllegalArgumentException("Invalid argument name: " + newName);
			}
			FixedArrayNavigableSet<String> schema = schema();
			// Old names are checked against the visible schema. The same old name may appear under
			// several new names, which outputs one definition more than once.
			for (String oldName : simpleRename.values()) {
				if (!schema.contains(oldName))
					throw new IllegalArgumentException("Rename uses undefined attribute: " + oldName);
			}
		}else
			throw new IllegalStateException(state.toString());
	}
	
	public void addRename(FixedArrayNavigableMap<String, String> simpleRename) {
		checkAddRename(simpleRename);
		// Renaming acts on the output frame, so an identity frame is created first if none exists
		// yet.
		if(output==null)
			initOutput();
		int numberOfAttributes = simpleRename.size();
		Term<?>[] reorderedDefinitions = new Term[numberOfAttributes];

		// Definitions are gathered in the sorted order of the new names. Attributes not mentioned
		// in the map are dropped. For example, with output {a, b} and rename {x→b}, the result is
		// only {x: definition of b}.
		for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
			String oldName = simpleRename.values().get(attribute);
			int oldNameIndex = output.keys().indexOf(oldName);
			if (oldNameIndex < 0)
				throw new IllegalArgumentException("Invalid mapping to non existing attribute: " + oldName);
			reorderedDefinitions[attribute] = output.values().get(oldNameIndex);
		}
		// The new keys replace the whole frame, so the rename also acts as a projection onto the
		// renamed attributes.
		output = new FixedArrayNavigableMap<String, Term<?>>(simpleRename.keys(), new FixedArray<>(reorderedDefinitions));
		state = FactoryState.PROJECTION_IMBED;
	}
	
	
	
	
	
	
	
	protected void initOutput() {
		// Must only run once. Every caller checks output for null first, so existing definitions
		// are never overwritten.
		assert output == null;
		FixedArrayNavigableSet<String> outputNames = preOutputSchema();
		// Each visible pre-output name maps to an attribute term of the same name. After a
		// grouping only the grouping attributes are included.
		FixedArray<Attribute<?>> outputTerms = new FixedArray<>(new CollectionAdapter<String, Attribute<?>>(outputNames) {
			@Override
			public Attribute<?> adapt(String source) {
				return Term.attr(source);
			}
		});
		
		
		output = new FixedArrayNavigableMap<>(outputNames, outputTerms);
	}
	
	public boolean  canAddAggregation() {
		// Aggregations are legal only right after grouping or after earlier aggregations. A
		// grouping is therefore required before COUNT, SUM and the like.
		return (FactoryState.GROUPING.ordinal() <= (state.ordinal())) & ((state.ordinal() <= FactoryState.AGGREGATION.ordinal()));		
	}
	
	public void checkAddAggregation(FixedArrayNavigableMap<String, Term<?>> newAttributes) {
		if (this.canAddAggregation()) {
			// All values must be aggregation functions before the shared definition checks run, so
			// non-aggregate terms cannot enter through this path.
			for (Term<?> definition : newAttributes.values()) {
				if (!(definition instanceof AggregationFunction))
					throw new IllegalArgumentException(definition.toString()+"is not an aggregation function.");
			}
			checkAddDefinitions(newAttributes);
		}else {
			throw new IllegalStateException();
		}
	}
	
	public void addAggregation(FixedArrayNavigableMap<String, Term<?>> newAttributes) {
		checkAddAggregation(newAttributes);
		// addDefinitions repeats the checks and merges the aggregations into the output frame,
		// which is seeded with the grouping attributes on first use.
		addDefinitions(newAttributes);
		// Restores AGGREGATION after addDefinitions set PROJECTION_IMBED. This keeps
		// canAddAggregation and canAddSelection (as HAVING) open.
		state = FactoryState.AGGREGATION;
	}
	
	public boolean canAddGrouping() {
		// Grouping can be added once, after inputs and optional WHERE conditions. Reaching
		// GROUPING closes this window.
		return (FactoryState.SINGLE_INPUT.ordinal() <= (state.ordinal())) & (state.ordinal() < FactoryState.GROUPING.ordinal());
	}
	
	public void checkAddGrouping(FixedArrayNavigableSet<String> grouping) {		
		if (canAddGrouping()) {
			// The grouping attributes must be visible input attributes. A grouping over an empty
			// set is not rejected here, although writeGrouping asserts at least one attribute.
			if (!schema().containsAll(grouping))
				throw new IllegalArgumentException("Schema does not contain all attributes contained in the grouping.");
		}
		else
			throw new IllegalStateException();
	}
	
	public void addGrouping(FixedArrayNavigableSet<String> grouping) {		
		checkAddGrouping(grouping);
		// From now on preOutputSchema, and therefore schema(), reports only these attributes until
		// an output frame exists.
		this.grouping = grouping;
		this.hasGrouping = true;
		state = FactoryState.GROUPING;
	}
	
	public boolean canAddSelection() {
		// Selections are accepted from SINGLE_INPUT through HAVING. Which clause receives them
		// depends on the state at the time.
		return (FactoryState.SINGLE_INPUT.ordinal() <= (state.ordinal())) & (state.ordinal() < FactoryState.PROJECTION_IMBED.ordinal());
	}
	
	public void checkAddSelection(ConditionFormula selection) {		
		if (!canAddSelection())			
			throw new IllegalStateException();
		if (!schema().containsAll(selection.AttributeNames()))
			throw new IllegalArgumentException("Selection condition contains attributes that are not contained in the schema.");
	}
	
	public void addSelection(FixedArray<ConditionFormula> selection) {
		// A list of conditions is treated as their conjunction.
		addSelection(new ConjunctiveConditionFormula(selection));
	}
	
	/**
	 * Add a selection condition, either to the WHERE clause or, after grouping, to the HAVING clause.
	 */
	public void addSelection(ConditionFormula selection) {	
		checkAddSelection(selection);		
		// Before grouping, conditions are conjoined into WHERE and flattened. For example, Top AND
		// (a > 1) flattens to a > 1.
		if (state.ordinal() <= FactoryState.SELECTION.ordinal()) {
			this.selection = new ConjunctiveConditionFormula(this.selection, selection).flaten();
			state = FactoryState.SELECTION;
		} else {
			// apply as having condition: attributes not in the grouping are replaced by their definitions
			selection = selection.replaceAtomicTerm(new Adapter<AtomicTerm<?>, Term<?>>() {
				@Override
				public Term<?> adapt(AtomicTerm<?> source) {
					if (source instanceof Attribute) {
						Attribute<?> attribute = ((Attribute<?>) source);
						// Non-grouping attributes in the condition are output names of
						// aggregations. They are replaced by the aggregation term itself. For
						// example, with output {n: COUNT(x)} and grouping {g}, the condition n > 5
						// becomes COUNT(x) > 5, while g = 1 stays unchanged.
						if (!grouping.contains(attribute.name)) {
							assert state.ordinal() == FactoryState.AGGREGATION.ordinal();
							assert (output != null);
							return output.get(attribute.name);
						}
					}
					return source;
				};
			});
			// Later HAVING conditions are conjoined with earlier ones. The HAVING state still
			// admits further selections and aggregations.
			having = new ConjunctiveConditionFormula(having, selection).flaten();
			state = FactoryState.HAVING;
		}
		
		
	}
	
	
	public boolean canAddSetDifference() {
		// A set difference needs exactly one plain input, with no selection, grouping or output
		// frame applied yet.
		return state==FactoryState.SINGLE_INPUT;
	}
	

	public void checkAddSetDifference(SQL_ExpressionFactoryInput exceptInput) {	
		if(canAddSetDifference()) {
			assert inputs.size()==1;
			// The symmetric difference of the two name sets must be empty, so both sides carry
			// exactly the same attribute names.
			if (FixedArrayNavigableSet.symmetricDifference(inputs.get(0).schema(),exceptInput.schema()).size()>0) {
				throw new IllegalArgumentException("Attributes of positive input and negative input do not match.");
			}		
		}else {
			throw new IllegalStateException();
		}
	}
	
	public void addSetDifference(SQL_ExpressionFactoryInput exceptInput) {
		checkAddSetDifference( exceptInput);
		assert inputs.size()==1;
		// Adding the second input makes uncheckedAddInputs set CROSSPRODUCT, which is overwritten
		// just below.
		uncheckedAddInputs(new FixedArray<SQL_ExpressionFactoryInput>(exceptInput));
		// EXCEPT lies past PROJECTION_IMBED, so no further steps can be added to this factory.
		state= FactoryState.EXCEPT;
	}
	
	
	public boolean canAddUnionAll() {
			// UNION ALL may start from a single input, and more inputs can be appended while the
			// union is still open.
			return state==FactoryState.SINGLE_INPUT|state==FactoryState.UNION_ALL;
	}
	

	public void checkAddUnionAll(FixedArray<SQL_ExpressionFactoryInput> newInputs) {	
		if(canAddUnionAll()) {			
			// The factory always has at least one input in both allowed states. Every new input is
			// compared with the existing first input.
			SQL_ExpressionFactoryInput firstInput = inputs.size()==0? newInputs.get(0): inputs.get(0);
			for (int inputIndex=0; inputIndex<newInputs.size(); inputIndex++) {
				SQL_ExpressionFactoryInput input=newInputs.get(inputIndex);
				// Each new input must have exactly the first input's attribute names. inputIndex +
				// 1 in the message counts among the new inputs.
				if (FixedArrayNavigableSet.symmetricDifference(firstInput.schema(),input.schema()).size()>0) {
					throw new IllegalArgumentException("Attributes of input 1 and input "+(inputIndex+1)+" do not match.");
				}		
			}
		}else {
			throw new IllegalStateException();
		}
	}
	
	public void addUnionAll(FixedArray<SQL_ExpressionFactoryInput> newInputs) {
		checkAddUnionAll( newInputs);
		// The inputs are appended, and inputSchema merges identical name sets, so its size does
		// not grow.
		uncheckedAddInputs(new FixedArray<SQL_ExpressionFactoryInput>(newInputs));
		// An empty newInputs list leaves a single input, and the state then stays SINGLE_INPUT
		// instead of becoming UNION_ALL.
		if(inputs.size()>1)
			state= FactoryState.UNION_ALL;
	}
	
	
	public boolean canAddInputs() {		
		// Inputs may be added while empty, or while only inputs have been added. After a selection
		// the FROM list is fixed.
		return state.ordinal()<=FactoryState.CROSSPRODUCT.ordinal();
	}
	
	/**
	 * Check that the given inputs can be added to the expression factory.
	 */
	public void checkAddInputs(FixedArray<SQL_ExpressionFactoryInput> inputs) {
		if(canAddInputs()) {
			// The summed sizes are compared with the merged name set. Overlapping names shrink the
			// merge. For example, existing {a, b} plus a new {b, c} gives 2 + 2 = 4 names but a
			// merged set {a, b, c} of size 3, so the inputs are rejected.
			if(inputs.size()>0) {
				int numberOfNewAttributes=0;
				for (SQL_ExpressionFactoryInput input:inputs)
					 numberOfNewAttributes=numberOfNewAttributes+input.schema().size();
				FixedArrayNavigableSet<String> mergedNewInputNames=FixedArrayNavigableSet.merge(new CollectionAdapter<SQL_ExpressionFactoryInput, FixedArrayNavigableSet<String>>(inputs){
					@Override
					public FixedArrayNavigableSet<String> adapt(SQL_ExpressionFactoryInput source) {
						return source.schema();
					}			
				});		
				FixedArrayNavigableSet<String> mergedInputNames = FixedArrayNavigableSet.merge(inputSchema,mergedNewInputNames);
				// attribute names of all inputs must be disjoint
				if(!(mergedInputNames.size()==(inputSchema.size())+numberOfNewAttributes))						
					throw new IllegalArgumentException();

			}else {
				throw new IllegalArgumentException();
			}
		}else {		
			throw new IllegalStateException();
		}
	}
	
	public void addInputs(FixedArray<SQL_ExpressionFactoryInput> newInputs) {		
		// An empty list is rejected here as well, so this path never leaves the factory EMPTY.
		if(newInputs.size()>0) {
			checkAddInputs(newInputs);
			uncheckedAddInputs(newInputs);
		}else {
			throw new IllegalArgumentException();
		}
	}
	
	public void uncheckedAddInputs(FixedArray<SQL_ExpressionFactoryInput> newInputs) {
		if(newInputs.size()>0) {

			
			// Adding inputs after a HAVING condition exists would change the query underneath it,
			// so this asserts none is set.
			assert having == ConditionFormula.Top;
			
			int numberOfNewAttributes=0;
			int numberOfNewDirectInputs=0;
			int numberOfNewSubQueries =0;
			// The counts are taken with the true flag, which is the same flag used by aliasMapping
			// and writeInput. Numbering therefore stays consistent.
			for (SQL_ExpressionFactoryInput input:newInputs) {
				numberOfNewAttributes=numberOfNewAttributes+input.schema().size();
				numberOfNewDirectInputs+=input.numberOfDirectInputs(true);
				numberOfNewSubQueries+=input.numberOfSubqueries(true);
			}
			FixedArrayNavigableSet<String> mergedNewInputNames=FixedArrayNavigableSet.merge(new CollectionAdapter<SQL_ExpressionFactoryInput, FixedArrayNavigableSet<String>>(newInputs){
				@Override
				public FixedArrayNavigableSet<String> adapt(SQL_ExpressionFactoryInput source) {
					return source.schema();
				}			
			});		
			FixedArrayNavigableSet<String> mergedInputNames = FixedArrayNavigableSet.merge(inputSchema,mergedNewInputNames);
			// New inputs go after existing ones. Their position decides their alias numbers and
			// their FROM or UNION order.
			inputs=FixedArray.concat(inputs, newInputs);
			numberOfDirectInputs+=numberOfNewDirectInputs;
			numberOfSubqueries+=numberOfNewSubQueries;
			inputSchema=mergedInputNames;	
			// One input means SINGLE_INPUT and more means CROSSPRODUCT. Callers that build EXCEPT
			// or UNION ALL overwrite this state afterwards.
			if(inputs.size()==1)
				state=FactoryState.SINGLE_INPUT;
			else {
				assert inputs.size()>1;
				state = FactoryState.CROSSPRODUCT;	
			}		
		}	
	}
	
	
	void writeOutput(StringBuilder sqlQuery, int indentDepth) {
		// Only plain SELECT states write a column list. EXCEPT and UNION_ALL are written from
		// their inputs alone.
		if (state.ordinal() < FactoryState.EXCEPT.ordinal()) {
			SQL_QueryBuildHelper.indentTab(sqlQuery, indentDepth);
			sqlQuery.append("SELECT ");
				
			// Without an output frame every input attribute is selected with *.
			if(output==null) {
				sqlQuery.append("*");
			}else {
	
				int numberOfOutputAttributes= output.size();				
				// At least one attribute is needed. Otherwise the comma trim below would cut the
				// trailing space of "SELECT ".
				assert numberOfOutputAttributes>0;
				for(int attribute=0; attribute<numberOfOutputAttributes; attribute++) {
					SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth+1);
					writeTerm(output.values().get(attribute), true, sqlQuery, indentDepth+1);
					sqlQuery.append(" AS ");
					sqlQuery.append("\"");
					assert TSA_SyntaxPatterns.isValidAttributeName(output.keys().get(attribute));
					sqlQuery.append(SQL_Translation.SQL_BasicAttributeName(output.keys().get(attribute)));
					sqlQuery.append("\"");
					sqlQuery.append(",");
				}
				// Every entry was followed by a comma, so removing exactly one character drops the
				// last one. For example, a → "x" and n → COUNT(y) give two entries separated by a
				// single comma.
				sqlQuery.setLength(sqlQuery.length()-",".length());			
			}
			
		}
	}
	
	/**
	 * These counters are kept by uncheckedAddInputs and are meant for numbering inputs.
	 */
	public int numberOfDirectInputs(){
		if (inputs!=null) {
			return numberOfDirectInputs;
		}else {
			throw new IllegalStateException();
		}
	}
	
	public int numberOfSubqueries(){
		if (inputs!=null) {
			return numberOfSubqueries;
		}else {
			throw new IllegalStateException();
		}
	}
	
	
	/**
	 * @return the number of digits of the larger of the direct input count and the subquery count
	 */
	protected int formatingLength() {			
		// For 12 direct inputs and 3 subqueries this is max(2, 1) = 2. The width is passed on to
		// the inputs' aliasMapping and writeTo.
		return de.pritatia.ifi.pms.java.math.Math.max(Integer.toString( numberOfDirectInputs()).length(), Integer.toString(numberOfSubqueries()).length());
	}

	
	/**
	 * Generate table aliases
	 */
	
	public FixedArrayNavigableMap<String, String> aliasMapping(){
		return aliasMapping(0, formatingLength());
	}
	
	public FixedArrayNavigableMap<String, String> aliasMapping(int directInputNumber, int formatingLength){
		if (inputs!=null) {
			// Each input receives the running direct-input number and then advances it by its own
			// count. For inputs with 2 and 1 direct inputs starting at 0, they start at 0 and 2.
			// The merge of their maps is returned.
			ArrayList<FixedArrayNavigableMap<String, String>> aliasMappings = new ArrayList<>(inputs.size());
			for (SQL_ExpressionFactoryInput input :inputs) {
				aliasMappings.add(input.aliasMapping(directInputNumber, formatingLength));
				directInputNumber=directInputNumber+(input.numberOfDirectInputs(true));
			}
			return FixedArrayNavigableMap.merge(aliasMappings);
		}else {
			throw new IllegalStateException();
		}
	}
	
	void writeInput(StringBuilder sqlQuery, int directInputNumber, int subqueryNumber, int formatingLength, int indentDepth) {
		// Inputs are written as a comma-separated FROM list. The counters advance exactly as in
		// aliasMapping, so written aliases match the mapping.
		if (state.ordinal()<FactoryState.EXCEPT.ordinal()) {
			assert inputs.size()>0;
			SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
			sqlQuery.append("FROM \n");
	
			for(int input=0; input<inputs.size(); input++ ) {
				inputs.get(input).writeTo(sqlQuery, directInputNumber,subqueryNumber, formatingLength, indentDepth+1, true);
				directInputNumber+=(inputs.get(input).numberOfDirectInputs(true));
				subqueryNumber+=(inputs.get(input).numberOfSubqueries(true));
				sqlQuery.append(",\n");
			}	
			// The separator after the last input is removed, leaving the FROM list without a
			// trailing comma.
			sqlQuery.setLength(sqlQuery.length()-",\n".length());
		}
	}

	void writeSetDifference(StringBuilder sqlQuery, int directInputNumber,  int subqueryNumber, int formatingLength, int indentDepth) {
		if (state==FactoryState.EXCEPT) {
			assert inputs.size()==2;
			// Both sides are written with the false flag, and the counters advance by the false
			// counts of the first input before the second is written.
			inputs.get(0).writeTo(sqlQuery, directInputNumber, subqueryNumber, formatingLength, indentDepth+1, false);
			directInputNumber+=(inputs.get(0).numberOfDirectInputs(false));
			subqueryNumber+=(inputs.get(0).numberOfSubqueries(false));
			SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
			// EXCEPT CORRESPONDING matches columns by name in standard SQL. Without driver
			// support, plain EXCEPT is written, and it matches by position.
			if(sql_translation.driver.supportsExceptCorresponding()) {
				sqlQuery.append("EXCEPT CORRESPONDING\n");
				inputs.get(1).writeTo(sqlQuery, directInputNumber, subqueryNumber, formatingLength, indentDepth+1,false);
			}else {
				sqlQuery.append("EXCEPT\n");
				inputs.get(1).writeTo(sqlQuery, directInputNumber, subqueryNumber, formatingLength, indentDepth+1,false);
			}	
		}		
	}
	
	
	void writeUnionAll(StringBuilder sqlQuery, int directInputNumber,  int subqueryNumber, int formatingLength, int indentDepth) {
		if (state==FactoryState.UNION_ALL) {
			assert inputs.size()>0;
			SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);

			// Inputs are written in insertion order with running counters, like the FROM list. For
			// three inputs the result is I1, UNION ALL, I2, UNION ALL, I3.
			for(int input=0; input<inputs.size(); input++ ) {
				inputs.get(input).writeTo(sqlQuery, directInputNumber,subqueryNumber, formatingLength, indentDepth+1, true);
				directInputNumber+=(inputs.get(input).numberOfDirectInputs(true));
				subqueryNumber+=(inputs.get(input).numberOfSubqueries(true));
				// The separator emitted is UNION ALL, so duplicate rows from the inputs are kept.
				sqlQuery.append("\nUNION ALL\n");
			}	
			// The last separator, with its surrounding newlines, is removed.
			sqlQuery.setLength(sqlQuery.length()-"\nUNION ALL\n".length());

		}		
	}
	
	
	void writeSelection(StringBuilder sqlQuery, int indentDepth) {
		// The WHERE clause is skipped while the condition is Top. The condition is also flattened
		// again, because it may reduce to Top.
		if (selection != ConditionFormula.Top) {		
			// The flattened form is stored back, so writeCondition receives the flattened formula
			// its assertion expects.
			selection = selection.flaten();
			if (selection != ConditionFormula.Top) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append("WHERE ");
				writeCondition(selection, false, sqlQuery, indentDepth);
			}
		}
	}
	
	void writeGrouping(StringBuilder sqlQuery,int indentDepth) {
		// The grouping attributes are written quoted and comma-separated. The first one is written
		// before the loop so no trailing separator needs trimming.
		if (hasGrouping) {
			assert inputs.size()>0;
			int numberOfGroupingAttributes= grouping.size();
			assert numberOfGroupingAttributes>0;
			SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
			sqlQuery.append("GROUP BY  ");
			sqlQuery.append("\"");
			assert TSA_SyntaxPatterns.isValidAttributeName(grouping.get(0));
			sqlQuery.append(SQL_Translation.SQL_BasicAttributeName(grouping.get(0)));
			sqlQuery.append("\"");
			for (int attribute=1; attribute < numberOfGroupingAttributes; attribute++) {
				sqlQuery.append(", ");
				sqlQuery.append("\"");					
				assert TSA_SyntaxPatterns.isValidAttributeName(grouping.get(attribute));
				sqlQuery.append(SQL_Translation.SQL_BasicAttributeName(grouping.get(attribute)));
				sqlQuery.append("\"");
			}
		}
	}

	void writeHaving(StringBuilder sqlQuery, int indentDepth) {
		// Like WHERE, HAVING is written only when its flattened condition is not Top. The
		// flattened result replaces the field.
		if (having != ConditionFormula.Top) {
			assert inputs.size()>0;
			having = having.flaten();
			if (having != ConditionFormula.Top) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append("HAVING ");
				writeCondition(having, false, sqlQuery, indentDepth);
				sqlQuery.append(" ");
			}
		}
	}
	
	
	@Override
	public final String toString() {
		StringBuilder sqlQuery = new StringBuilder();
		writeTo(sqlQuery);		
		sqlQuery.append(";");
		return sqlQuery.toString();
	}
	
	
	public void writeTo(StringBuilder sqlQuery, int directInputNumber, int subqueryNumber, int formatingLength, int indentDepth) {
		// An EMPTY factory has nothing to render and is rejected.
		if (state!=FactoryState.EMPTY) {
			
			// Clauses are written in SQL order: SELECT, FROM, WHERE, GROUP BY, HAVING. Each writer
			// skips itself when its part is absent.
			if (state.ordinal()<FactoryState.EXCEPT.ordinal()) {
				writeOutput(sqlQuery, indentDepth);
				writeInput(sqlQuery, directInputNumber, subqueryNumber, formatingLength,indentDepth);
				writeSelection(sqlQuery,indentDepth);
				writeGrouping(sqlQuery,indentDepth);
				writeHaving(sqlQuery, indentDepth);				
			}else if (state==FactoryState.EXCEPT) {
				writeSetDifference(sqlQuery, directInputNumber, subqueryNumber, formatingLength, indentDepth);	
			}else if(state==FactoryState.UNION_ALL)
				writeUnionAll(sqlQuery, directInputNumber, subqueryNumber, formatingLength, indentDepth);
			else
				throw new Error("Unimplemented case factory state \""+state.name()+"\"");
			// Every rendered query ends with a newline, so an enclosing factory can append
			// separators directly after it.
			sqlQuery.append("\n");
		}else
			throw new IllegalStateException(state.toString());
	}
	
	public void writeTo(StringBuilder sqlQuery) {		
		// Top-level rendering starts both numbering counters at 0, matching aliasMapping(), at
		// indent depth 0.
		writeTo(sqlQuery, 0, 0, formatingLength(), 0);
	}
	
	/***---------------------------------------------------------------------------------------------
	 * Rewrite methods
	 **/
	
	void writeCondition(final ConditionFormula condition, final boolean nested, StringBuilder sqlQuery, int indentDepth) {
		// The condition must already be flat, because the writers below handle Top, Bottom and
		// conjunctions as they appear without simplifying them.
		assert condition==condition.flaten();
		
		switch (condition.ID) {
		case TOP:			
			sqlQuery.append("TRUE");
			break;
			
		case BOTTOM:
			sqlQuery.append("FALSE");
			break;
			
		case ATOMIC:
			// A comparison is written as first term, operator, second term. Both terms are nested,
			// so compound arithmetic gets parentheses.
			if(condition instanceof BinaryComparissonFormula) {
				BinaryComparissonFormula binaryComparisson = (BinaryComparissonFormula)condition;
				writeTerm(binaryComparisson.firstTerm(),true,sqlQuery,indentDepth);
				switch (binaryComparisson.operator) {
					case GREATER:
						sqlQuery.append(" > ");
					break;
					case GREATER_EQUAL:
						sqlQuery.append(" >= ");
					break;
					case EQUAL:						
						sqlQuery.append(" = ");
					break;
					case LESS_EQUAL:
						sqlQuery.append(" <= ");
					break;
					case LESS:
						sqlQuery.append(" < ");
					break;
					case NOT_EQUAL:
						sqlQuery.append(" <> ");
					break;
					default:
						throw new Error("Unimplemented operator: "+binaryComparisson.operator.toString());
				}
				writeTerm(binaryComparisson.secondTerm(), true,  sqlQuery,indentDepth);
			}else if(condition instanceof BooleanTerm){
				// A boolean-valued term used as a condition is compared explicitly with true.
				sqlQuery.append("( ");
				writeTerm(((BooleanTerm)condition).term, true,  sqlQuery,indentDepth);
				sqlQuery.append(" = true )");
			}else
				throw new IllegalArgumentException();
			break;
		
		case CONJUNCTIVE:
			ConjunctiveConditionFormula conjunctiveCondition = (ConjunctiveConditionFormula)condition;
			assert conjunctiveCondition.subformulas().size()>=2;

			FixedArray<ConditionFormula> subFormulas = conjunctiveCondition.subformulas();
			int numberOfSubFormulas = subFormulas.size();
			// Nested conjunctions get their own parenthesised block. At top level, the "  AND "
			// prefix lines up under the clause keyword. Subformulas are always written nested, so
			// for example a AND (b OR c) keeps the inner OR in parentheses.
			if (nested) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append("(   ");
			}
			writeCondition(subFormulas.get(0), true, sqlQuery,indentDepth+1);
			for (int subformula=1; subformula < numberOfSubFormulas; subformula++) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				if (nested)
					sqlQuery.append("AND ");
				else
					sqlQuery.append(  "  AND ");
				writeCondition(subFormulas.get(subformula), true, sqlQuery,indentDepth+1);
			}
			if (nested) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append(")");
			}
			break;
	
		case DISJUNCTIVE:
			DisjunctiveConditionFormula disjunctiveCondition = (DisjunctiveConditionFormula)condition;
			assert disjunctiveCondition.subformulas().size()>=2;

			FixedArray<ConditionFormula> subFormulas2 = disjunctiveCondition.subformulas();
			int numberOfSubFormulas2 = subFormulas2.size();
			if (nested) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append("(   ");
			}
			// Works like the conjunctive case, with OR as the separator and "   OR " as the
			// top-level alignment.
			writeCondition(subFormulas2.get(0),true, sqlQuery,indentDepth+1);
			for (int subformula=1; subformula < numberOfSubFormulas2; subformula++) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				if (nested)
					sqlQuery.append("OR ");
				else
					sqlQuery.append( "   OR ");
				writeCondition(subFormulas2.get(subformula),true,sqlQuery,indentDepth+1);
			}
			if (nested) {
				SQL_QueryBuildHelper.newLineAndIndentTab(sqlQuery, indentDepth);
				sqlQuery.append(")");
			}
			break;
			
		case NEGATED:
			NegatedConditionFormula negatedCondition= (NegatedConditionFormula) condition;
			// The explicit NOT parentheses already group the subformula, so it is written as
			// non-nested.
			sqlQuery.append("NOT ( ");
			writeCondition(negatedCondition.subformula(),false,sqlQuery,indentDepth);
			sqlQuery.append(" )");
			break;		
		// Any other ID writes nothing.
		default:
			break;		
		}		
	}
	
	/**
	 * Recursively writes a term as a SQL expression. The nested flag asks binary arithmetic to
	 * wrap itself in parentheses. For example, PLUS(a, TIMES(b, c)) written nested becomes ( "a" +
	 * ( "b" * "c" ) ).
	 */
	void writeTerm(final Term<?> term, final boolean nested, StringBuilder sqlQuery, int indentDepth){		
		switch (term.ID) {	
		case ATOMIC:
			AtomicTerm<?> atomicTerm = (AtomicTerm<?>)term;
			
			switch (atomicTerm.ID) {
			case ATTRIBUTE:				
				Attribute<?> attribute = (Attribute<?>)atomicTerm;
				sqlQuery.append("\"");				
				sqlQuery.append(SQL_Translation.SQL_BasicAttributeName(attribute.name));
				sqlQuery.append("\"");
				break;
	
			case CONSTANT:				
				
				// Most basic values are appended through StringBuilder.append, using their value's
				// string form. Only strings are quoted and escaped.
				if (atomicTerm instanceof BasicTypeValue) {
					BasicTypeValue basicValue = (BasicTypeValue)atomicTerm;
					switch (((BasicType)(basicValue.type)).ID){
					case BOOLEAN:
						sqlQuery.append(((BooleanValue)basicValue).value);
						break;
					case DOUBLE:
						sqlQuery.append(((DoubleValue)basicValue).value);
						break;	
					case DURATION:
						sqlQuery.append(((DurationValue)basicValue).value);
						break;
					case FLOAT:
						sqlQuery.append(((FloatValue)basicValue).value);
						break;
					case IDENTIFIER:
						sqlQuery.append(((IdentifierValue)basicValue).value);
						break;
					case INT:
						sqlQuery.append(((IntValue)basicValue).value);
						break;
					case LONG:
						sqlQuery.append(((LongValue)basicValue).value);
						break;
					case REFERENCE:
						sqlQuery.append(((ReferenceValue)basicValue).value);
						break;
					// String constants and literals are escaped by sql_translation before being
					// placed in single quotes, so quotes inside the value do not end the literal.
					case STRING:
						sqlQuery.append("'");						
						sqlQuery.append(sql_translation.escape(((StringValue)basicValue).value));
						sqlQuery.append("'");
						break;
					case TIMESTAMP:
						sqlQuery.append(((TimestampValue)basicValue).value);
						break;	
					default:
						break;				
					}
				}else if(atomicTerm instanceof ConstantLiteral) {
					sqlQuery.append("'");	
					sqlQuery.append(sql_translation.escape(((ConstantLiteral)atomicTerm).literal));
					sqlQuery.append("'");
				}else
					throw new IllegalArgumentException();
				break;
		
			case PARAMETER:
				// A parameter becomes a ? placeholder cast to its SQL type, with its name kept in
				// an SQL comment beside it.
				Parameter parameter= (Parameter)atomicTerm;
				sqlQuery.append("CAST(/*'");						
				sqlQuery.append(parameter.name);		
				sqlQuery.append("'*/? AS ");
				sqlQuery.append(sql_translation.SQLType(((BasicType)(parameter.type)).ID));
				sqlQuery.append(")");
				break;
	
			case MIN_TIME:
				throw new IllegalArgumentException("Illegal case "+atomicTerm.ID);
				
			case VARIABLE:
				throw new IllegalArgumentException();
			default:
				throw new Error("Programming error: Uncovered case "+atomicTerm.ID);
			}
			break;
	
		case FUNCTION:
			switch(((Function)term).ID){		
			// The aggregate's single argument is written unnested inside the function parentheses,
			// for example COUNT( "x" ).
			case AGGREGATION:
				AggregationFunction<?> function = (AggregationFunction<?>)term;
				
				switch(function.ID){
				case AVG:				
					sqlQuery.append("AVG");
					break;					
				case COUNT:				
					sqlQuery.append("COUNT");
					break;
				case MAX:				
					sqlQuery.append("MAX");
					break;
				case MIN:				
					sqlQuery.append("MIN");
					break;	
				case SUM:				
					sqlQuery.append("SUM");
					break;
				case USER:
					throw new IllegalArgumentException();
				default:
					break;
				}
				sqlQuery.append("( ");
				assert function.arity()==1;
				writeTerm(function.arg(0),false,sqlQuery,indentDepth);
				sqlQuery.append(" )");
				break;			
				
			case CAST:
				CastFunction function2 = (CastFunction)term;
				// Only casts to basic types are supported. A SQL CAST is emitted only when the
				// argument is a string. For example, a string attribute s cast to INT gives
				// CAST("s" AS the SQL INT type ). Other arguments are written unchanged, without a
				// cast.
				if (function2.type instanceof BasicType) {	
					if((function2.arg().type instanceof BasicType)&&(((BasicType)function2.arg().type).ID==BasicTypeID.STRING)) {
						sqlQuery.append("CAST(");
						writeTerm(function2.arg(), function2.arity() == 1, sqlQuery, 0);
						sqlQuery.append(" AS ");
						sqlQuery.append(sql_translation.SQLType(((BasicType) function2.type).ID));
						sqlQuery.append(" )");
					}else
						writeTerm(function2.arg(), function2.arity() == 1, sqlQuery, indentDepth);					
				}else
					throw new IllegalArgumentException("Cast is not supported: " + function2.toString());
				break;
			
	       	case CLOCK:
	       		ClockFunction function3 = (ClockFunction)term;    
	       		// Identifier-typed clocks read the next value of a sequence named after the clock
	       		// in meta_schema, using the driver's syntax. Other clocks become a cast ?
	       		// placeholder tagged with the clock name.
	       		if(((BasicType)function3.type).ID==BasicTypeID.IDENTIFIER) {
	       			sqlQuery.append(sql_translation.driver.sqlGetSequenceNextValueFunction("/*'$seq'*/\"meta_schema\".\""+function3.name+"\"/*'$'*/"));
	       		}else {
		        	sqlQuery.append("CAST(/*'clock.now:");
		        	sqlQuery.append(function3.name);
		        	sqlQuery.append("'*/? AS ");
		        	sqlQuery.append(sql_translation.SQLType(((BasicType)function3.type).ID));
		        	sqlQuery.append(")");
	       		}
	        	break;
	        	
			case TUPLE:
				TupleFunction<?> function4 = (TupleFunction<?>)term;
				
				switch (function4.ID){
				case DIVISION:
					if (nested)
						sqlQuery.append("( ");	
					// the dividend takes the quotient's type, so that integers are not divided as integers
					sqlQuery.append("CAST(");
					writeTerm(function4.arg(0), true, sqlQuery, indentDepth);
					sqlQuery.append(" AS " + sql_translation.SQLType(((BasicType) function4.type).ID) + " )");
					sqlQuery.append(" / ");
					writeTerm(function4.arg(1), true,  sqlQuery,indentDepth);
					if (nested)
						sqlQuery.append(" )");	
					break;
					
				case GREATEST:
					sqlQuery.append("GREATEST");
					sqlQuery.append("( ");
					// The first argument is written nested only when it is the sole argument.
					// Later arguments are always nested. Zero arguments give an empty list.
					if (function4.arity()>0) {
						writeTerm(function4.arg(0), function4.arity() == 1, sqlQuery, indentDepth);
						for (int arg = 1; arg < function4.arity(); arg++) {
							sqlQuery.append(", ");
							writeTerm(function4.arg(arg), true, sqlQuery, indentDepth);					
						}
					}
					sqlQuery.append(" )");
					break;
					
				case LEAST:
					sqlQuery.append("LEAST");
					sqlQuery.append("( ");
					if (function4.arity()>0) {
						writeTerm(function4.arg(0), function4.arity() == 1, sqlQuery, indentDepth);
						for (int arg = 1; arg < function4.arity(); arg++) {
							sqlQuery.append(", ");
							writeTerm(function4.arg(arg), true, sqlQuery, indentDepth);					
						}	
					}
					sqlQuery.append(" )");
					
					break;
					
				// MINUS, PLUS, POWER and TIMES share one pattern: both operands are nested, and
				// the parentheses are added only when this term itself is nested.
				case MINUS:
					if (nested)
						sqlQuery.append("( ");					
					writeTerm(function4.arg(0), true, sqlQuery, indentDepth);
					sqlQuery.append(" - ");					 
					writeTerm(function4.arg(1), true, sqlQuery, indentDepth);
					if (nested)
						sqlQuery.append(" )");		
					break;
					
				case PLUS:
					if (nested)
						sqlQuery.append("( ");					
					writeTerm(function4.arg(0), true, sqlQuery, indentDepth);
					sqlQuery.append(" + ");					 
					writeTerm(function4.arg(1), true, sqlQuery, indentDepth);
					if (nested)
						sqlQuery.append(" )");	
					break;						
				case POWER:
					if (nested)
						sqlQuery.append("( ");					
					writeTerm(function4.arg(0), true, sqlQuery, indentDepth);
					sqlQuery.append(" ^ ");					 
					writeTerm(function4.arg(1), true, sqlQuery, indentDepth);
					if (nested)
						sqlQuery.append(" )");	
					break;
					
				case TIMES:
					if (nested)
						sqlQuery.append("( ");					
					writeTerm(function4.arg(0), true, sqlQuery, indentDepth);
					sqlQuery.append(" * ");					 
					writeTerm(function4.arg(1), true, sqlQuery, indentDepth);
					if (nested)
						sqlQuery.append(" )");		
					break;	
					
				case USER:
					throw new IllegalArgumentException();
				default:
					break;				
				}
				break;	
			}
		break;

		// Tuple and record terms have no SQL rendering here and are rejected.
		case TUPLE:			
			throw new IllegalArgumentException();
		case BOOLEAN_FUNCTION:
			// A condition used as a value is parenthesised and written as a nested condition.
			ConditionFormula conditionFormula = (ConditionFormula)term;
			sqlQuery.append("( ");
			writeCondition(conditionFormula, true, sqlQuery,indentDepth);
			sqlQuery.append(" )");
			break;				
		case RECORD:
			throw new IllegalArgumentException();		
		default:
			break;
		
		}
	}
	
	/**
	 * The returned input wraps this factory, so another factory can use the whole query as a FROM,
	 * EXCEPT or UNION ALL input.
	 */
	public SQL_ExpressionFactoryInput toSubquery() {
		return new SQL_ExpressionFactorySubqueryInput(this);
	}
}
