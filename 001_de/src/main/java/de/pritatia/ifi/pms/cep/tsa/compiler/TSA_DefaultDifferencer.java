/*
 * Turns a TSA_Program into a DTSA_Program whose queries can run incrementally.
 * differentiateBuffers runs first and builds one DTSA_StreamBuffer per stream and buffer type. It
 * rewrites schemas and derives stream bound formulas from their relation constraints, and the
 * query steps look these buffers up by type and full name. implicitQueries adds copy queries
 * between same-named buffers, and explicitQueries sorts the program's own queries by staticness.
 * The differentiate overloads then rewrite each query expression and derive output stream bound
 * definitions through identifier and timestamp arithmetic analysers. Runtime failures are
 * rewrapped as TSA_Exceptions carrying the origin of the stream, buffer, query or operator being
 * processed.
 */
package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Query;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Query;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStream;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStreamExpression;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicStreamBoundFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTermID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.BooleanAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BooleanTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.DisjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Parameter;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBound;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.RenameAttributes;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_BasicOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ComplexOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ProjectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_RenameOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.cep.tsa.schema.TypeID;
import de.pritatia.ifi.pms.cep.tsa.time.ArithmeticRelationFormulaExtractor;
import de.pritatia.ifi.pms.cep.tsa.time.AtomicStreamBoundFormulaFilter;
import de.pritatia.ifi.pms.cep.tsa.time.StreamBoundConstraintFilter;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.ArithmeticAnalyser;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.ArithmeticAnalyserFactory;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.SimpleArithmeticAnalyzerFactory;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSA_DefaultDifferencer extends TSA_Differencer {

	/**
	 * Identifier-typed .id attribute. Output and log buffers get it as an extra attribute with a
	 * stream bound constraint on it, and their implicit queries define it through tuple_id_seq.
	 */
	static final BasicTypeAttribute _o_id_attribute = ConditionFormula.attr(".id", BasicTypeID.IDENTIFIER);
	/**
	 * Identifier-typed .block attribute, added together with .id to non-static input streams that
	 * have implicit attributes; for those buffers the stream bound constraint sits on .block, not
	 * on .id.
	 */
	static final BasicTypeAttribute _o_block_attribute = ConditionFormula.attr(".block", BasicTypeID.IDENTIFIER);
	/**
	 * Identifier-typed clock function imbedded as the value of .id in the implicit output and log
	 * queries, matching the .id attribute those buffers receive in differentiateBuffers.
	 */
	static final ClockFunction tuple_id_seq = new ClockFunction("tuple_id_seq", BasicTypeID.IDENTIFIER);

	/**
	 * Boolean flag attribute threaded through differentiated expressions of monotonic queries.
	 * Projections create it, cross products combine it and prefix renames carry it. The monotonic
	 * branch of the query differentiation selects on it and then projects it away.
	 */
	final static String isNewAttributeName = ".tsa.isNew";
	/**
	 * Temporary name for an existing .tsa.isNew while a projection computes a new flag from it.
	 * The relaxed projection drops this alias again, because it keeps only the projected
	 * attributes and .tsa.isNew.
	 */
	final static String isNewAttributeAliasName = ".tsa.isNew.old";
	final static BooleanAttribute isNewAttribute = BooleanAttribute.create(isNewAttributeName);
	final static BooleanAttribute isNewAliasAttribute = BooleanAttribute.create(isNewAttributeAliasName);

	/**
	 * Selects StreamBoundConstraint atoms. It is used to pull the declared constraints out of a
	 * schema's relation constraints and, through notFilter, to keep them out of a buffer's
	 * remaining relation constraints.
	 */
	static final AbstractFilter<ConditionFormula> streamBoundConstraintFilter = new StreamBoundConstraintFilter();
	/**
	 * Selects AtomicStreamBoundFormula atoms, the derived stream bounds that streamBoundFormula
	 * gathers and that projection differentiation inspects.
	 */
	static final AbstractFilter<ConditionFormula> streamBoundFilter = new AtomicStreamBoundFormulaFilter();

	/**
	 * Factories for analysers that measure distances between identifier-typed or timestamp-typed
	 * attributes and variables under a set of tuple constraints. A fresh analyser is made per
	 * differentiated query and per projection that discards identifiers.
	 */
	final ArithmeticAnalyserFactory identifierAnalyserFactory;
	final ArithmeticAnalyserFactory temporalAnalyserFactory;

	/**
	 * Uses SimpleArithmeticAnalyzerFactory for both analysers, one built for IDENTIFIER and one
	 * for TIMESTAMP.
	 */
	public TSA_DefaultDifferencer() {
		this(	new SimpleArithmeticAnalyzerFactory(BasicTypeID.IDENTIFIER),
				new SimpleArithmeticAnalyzerFactory(BasicTypeID.TIMESTAMP));
	}

	public TSA_DefaultDifferencer(	ArithmeticAnalyserFactory identifierAnalyserFactory,
									ArithmeticAnalyserFactory temporalAnalyserFactory) {
		this.identifierAnalyserFactory = identifierAnalyserFactory;
		this.temporalAnalyserFactory = temporalAnalyserFactory;
	}

	/**
	 * The checked TSA_Exception from differenciateImpl is rethrown wrapped in the unchecked
	 * TSA_RuntimeException, so callers of this override handle no checked exception.
	 */
	@Override
	public DTSA_Program differenciate(TSA_Program program) {
		try {
			return differenciateImpl(program);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}
	}

	/**
	 * Runs the steps in a fixed order: buffers, implicit and explicit queries, their merge per
	 * query type, then differentiation of every query against the buffers. The first catch lets a
	 * TSA_Exception pass unchanged, so only other runtime failures get wrapped with the program's
	 * origin.
	 */
	public DTSA_Program differenciateImpl(TSA_Program program) throws TSA_Exception {

		try {

			// Checked only when assertions are enabled; with them off, an invalid program goes on
			// into the steps below.
			assert program.isValid();

			// Built first because implicitQueries and every query differentiation look up buffers
			// in this map by buffer type and full name.
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers =
					differentiateBuffers(program.temporalStreams.values());

			FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> implicitQueries = implicitQueries(streamBuffers);
			FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> explicitQueries = explicitQueries(program.queries);
			// Merges the two enum maps slot by slot, where the slot index is the constant's
			// position in DTSA_QueryType.values(). Within each query type the implicit queries
			// come before the explicit ones. Example: two implicit INPUT queries and no explicit
			// INPUT query give an INPUT slot of length two.
			FixedArray<TSA_Query>[] allQueriesArray = new FixedArray[DTSA_QueryType.values().length];
			for (int type = 0; type < allQueriesArray.length; type++) {
				allQueriesArray[type] =
						FixedArray.concat(implicitQueries.values().get(type), explicitQueries.values().get(type));
			}
			FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries =
					differentiateQueries(streamBuffers, new FixedEnumMap<>(DTSA_QueryType.class, allQueriesArray));

			return new DTSA_Program(program.namespace, program.simple_name, program.description, streamBuffers, queries, program.origin);
		} catch (TSA_Exception e) {
			throw e;
		} catch (RuntimeException e) {
			throw new TSA_Exception(program.origin, e);
		}
	}

	/**
	 * Rekeys a name-to-term map by typed attributes: each name becomes an attribute whose type is
	 * that of its defining term. For example, a name x with a timestamp-typed term gives a
	 * timestamp attribute x. The terms are passed on as the values and matched to the keys by
	 * position.
	 */
	public FixedArrayNavigableMap<TypedAttribute<?>, Term<? extends Type>> implicitAttributeSpecifications(
			FixedArrayNavigableMap<String, Term<? extends Type>> implicitAttributeSpecifications) {
		@SuppressWarnings("unchecked")
		TypedAttribute<?>[] attributes = new TypedAttribute[implicitAttributeSpecifications.size()];
		for (int attribute = 0; attribute < attributes.length; attribute++) {
			attributes[attribute] = ConditionFormula.attr(
					implicitAttributeSpecifications.keys().get(attribute),
					implicitAttributeSpecifications.values().get(attribute).type);
		}
		return new FixedArrayNavigableMap<>(new FixedArrayNavigableSet<>(false, false, attributes), implicitAttributeSpecifications.values());
	}

	/**
	 * Builds the four buffer maps. A stream whose types contain several buffer types yields one
	 * buffer per type under the stream's full name, so one name can appear in several maps. Input
	 * buffers get a rewritten schema, working buffers use the stream schema unchanged, and output
	 * and log buffers get an extra .id with a stream bound constraint. Every buffer here is
	 * finally built by the buffer overload of differentiate.
	 */
	public FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> differentiateBuffers(
			FixedArray<TSA_TemporalStream> temporalStreams) throws TSA_Exception {

		// Parallel name and buffer lists per buffer type; entry i of a name list is the full name
		// of entry i in the matching buffer list.
		ArrayList<String> inputStreamBufferNames = new ArrayList<>();
		ArrayList<DTSA_StreamBuffer> inputStreamBuffers = new ArrayList<>();
		ArrayList<String> workingStreamBufferNames = new ArrayList<>();
		ArrayList<DTSA_StreamBuffer> workingStreamBuffers = new ArrayList<>();
		ArrayList<String> outputStreamBufferNames = new ArrayList<>();
		ArrayList<DTSA_StreamBuffer> outputStreamBuffers = new ArrayList<>();
		ArrayList<String> logStreamBufferNames = new ArrayList<>();
		ArrayList<DTSA_StreamBuffer> logStreamBuffers = new ArrayList<>();

		for (TSA_TemporalStream temporalStream : temporalStreams) {

			try {

				FixedArrayNavigableMap<String, Term<? extends Type>> implicitAttributeSpecifications =
						temporalStream.schema.implicitAttributeSpecifications;

				if (temporalStream.types.contains(DTSA_BufferType.INPUT)) {

					TemporalStreamSchema schema = temporalStream.schema;

					DTSA_StreamBuffer inputStream;
					// With implicit attributes present, the input buffer holds only the explicit
					// attributes. The implicit ones are added back by the imbedding that
					// extendExpression puts on the implicit input query into the same-named
					// working buffer.
					if (implicitAttributeSpecifications.size() > 0) {

						// Example: basic attributes {a, b, t} with t implicit give the explicit
						// names {a, b}.
						final FixedArrayNavigableSet<String> explicitAttributeNames =
								FixedArrayNavigableSet.difference(
										schema.basicAttributes.keys(),
										implicitAttributeSpecifications.keys());

						// Keeps an atom only when every attribute it names is explicit, so a
						// constraint such as a < t is dropped when t is implicit.
						AbstractFilter<AtomicConditionFormula> explicitAttributeConstraintsFilter =
								new AbstractFilter<AtomicConditionFormula>() {
									@Override
									public boolean accepts(AtomicConditionFormula atom) {
										if (explicitAttributeNames.containsAll(atom.AttributeNames())) {
											return true;
										}
										return false;
									}
								};

						TemporalStreamSchema newSchema;

						// Tuple constraints are filtered directly. Relation constraints first lose
						// the implicit attribute value specifications and are then filtered the
						// same way. flaten can leave a single formula instead of a conjunction,
						// hence the instanceof checks that turn either form into an array for
						// TemporalStreamSchema.create.
						if (explicitAttributeNames.size() > 0) {

							ConditionFormula newTupleConstraints =
									new ConjunctiveConditionFormula(schema.tupleConstraints())
											.focus(explicitAttributeConstraintsFilter).flaten();

							ConditionFormula newRelationConstraints =
									new ConjunctiveConditionFormula(schema.relationConstraints())
											.focus(AbstractFilter.notFilter(DefaultDefinition.implicitAttributeValuesSpecifications))
											.focus(explicitAttributeConstraintsFilter).flaten();

							try {
								newSchema = TemporalStreamSchema.create(
										schema.ID,
										schema.basicAttributes,
										newTupleConstraints instanceof ConjunctiveConditionFormula
												? ((ConjunctiveConditionFormula) newTupleConstraints).subformulas()
												: new FixedArray<>(newTupleConstraints),
										newRelationConstraints instanceof ConjunctiveConditionFormula
												? ((ConjunctiveConditionFormula) newRelationConstraints).subformulas()
												: new FixedArray<>(newRelationConstraints));
								// retain cuts the rebuilt schema down to the explicit attributes,
								// removing the implicit ones that are still listed in
								// basicAttributes.
								newSchema = newSchema.retain(explicitAttributeNames);
							} catch (TSA_SchemaException e) {
								throw new TSA_Exception(temporalStream.origin, e);
							}
						} else {
							try {
								newSchema = TemporalStreamSchema.create(
										schema.ID,
										new FixedArrayNavigableMap<>(),
										new FixedArray<ConditionFormula>(new ConditionFormula[]{}),
										new FixedArray<ConditionFormula>(new ConditionFormula[]{}));
							} catch (TSA_SchemaException e) {
								throw new TSA_Exception(temporalStream.origin, e);
							}
						}

						// Non-static streams get .block and .id, both identifiers, and a stream
						// bound constraint on .block alone; static streams keep the reduced schema
						// as it is.
						if (!temporalStream.isStatic) {
							try {
								newSchema = newSchema
										.extend(new FixedArrayNavigableMap<>(
												new String[]{".block", ".id"},
												new Type[]{BasicTypeID.IDENTIFIER.type, BasicTypeID.IDENTIFIER.type}))
										.constraint(new FixedArray<ConditionFormula>(
												new StreamBoundConstraint(_o_block_attribute)));
							} catch (TSA_SchemaException e) {
								throw new TSA_Exception(temporalStream.origin, e);
							}
						}

						inputStream = differentiate(
								temporalStream.full_name,
								temporalStream.description,
								DTSA_BufferType.INPUT,
								newSchema,
								temporalStream.origin);

					} else {

						// Without implicit attributes the full stream schema is kept. A non-static
						// schema gets an .id identifier with a stream bound constraint on .id, and
						// a static one is used unchanged.
						TemporalStreamSchema newSchema;
						if (!temporalStream.schema.isStatic) {
							try {
								newSchema = schema
										.extend(new FixedArrayNavigableMap<>(
												new String[]{".id"},
												new Type[]{BasicTypeID.IDENTIFIER.type}))
										.constraint(new FixedArray<ConditionFormula>(
												new StreamBoundConstraint(
														ConditionFormula.attr(".id", BasicTypeID.IDENTIFIER.type))));
							} catch (TSA_SchemaException e) {
								throw new TSA_Exception(temporalStream.origin, e);
							}
						} else {
							newSchema = schema;
						}

						inputStream = differentiate(
								temporalStream.full_name,
								temporalStream.description,
								DTSA_BufferType.INPUT,
								newSchema,
								temporalStream.origin);

					}

					inputStreamBufferNames.add(inputStream.full_name);
					inputStreamBuffers.add(inputStream);
				}

				// Working buffers keep the full stream schema, implicit attributes included, so
				// the implicit input query into them has to supply implicit values through
				// extendExpression.
				if (temporalStream.types.contains(DTSA_BufferType.WORKING)) {
					DTSA_StreamBuffer workingStream = differentiate(
							temporalStream.full_name,
							temporalStream.description,
							DTSA_BufferType.WORKING,
							temporalStream.schema,
							temporalStream.origin);
					workingStreamBufferNames.add(workingStream.full_name);
					workingStreamBuffers.add(workingStream);
				}

				// Output buffers, like log buffers below, extend the stream schema with .id and
				// put the stream bound constraint on it. The implicit output query fills .id from
				// tuple_id_seq.
				if (temporalStream.types.contains(DTSA_BufferType.OUTPUT)) {
					DTSA_StreamBuffer outputStreamBuffer;
					try {
						outputStreamBuffer = differentiate(
								temporalStream.full_name,
								temporalStream.description,
								DTSA_BufferType.OUTPUT,
								temporalStream.schema
										.extend(new FixedArrayNavigableMap<>(
												new String[]{".id"},
												new Type[]{BasicTypeID.IDENTIFIER.type}))
										.constraint(new FixedArray<ConditionFormula>(
												new StreamBoundConstraint(_o_id_attribute))),
								temporalStream.origin);
					} catch (TSA_SchemaException e) {
						throw new TSA_Exception(temporalStream.origin, e);
					}
					outputStreamBufferNames.add(outputStreamBuffer.full_name);
					outputStreamBuffers.add(outputStreamBuffer);
				}

				if (temporalStream.types.contains(DTSA_BufferType.LOG)) {
					DTSA_StreamBuffer logStreamBuffer;
					try {
						logStreamBuffer = differentiate(
								temporalStream.full_name,
								temporalStream.description,
								DTSA_BufferType.LOG,
								temporalStream.schema
										.extend(new FixedArrayNavigableMap<>(
												new String[]{".id"},
												new Type[]{BasicTypeID.IDENTIFIER.type}))
										.constraint(new FixedArray<ConditionFormula>(
												new StreamBoundConstraint(_o_id_attribute))),
								temporalStream.origin);
					} catch (TSA_SchemaException e) {
						throw new TSA_Exception(temporalStream.origin, e);
					}
					logStreamBufferNames.add(logStreamBuffer.full_name);
					logStreamBuffers.add(logStreamBuffer);
				}

			} catch (TSA_Exception e) {
				throw e;
			} catch (RuntimeException e) {
				throw new TSA_Exception(temporalStream.origin, e);
			}
		}

		// The maps are listed as Input, Working, Output, Log and stored by array position, so this
		// order has to match the constant order of DTSA_BufferType.
		FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers =
				new FixedEnumMap<>(DTSA_BufferType.class,
						new FixedArrayNavigableMap[]{
								new FixedArrayNavigableMap<>(// Input
										new FixedArrayNavigableSet<>(false, false,
												inputStreamBufferNames.toArray(new String[0])),
										new FixedArray<DTSA_StreamBuffer>(false,
												inputStreamBuffers.toArray(new DTSA_StreamBuffer[0]))),
								new FixedArrayNavigableMap<>(// Working
										new FixedArrayNavigableSet<>(false, false,
												workingStreamBufferNames.toArray(new String[0])),
										new FixedArray<DTSA_StreamBuffer>(false,
												workingStreamBuffers.toArray(new DTSA_StreamBuffer[0]))),
								new FixedArrayNavigableMap<>(// Output
										new FixedArrayNavigableSet<>(false, false,
												outputStreamBufferNames.toArray(new String[0])),
										new FixedArray<DTSA_StreamBuffer>(false,
												outputStreamBuffers.toArray(new DTSA_StreamBuffer[0]))),
								new FixedArrayNavigableMap<>(// Log
										new FixedArrayNavigableSet<>(false, false,
												logStreamBufferNames.toArray(new String[0])),
										new FixedArray<DTSA_StreamBuffer>(false,
												logStreamBuffers.toArray(new DTSA_StreamBuffer[0]))),
						});

		return streamBuffers;
	}

	/**
	 * Adds an output buffer's implicit attribute values on top of an expression. When the buffer
	 * has a basic attribute the expression lacks, an imbedding defines each implicit attribute
	 * missing from the expression with its specification term. Example: buffer {a, b, t}, with t
	 * implicit and defined by term d, over expression {a, b} gives imbedding t := d over the
	 * expression. Missing attributes that are not implicit get no definition here. With nothing
	 * missing, the expression is returned unchanged.
	 */
	public TSA_Expression extendExpression(TSA_Expression expression, DTSA_StreamBuffer output_buffer)
			throws TSA_Exception {

		FixedArrayNavigableSet<String> missingAttributes =
				FixedArrayNavigableSet.difference(
						output_buffer.schema.basicAttributes.keys(),
						expression.schema().basicAttributes.keys());

		if (missingAttributes.size() > 0) {

			FixedArrayNavigableMap<String, Term<? extends Type>> implicitAttributeSpecifications =
					output_buffer.implicitAttributeSpecifications;

			ArrayList<TypedAttribute<?>> implicitAttributes =
					new ArrayList<>(implicitAttributeSpecifications.size());

			ArrayList<Term<?>> definitions =
					new ArrayList<>(implicitAttributeSpecifications.size());

			for (int specification = 0; specification < implicitAttributeSpecifications.size(); specification++) {
				final String name = implicitAttributeSpecifications.keys().get(specification);
				final Term<? extends Type> definition = implicitAttributeSpecifications.values().get(specification);
				// Specification terms must be typed, since the imbedded attribute takes the type
				// of its term.
				assert (definition.isTyped);
				// Only imbed implicit attributes if they are not already part of the schema!
				if (!expression.schema().hasAttribute(name)) {
					TypedAttribute<?> implicitAttribute =
							Term.attr(name, definition.type);
					implicitAttributes.add(implicitAttribute);
					definitions.add(definition);
				}
			}

			TSA_ImbeddingOperator imbeddingOperator =
					new TSA_ImbeddingOperator(
							output_buffer.origin,
							new FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>(
									implicitAttributes.toArray(new TypedAttribute[]{}),
									definitions.toArray(new Term[]{})));

			return new TSA_CompositeExpression(imbeddingOperator, expression);

		} else {
			return expression;
		}
	}

	/**
	 * Creates the copy queries that link buffers of the same full name. An input buffer with a
	 * same-named working buffer yields a query that projects the input onto the shared attributes
	 * and extends it with the working buffer's implicit attributes. An input buffer without a
	 * working partner yields no query. Each output and log buffer yields a query that reads the
	 * same-named working buffer and imbeds .id := tuple_id_seq.
	 */
	@SuppressWarnings("unchecked")
	FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> implicitQueries(
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers)
			throws TSA_Exception {

		// One list per query type, indexed by the constant's position in DTSA_QueryType.values(),
		// so the enum map built from this array hands out the matching list.
		ArrayList<TSA_Query>[] implicitQueriesListsArray =
				(ArrayList<TSA_Query>[]) new ArrayList[DTSA_QueryType.values().length];
		for (int type = 0; type < implicitQueriesListsArray.length; type++) {
			implicitQueriesListsArray[type] = new ArrayList<>();
		}
		FixedEnumMap<DTSA_QueryType, ArrayList<TSA_Query>> implicitQueriesLists =
				new FixedEnumMap<>(DTSA_QueryType.class, implicitQueriesListsArray);

		for (DTSA_StreamBuffer inputBuffer : streamBuffers.get(DTSA_BufferType.INPUT).values()) {

			try {

				DTSA_StreamBuffer workingBuffer = streamBuffers.get(DTSA_BufferType.WORKING).get(inputBuffer.full_name);

				if (workingBuffer != null) {

					// Intersecting the attribute names drops input-only attributes, such as the
					// .id and .block added in differentiateBuffers, when the working buffer lacks
					// them. Example: input {a, b, .id} and working {a, b, t} give a projection
					// onto {a, b}, and extendExpression then adds t.
					TSA_Expression query_expression =
							new TSA_CompositeExpression(
									new TSA_ProjectionOperator(
											workingBuffer.origin,
											FixedArrayNavigableSet.intersect(
													inputBuffer.schema.basicAttributes.keys(),
													workingBuffer.schema.basicAttributes.keys())),
									new TSA_TemporalStreamExpression(
											inputBuffer.full_name,
											inputBuffer.type,
											inputBuffer.schema,
											inputBuffer.origin));
					query_expression = extendExpression(query_expression, workingBuffer);

					// A static expression into a static working buffer becomes a STATIC query, a
					// static expression into a non-static working buffer becomes INIT, and a
					// non-static expression becomes INPUT whatever the buffer.
					if (query_expression.isStatic) {
						if (workingBuffer.isStatic) {
							implicitQueriesLists.get(DTSA_QueryType.STATIC).add(
									new TSA_Query(
											workingBuffer.prog_package,
											workingBuffer.full_name,
											workingBuffer.schema,
											DTSA_BufferType.WORKING,
											query_expression,
											"Initial query for type " + workingBuffer.full_name,
											workingBuffer.origin));
						} else {
							implicitQueriesLists.get(DTSA_QueryType.INIT).add(
									new TSA_Query(
											workingBuffer.prog_package,
											workingBuffer.full_name,
											workingBuffer.schema,
											DTSA_BufferType.WORKING,
											query_expression,
											"Initial query for type " + workingBuffer.full_name,
											workingBuffer.origin));
						}
					} else {
						implicitQueriesLists.get(DTSA_QueryType.INPUT).add(
								new TSA_Query(workingBuffer.prog_package,
										workingBuffer.full_name,
										workingBuffer.schema,
										DTSA_BufferType.WORKING,
										query_expression,
										"Input query for type " + workingBuffer.full_name,
										workingBuffer.origin));
					}
				}
			} catch (TSA_Exception e) {
				throw e;
			} catch (RuntimeException e) {
				throw new TSA_Exception(inputBuffer.origin, e);
			}
		}

		for (DTSA_StreamBuffer outputBuffer : streamBuffers.get(DTSA_BufferType.OUTPUT).values()) {

			try {

				// A missing working buffer of the same name makes the next statement fail with a
				// NullPointerException. The catch below reports that failure as a TSA_Exception
				// with the output buffer's origin.
				DTSA_StreamBuffer workingBuffer = streamBuffers.get(DTSA_BufferType.WORKING).get(outputBuffer.full_name);

				TSA_Expression query_expression =
						new TSA_TemporalStreamExpression(
								workingBuffer.full_name,
								workingBuffer.type,
								workingBuffer.schema,
								workingBuffer.origin);

				// .id is defined by the tuple_id_seq clock. This matches the .id attribute that
				// differentiateBuffers adds to the output buffer schema but not to the working
				// buffer schema.
				query_expression =
						new TSA_CompositeExpression(
								new TSA_ImbeddingOperator(
										outputBuffer.origin,
										new FixedArrayNavigableMap<BasicTypeAttribute, Term<BasicType>>(
												new BasicTypeAttribute[]{_o_id_attribute},
												new Term[]{tuple_id_seq})),
								query_expression);

				implicitQueriesLists.get(DTSA_QueryType.OUTPUT).add(
						new TSA_Query(
								outputBuffer.prog_package,
								outputBuffer.full_name,
								outputBuffer.schema,
								DTSA_BufferType.OUTPUT,
								query_expression,
								"Output query for type " + outputBuffer.full_name,
								outputBuffer.origin));
			} catch (TSA_Exception e) {
				throw e;
			} catch (RuntimeException e) {
				throw new TSA_Exception(outputBuffer.origin, e);
			}
		}

		for (DTSA_StreamBuffer logBuffer : streamBuffers.get(DTSA_BufferType.LOG).values()) {

			try {

				// Same construction as the output loop: read the same-named working buffer and
				// imbed .id := tuple_id_seq. A missing working buffer again ends in a
				// TSA_Exception, here with the log buffer's origin.
				DTSA_StreamBuffer workingBuffer = streamBuffers.get(DTSA_BufferType.WORKING).get(logBuffer.full_name);

				TSA_Expression query_expression =
						new TSA_TemporalStreamExpression(
								workingBuffer.full_name,
								workingBuffer.type,
								workingBuffer.schema,
								workingBuffer.origin);

				query_expression =
				new TSA_CompositeExpression(
						new TSA_ImbeddingOperator(
								logBuffer.origin,
								new FixedArrayNavigableMap<BasicTypeAttribute, Term<BasicType>>(
										new BasicTypeAttribute[]{_o_id_attribute},
										new Term[]{tuple_id_seq})),
						query_expression);

				implicitQueriesLists.get(DTSA_QueryType.LOG).add(
						new TSA_Query(
								logBuffer.prog_package,
								logBuffer.full_name,
								logBuffer.schema,
								DTSA_BufferType.LOG,
								query_expression,
								"Log query for type " + logBuffer.full_name,
								logBuffer.origin));
			} catch (TSA_Exception e) {
				throw e;
			} catch (RuntimeException e) {
				throw new TSA_Exception(logBuffer.origin, e);
			}
		}

		// Freezes each list into a FixedArray in the same slot order.
		FixedArray<TSA_Query>[] implicitQueriesArray =
			(FixedArray<TSA_Query>[]) new FixedArray[implicitQueriesListsArray.length];
		for (int type = 0; type < implicitQueriesArray.length; type++) {
			implicitQueriesArray[type] = new FixedArray<>(implicitQueriesListsArray[type]);
		}
		FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> implicitQueries =
				new FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>>(DTSA_QueryType.class, implicitQueriesArray);

		return implicitQueries;
	}

	/**
	 * Sorts the program's own queries by staticness. A static query writing a static output is
	 * STATIC, a static query writing a non-static output is INIT, and every non-static query is
	 * WORKING. The INPUT, OUTPUT and LOG slots stay empty here; those queries come from
	 * implicitQueries.
	 */
	@SuppressWarnings("unchecked")
	public FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> explicitQueries(final FixedArray<TSA_Query> queries)
			throws TSA_Exception {

		ArrayList<TSA_Query>[] explicitQueriesListsArray =
				(ArrayList<TSA_Query>[]) new ArrayList[DTSA_QueryType.values().length];
		for (int type = 0; type < explicitQueriesListsArray.length; type++) {
			explicitQueriesListsArray[type] = new ArrayList<>();
		}
		FixedEnumMap<DTSA_QueryType, ArrayList<TSA_Query>> explicitQueriesLists =
				new FixedEnumMap<>(DTSA_QueryType.class, explicitQueriesListsArray);

		for (TSA_Query query : queries) {
			if (query.isStatic) {
				if (query.output_isStatic) {
					explicitQueriesLists.get(DTSA_QueryType.STATIC).add(query);
				} else {
					explicitQueriesLists.get(DTSA_QueryType.INIT).add(query);
				}
			} else {
				explicitQueriesLists.get(DTSA_QueryType.WORKING).add(query);
			}
		}

		FixedArray<TSA_Query>[] explicitQueriesArray =
			(FixedArray<TSA_Query>[]) new FixedArray[explicitQueriesListsArray.length];
		for (int type = 0; type < explicitQueriesArray.length; type++) {
			explicitQueriesArray[type] = new FixedArray<>(explicitQueriesListsArray[type]);
		}
		FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> explicitQueries =
				new FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>>(DTSA_QueryType.class, explicitQueriesArray);

		return explicitQueries;
	}

	/**
	 * Differentiates each query under the type of the slot it sits in, keeping slot and position,
	 * so the result has the same shape as the input map. That type decides which buffer map
	 * outputType picks for the output, and which increment form the query overload of
	 * differentiate builds.
	 */
	@SuppressWarnings("unchecked")
	public FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> differentiateQueries(
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers,
			FixedEnumMap<DTSA_QueryType, FixedArray<TSA_Query>> queries)
			throws TSA_Exception {

		ArrayList<DTSA_Query>[] differentiatedQueriesListsArray =
				(ArrayList<DTSA_Query>[]) new ArrayList[DTSA_QueryType.values().length];
		for (int type = 0; type < differentiatedQueriesListsArray.length; type++) {
			differentiatedQueriesListsArray[type] = new ArrayList<>();
		}
		FixedEnumMap<DTSA_QueryType, ArrayList<DTSA_Query>> differentiatedQueriesLists =
				new FixedEnumMap<>(DTSA_QueryType.class, differentiatedQueriesListsArray);

		for (DTSA_QueryType type : queries.keys()) {

			ArrayList<DTSA_Query> differentiatedQueriesList = differentiatedQueriesLists.get(type);
			for (TSA_Query query : queries.get(type)) {
				differentiatedQueriesList.add(
						differentiate(
								query,
								type,
								streamBuffers));
			}
		}

		FixedArray<DTSA_Query>[] differentiatedQueriesArray =
			(FixedArray<DTSA_Query>[]) new FixedArray[differentiatedQueriesListsArray.length];
		for (int type = 0; type < differentiatedQueriesArray.length; type++) {
			differentiatedQueriesArray[type] = new FixedArray<>(differentiatedQueriesListsArray[type]);
		}
		FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> differentiatedQueries =
				new FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>>(DTSA_QueryType.class, differentiatedQueriesArray);

		return differentiatedQueries;
	}

	/**
	 * Maps a query type to the buffer type it writes. STATIC, INIT, INPUT and WORKING queries all
	 * write working buffers, while OUTPUT and LOG queries write buffers of their own type. Any
	 * other constant throws IllegalArgumentException.
	 */
	public DTSA_BufferType outputType(DTSA_QueryType query_type) {
		switch (query_type) {
		case STATIC:
			return DTSA_BufferType.WORKING;
		case INIT:
			return DTSA_BufferType.WORKING;
		case INPUT:
			return DTSA_BufferType.WORKING;
		case WORKING:
			return DTSA_BufferType.WORKING;
		case OUTPUT:
			return DTSA_BufferType.OUTPUT;
		case LOG:
			return DTSA_BufferType.LOG;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Derives an upper-bound formula for one output stream bound from the query's stream bound
	 * formula. The formula is restricted to atoms of the output bound's type and walked in
	 * disjunctive normal form. The first conjunction whose atoms all lie at a finite distance from
	 * the output attribute is turned into one comparison per atom and returned as their flattened
	 * conjunction. A restricted formula of Top gives Top; if no conjunction qualifies, the result
	 * is Bottom.
	 */
	protected ConditionFormula outputMinTimeDefinitionFormula(
			final StreamBound outputMinTime,
			final ConditionFormula minTimeFormula,
			ArithmeticAnalyser temporalAnalyser,
			FixedArrayNavigableMap<String, StreamBound> referencedAttributes,
			FixedArrayNavigableMap<String, StreamBound> referencedVariables) {

		// The formula comes from streamBoundFormula, which already rejects formulas that contain
		// negation.
		assert (!minTimeFormula.containsNegation());

		final String outputAttributeName = outputMinTime.name;

		final BasicTypeID type = outputMinTime.type.ID;

		// Keeps stream bound atoms whose bound has the output bound's type ID, so identifier
		// bounds are matched only with identifier outputs and timestamp bounds only with timestamp
		// outputs. Each atom reaching the filter has to be an AtomicStreamBoundFormula whose bound
		// and term share one type.
		AbstractFilter<ConditionFormula> typeFilter =
				new AbstractFilter<ConditionFormula>() {
					@Override
					public boolean accepts(ConditionFormula element) {

						assert (element instanceof AtomicStreamBoundFormula);
						AtomicStreamBoundFormula sbf = (AtomicStreamBoundFormula) element;
						assert (sbf.streamBound.type.equals(sbf.atomicTerm.type));
						return sbf.streamBound.type.ID == type;
					}
				};

		// The focus is applied with the formula wrapped in not, and subformula() unwraps the
		// result again before flattening.
		ConditionFormula typeFilteredMinTimeFormula =
				ConditionFormula.not(minTimeFormula)
						.focus(typeFilter)
						.subformula()
						.flaten();

		if (typeFilteredMinTimeFormula.ID == ConditionFormulaID.TOP) {
			return ConditionFormula.Top;
		}

		// Each disjunct of the normal form is one candidate set of bounds; the loop returns at the
		// first disjunct that can be fully expressed.
		for (ConjunctiveConditionFormula possibleStreamBounds : typeFilteredMinTimeFormula.DNFiteration()) {

			boolean isStreamBound = true;

			ArrayList<ConditionFormula> outputMinTimeDefinitionFormulaPart =
					new ArrayList<ConditionFormula>();

			for (ConditionFormula atom : possibleStreamBounds.subformulas()) {

				assert (atom instanceof AtomicStreamBoundFormula);
				AtomicStreamBoundFormula streamBound = (AtomicStreamBoundFormula) atom;

				boolean isAttribute = streamBound.atomicTerm instanceof Attribute;
				String streamBoundAttribute;
				StreamBound streamBoundMinTime;

				// Attribute atoms take their bound from referencedAttributes and variable atoms
				// from referencedVariables; the caller builds both maps from the same stream bound
				// formula.
				if (isAttribute) {

					streamBoundAttribute = ((Attribute) streamBound.atomicTerm).name;
					assert (referencedAttributes.has(streamBoundAttribute));
					streamBoundMinTime = referencedAttributes.get(streamBoundAttribute);

				} else {

					assert (streamBound.atomicTerm instanceof Variable);
					streamBoundAttribute = ((Variable) streamBound.atomicTerm).name;
					assert (referencedVariables.has(streamBoundAttribute));
					streamBoundMinTime = referencedVariables.get(streamBoundAttribute);
				}

				// Distance from the referenced term to the output attribute under the tuple
				// constraints. A value at or above PLUS_INFTY means no finite relation is known,
				// so this disjunct cannot bound the output and is abandoned.
				long distance = temporalAnalyser.distance(
						streamBoundAttribute, isAttribute,
						outputAttributeName, true);

				if (distance >= ArithmeticAnalyser.PLUS_INFTY) {

					isStreamBound = false;

					break;
				}

				// Example: a constant part of 0 gives outputMinTime ≤ sb, while a constant part of
				// 5 gives outputMinTime ≤ sb − duration 5, where sb is the referenced term's
				// stream bound.
				long constant = ArithmeticAnalyser.constant(distance);

				if (constant == 0) {
					outputMinTimeDefinitionFormulaPart.add(
							new BinaryComparissonFormula(
									BinaryComparissonOperatorID.LESS_EQUAL,
									outputMinTime,
									streamBoundMinTime));
				} else {
					outputMinTimeDefinitionFormulaPart.add(
							new BinaryComparissonFormula(
									BinaryComparissonOperatorID.LESS_EQUAL,
									outputMinTime,
									ConditionFormula.apply(
											TupleFunctionID.MINUS,
											BasicTypeID.TIMESTAMP.type,
											streamBoundMinTime,
											new DurationValue(constant))));
				}
			}

			if (isStreamBound) {
				return ConditionFormula.and(outputMinTimeDefinitionFormulaPart).flaten();
			}
		}
		// No disjunct had all of its atoms at a finite distance.
		return ConditionFormula.Bottom;
	}

	/**
	 * Turns a flattened bound formula from outputMinTimeDefinitionFormula into a term. An atom o ≤
	 * x yields x, a conjunction yields the LEAST of its parts' terms and a disjunction the
	 * GREATEST, recursively. Example: (o ≤ a) ∧ (o ≤ b − 5) becomes LEAST(a, b − 5). Top and
	 * Bottom come back unchanged and act as markers for callers, and a negation throws an Error.
	 */
	@SuppressWarnings("unchecked")
	protected static Term<BasicType> outputMinTimeDefinition(ConditionFormula outputMinTimeDefinitionFormula) {

		assert (outputMinTimeDefinitionFormula.isFlatened);

		switch (outputMinTimeDefinitionFormula.ID) {
		case ATOMIC:
			assert (outputMinTimeDefinitionFormula instanceof BinaryComparissonFormula);
			BinaryComparissonFormula bcf = (BinaryComparissonFormula) outputMinTimeDefinitionFormula;
			assert (bcf.operator == BinaryComparissonOperatorID.LESS_EQUAL);
			assert bcf.secondTerm().isTyped & ((Type) bcf.secondTerm().type).ID == TypeID.BASIC;
			return (Term<BasicType>) bcf.secondTerm();
		case CONJUNCTIVE:

			ConjunctiveConditionFormula conj = (ConjunctiveConditionFormula) outputMinTimeDefinitionFormula;
			Term<BasicType>[] subDefinitions = new Term[conj.subformulas().size()];
			for (int subFormula = 0; subFormula < subDefinitions.length; subFormula++) {
				subDefinitions[subFormula] =
						outputMinTimeDefinition(conj.subformulas().get(subFormula));
			}
			assert (subDefinitions.length > 0);
			// The result type is taken from the first part, which the assertion requires to exist.
			BasicType type = subDefinitions[0].type;
			return ConditionFormula.apply(TupleFunctionID.LEAST, type, subDefinitions);

		case DISJUNCTIVE:

			DisjunctiveConditionFormula disj = (DisjunctiveConditionFormula) outputMinTimeDefinitionFormula;
			subDefinitions = new Term[disj.subformulas().size()];
			for (int subFormula = 0; subFormula < subDefinitions.length; subFormula++) {
				subDefinitions[subFormula] =
						outputMinTimeDefinition(disj.subformulas().get(subFormula));
			}
			assert (subDefinitions.length > 0);
			type = subDefinitions[0].type;
			return ConditionFormula.apply(TupleFunctionID.GREATEST, type, subDefinitions);

		case NEGATED:
			throw new Error("Unexpected Case" + outputMinTimeDefinitionFormula);
		case BOTTOM:
			return ConditionFormula.Bottom;
		case TOP:
			return ConditionFormula.Top;
		}

		throw new Error("Unexpected Case: " + outputMinTimeDefinitionFormula);
	}

	/**
	 * Collects the clocks that lie at a finite distance from the output attribute, from both
	 * clock-defined attributes and clock-defined variables, shifting each one by its constant
	 * part. No clock gives Bottom, one clock gives that term, and several give their GREATEST.
	 * Example: clock c1 at constant 0 and c2 at constant 3 give GREATEST(c1, c2 − duration 3).
	 */
	protected Term<BasicType> outputMinTimeClockIncreaseDefinition(
			StreamBound outputMinTime,
			ArithmeticAnalyser temporalAnalyser,
			FixedArrayNavigableMap<String, ClockFunction> clockAttributes,
			FixedArrayNavigableMap<String, ClockFunction> clockVariables) {

		String outputAttributeName = outputMinTime.name;

		ArrayList<Term<BasicType>> increasingClocks = new ArrayList<>();

		for (String clockAttribute : clockAttributes.keys()) {

			long distance = temporalAnalyser.distance(
					clockAttribute, true,
					outputAttributeName, true);

			// Clocks with no finite distance to the output attribute are skipped, whereas an
			// unreachable stream bound atom in outputMinTimeDefinitionFormula discards its whole
			// disjunct.
			if (! (distance >= ArithmeticAnalyser.PLUS_INFTY)) {

				long constant = ArithmeticAnalyser.constant(distance);

				ClockFunction clock = clockAttributes.get(clockAttribute);

				if (constant == 0) {
					increasingClocks.add(clock);
				} else {
					increasingClocks.add(
							ConditionFormula.apply(
									TupleFunctionID.MINUS,
									clock.type,
									clock,
									new DurationValue(constant)));
				}
			}
		}

		for (String clockVariable : clockVariables.keys()) {

			long distance = temporalAnalyser.distance(
					clockVariable, false,
					outputAttributeName, true);

			if (! (distance >= ArithmeticAnalyser.PLUS_INFTY)) {

				long constant = ArithmeticAnalyser.constant(distance);

				ClockFunction clock = clockVariables.get(clockVariable);

				if (constant == 0) {
					increasingClocks.add(clock);
				} else {
					increasingClocks.add(
							ConditionFormula.apply(
									TupleFunctionID.MINUS,
									clock.type,
									clock,
									new DurationValue(constant)));
				}
			}
		}

		if (increasingClocks.size() == 0) {
			return ConditionFormula.Bottom;
		} else if (increasingClocks.size() == 1) {
			return increasingClocks.first();
		} else {
			// The GREATEST term takes the type of the first collected clock term.
			return ConditionFormula.apply(
					TupleFunctionID.GREATEST,
					increasingClocks.first().type,
					increasingClocks.toArray(new Term[]{}));
		}
	}

	/**
	 * Accepts atomic formulas; collectFormulas uses it to gather the atoms of stream bound
	 * formulas.
	 */
	protected static final Filter<ConditionFormula> atomicFormulaFilter = new AbstractFilter<ConditionFormula>() {

		@Override
		public boolean accepts(ConditionFormula element) {
			return element.ID == ConditionFormulaID.ATOMIC;
		}
	};

	/**
	 * Turns one query into a DTSA_Query of the given type. It differentiates the expression and
	 * sorts the atoms of its stream bound formula and its clock equations by identifier or
	 * timestamp, and by attribute or variable. One analyser per type then derives, for each output
	 * buffer stream bound, a definition term and a clock increase term. A bound with Bottom for
	 * both is rejected. The increment is the whole expression for STATIC and INIT, an isNew
	 * selection for monotonic queries, and otherwise a selection between last and now output
	 * values.
	 */
	public DTSA_Query differentiate(
			TSA_Query tsa_query,
			DTSA_QueryType type,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers)
			throws TSA_Exception {

		try {

			// Static queries may only take the types STATIC or INIT, and non-static queries any
			// other type; explicitQueries and implicitQueries classify queries this way.
			assert (tsa_query.isStatic & (type == DTSA_QueryType.STATIC | type == DTSA_QueryType.INIT)
					| !tsa_query.isStatic & type != DTSA_QueryType.STATIC & type != DTSA_QueryType.INIT);

			DTSA_BufferType output_type = outputType(type);

			// Looked up in the buffer map chosen by outputType; the query's output full name has
			// to name a buffer of that type.
			DTSA_StreamBuffer output = streamBuffers.get(output_type).get(tsa_query.output_full_name);

			boolean isMonotonic = tsa_query.isMonotonic();

			DTSA_Expression differenciatedExpression =
					differentiate(tsa_query.expression, type, isMonotonic, streamBuffers);

			// Read from the differentiated expression's relation constraints. For a bare stream
			// reference these are the constraints of the buffer built in the buffer overload of
			// differentiate.
			ConditionFormula streamBoundFormula =
				streamBoundFormula(
						differenciatedExpression.schema().relationConstraints(),
						tsa_query.origin);

			// Non-static queries need at least one stream bound; Top means none was found.
			assert (tsa_query.isStatic | streamBoundFormula.ID != ConditionFormulaID.TOP) : "Top is only allowed for static relations";

			AbstractCollection<ConditionFormula> streamBoundFormulas =
					streamBoundFormula.collectFormulas(atomicFormulaFilter);

			ArrayList<String> referencedIdentifierAttributeNamesList = new ArrayList<>();
			ArrayList<String> referencedTimestampAttributeNamesList = new ArrayList<>();
			ArrayList<StreamBound> referencedIdentifierAttributeMinTimeList = new ArrayList<>();
			ArrayList<StreamBound> referencedTimestampAttributeMinTimeList = new ArrayList<>();
			ArrayList<String> referencedIdentifierVariableNamesList = new ArrayList<>();
			ArrayList<String> referencedTimestampVariableNamesList = new ArrayList<>();
			ArrayList<StreamBound> referencedIdentifierVariableMinTimeList = new ArrayList<>();
			ArrayList<StreamBound> referencedTimestampVariableMinTimeList = new ArrayList<>();

			// Each stream bound atom goes into one of four name-to-bound lists: identifier or
			// timestamp, attribute or variable. Terms that are not attributes are asserted to be
			// variables, and types that are not identifiers are asserted to be timestamps.
			for (ConditionFormula formula : streamBoundFormulas) {

				AtomicStreamBoundFormula streamBoundFormla = (AtomicStreamBoundFormula) formula;

				StreamBound streamBound = streamBoundFormla.streamBound;

				if (streamBoundFormla.atomicTerm instanceof BasicTypeAttribute) {

					BasicTypeAttribute attribute = (BasicTypeAttribute) streamBoundFormla.atomicTerm;

					if (attribute.ID == BasicTypeID.IDENTIFIER) {
						referencedIdentifierAttributeNamesList.add(attribute.name);
						referencedIdentifierAttributeMinTimeList.add(streamBound);

					} else {

						assert (attribute.ID == BasicTypeID.TIMESTAMP);
						referencedTimestampAttributeNamesList.add(attribute.name);
						referencedTimestampAttributeMinTimeList.add(streamBound);
					}

				} else {

					assert (streamBoundFormla.atomicTerm instanceof BasicTypeVariable);
					BasicTypeVariable variable = (BasicTypeVariable) streamBoundFormla.atomicTerm;

					if (variable.ID == BasicTypeID.IDENTIFIER) {
						referencedIdentifierVariableNamesList.add(variable.name);
						referencedIdentifierVariableMinTimeList.add(streamBound);

					} else {

						assert (variable.ID == BasicTypeID.TIMESTAMP);
						referencedTimestampVariableNamesList.add(variable.name);
						referencedTimestampVariableMinTimeList.add(streamBound);
					}
				}
			}

			FixedArrayNavigableMap<String, StreamBound> referencedIdentifierAttributes =
					new FixedArrayNavigableMap<String, StreamBound>(
							referencedIdentifierAttributeNamesList.toArray(new String[]{}),
							referencedIdentifierAttributeMinTimeList.toArray(new StreamBound[]{}));

			FixedArrayNavigableMap<String, StreamBound> referencedTimestampAttributes =
					new FixedArrayNavigableMap<String, StreamBound>(
							referencedTimestampAttributeNamesList.toArray(new String[]{}),
							referencedTimestampAttributeMinTimeList.toArray(new StreamBound[]{}));

			FixedArrayNavigableMap<String, StreamBound> referencedIdentifierVariables =
					new FixedArrayNavigableMap<String, StreamBound>(
							referencedIdentifierVariableNamesList.toArray(new String[]{}),
							referencedIdentifierVariableMinTimeList.toArray(new StreamBound[]{}));

			FixedArrayNavigableMap<String, StreamBound> referencedTimestampVariables =
					new FixedArrayNavigableMap<String, StreamBound>(
							referencedTimestampVariableNamesList.toArray(new String[]{}),
							referencedTimestampVariableMinTimeList.toArray(new StreamBound[]{}));

			// Accepts comparisons whose second term is a clock function, i.e. tuple constraints
			// that tie an attribute or variable to a clock. Only the second term is checked.
			Filter<ConditionFormula> clockFunctionsFilter =
					new AbstractFilter<ConditionFormula>() {
						@Override
						public boolean accepts(ConditionFormula element) {

							if (element instanceof BinaryComparissonFormula) {

								BinaryComparissonFormula bcf = (BinaryComparissonFormula) element;

								if (bcf.secondTerm() instanceof ClockFunction) {
									return true;
								}
							}

							return false;
						}
					};

			AbstractCollection<ConditionFormula> clockEquations =
				ConditionFormula.and(differenciatedExpression.schema().tupleConstraints())
						.collectFormulas(clockFunctionsFilter);

			ArrayList<String> clockIdentifierAttributeNamesList = new ArrayList<>();
			ArrayList<String> clockTimestampAttributeNamesList = new ArrayList<>();
			ArrayList<ClockFunction> clockIdentifierAttributeClockFunctionList = new ArrayList<>();
			ArrayList<ClockFunction> clockTimestampAttributeClockFunctionList = new ArrayList<>();
			ArrayList<String> clockIdentifierVariableNamesList = new ArrayList<>();
			ArrayList<String> clockTimestampVariableNamesList = new ArrayList<>();
			ArrayList<ClockFunction> clockIdentifierVariableClockFunctionList = new ArrayList<>();
			ArrayList<ClockFunction> clockTimestampVariableClockFunctionList = new ArrayList<>();

			// Sorted like the stream bound atoms, into four name-to-clock lists by the type and
			// kind of the first term.
			for (ConditionFormula minTimeInequationFormula : clockEquations) {

				BinaryComparissonFormula clockEquation = (BinaryComparissonFormula) minTimeInequationFormula;

				ClockFunction clock = (ClockFunction) clockEquation.secondTerm();

				if (clockEquation.firstTerm() instanceof BasicTypeAttribute) {

					BasicTypeAttribute attribute = (BasicTypeAttribute) clockEquation.firstTerm();

					if (attribute.ID == BasicTypeID.IDENTIFIER) {
						clockIdentifierAttributeNamesList.add(attribute.name);
						clockIdentifierAttributeClockFunctionList.add(clock);

					} else {

						assert (attribute.ID == BasicTypeID.TIMESTAMP);
						clockTimestampAttributeNamesList.add(attribute.name);
						clockTimestampAttributeClockFunctionList.add(clock);
					}

				} else {

					assert (clockEquation.firstTerm() instanceof BasicTypeVariable);
					BasicTypeVariable variable = (BasicTypeVariable) clockEquation.firstTerm();

					if (variable.ID == BasicTypeID.IDENTIFIER) {
						clockIdentifierVariableNamesList.add(variable.name);
						clockIdentifierVariableClockFunctionList.add(clock);

					} else {

						assert (variable.ID == BasicTypeID.TIMESTAMP);
						clockTimestampVariableNamesList.add(variable.name);
						clockTimestampVariableClockFunctionList.add(clock);
					}
				}
			}

			FixedArrayNavigableMap<String, ClockFunction> clockIdentifierAttributes =
					new FixedArrayNavigableMap<String, ClockFunction>(
							clockIdentifierAttributeNamesList.toArray(new String[]{}),
							clockIdentifierAttributeClockFunctionList.toArray(new ClockFunction[]{}));

			FixedArrayNavigableMap<String, ClockFunction> clockTimestampAttributes =
					new FixedArrayNavigableMap<String, ClockFunction>(
							clockTimestampAttributeNamesList.toArray(new String[]{}),
							clockTimestampAttributeClockFunctionList.toArray(new ClockFunction[]{}));

			FixedArrayNavigableMap<String, ClockFunction> clockIdentifierVariables =
					new FixedArrayNavigableMap<String, ClockFunction>(
							clockIdentifierVariableNamesList.toArray(new String[]{}),
							clockIdentifierVariableClockFunctionList.toArray(new ClockFunction[]{}));

			FixedArrayNavigableMap<String, ClockFunction> clockTimestampVariables =
					new FixedArrayNavigableMap<String, ClockFunction>(
							clockTimestampVariableNamesList.toArray(new String[]{}),
							clockTimestampVariableClockFunctionList.toArray(new ClockFunction[]{}));

			// Output buffer stream bounds keyed by attribute name, split by the type of the output
			// attribute each one bounds.
			FixedArrayNavigableMap<String, StreamBound> outputMinTimes = output.streamBounds;

			ArrayList<String> outputIdentifierAttributeNamesList = new ArrayList<>();
			ArrayList<String> outputTimestampAttributeNamesList = new ArrayList<>();
			ArrayList<StreamBound> outputIdentifierAttributeMinTimeList = new ArrayList<>();
			ArrayList<StreamBound> outputTimestampAttributeMinTimeList = new ArrayList<>();

			for (int outputMinTime = 0; outputMinTime < outputMinTimes.size(); outputMinTime++) {

				StreamBound minTime = outputMinTimes.values().get(outputMinTime);

				BasicTypeAttribute correspondingOutputAttribute =
						(BasicTypeAttribute) output.schema.getAttribute(outputMinTimes.keys().get(outputMinTime));

				if (correspondingOutputAttribute.ID == BasicTypeID.IDENTIFIER) {
					outputIdentifierAttributeNamesList.add(correspondingOutputAttribute.name);
					outputIdentifierAttributeMinTimeList.add(minTime);

				} else {
					assert (correspondingOutputAttribute.ID == BasicTypeID.TIMESTAMP);
					outputTimestampAttributeNamesList.add(correspondingOutputAttribute.name);
					outputTimestampAttributeMinTimeList.add(minTime);
				}
			}

			FixedArrayNavigableMap<String, StreamBound> outputIdentifierAttributes =
					new FixedArrayNavigableMap<>(
							new FixedArrayNavigableSet<String>(false, outputIdentifierAttributeNamesList.toArray(new String[]{})),
							new FixedArray<StreamBound>(false, outputIdentifierAttributeMinTimeList.toArray(new StreamBound[]{})));

			FixedArrayNavigableMap<String, StreamBound> outputTimestampAttributes =
					new FixedArrayNavigableMap<>(
							new FixedArrayNavigableSet<String>(false, outputTimestampAttributeNamesList.toArray(new String[]{})),
							new FixedArray<StreamBound>(false, outputTimestampAttributeMinTimeList.toArray(new StreamBound[]{})));

			// The identifier analyser covers the differentiated expression's tuple constraints. It
			// is given the identifier names the derivations will ask distances for: referenced,
			// clock and output attributes, plus referenced and clock variables.
			ArithmeticAnalyser identifierAnalyser =
					identifierAnalyserFactory.make(
							ConditionFormula.and(differenciatedExpression.schema().tupleConstraints()),
							FixedArrayNavigableSet.merge(
									referencedIdentifierAttributes.keys(),
									clockIdentifierAttributes.keys(),
									outputIdentifierAttributes.keys()),
							FixedArrayNavigableSet.merge(
									referencedIdentifierVariables.keys(),
									clockIdentifierVariables.keys()));

			ConditionFormula[] outputIdentifierMinTimesDefinitionFormulas =
					new ConditionFormula[outputIdentifierAttributes.size()];

			// One bound formula per identifier output bound, each searched only among identifier
			// stream bound atoms.
			for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputIdentifierMinTimesDefinitionFormulas.length; outputMinTimeIndex++) {

				StreamBound outputMinTime = outputIdentifierAttributes.values().get(outputMinTimeIndex);

				outputIdentifierMinTimesDefinitionFormulas[outputMinTimeIndex] =
						outputMinTimeDefinitionFormula(
								outputMinTime,
								streamBoundFormula,
								identifierAnalyser,
								referencedIdentifierAttributes,
								referencedIdentifierVariables);
			}

			// Same construction for timestamp names, feeding the timestamp output bounds.
			ArithmeticAnalyser temporalAnalyser =
					temporalAnalyserFactory.make(
							ConditionFormula.and(differenciatedExpression.schema().tupleConstraints()),
							FixedArrayNavigableSet.merge(
									referencedTimestampAttributes.keys(),
									clockTimestampAttributes.keys(),
									outputTimestampAttributes.keys()),
							FixedArrayNavigableSet.merge(
									referencedTimestampVariables.keys(),
									clockTimestampVariables.keys()));

			ConditionFormula[] outputTimestampMinTimesDefinitionFormulas =
					new ConditionFormula[outputTimestampAttributes.size()];

			for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputTimestampMinTimesDefinitionFormulas.length; outputMinTimeIndex++) {

				StreamBound outputMinTime = outputTimestampAttributes.values().get(outputMinTimeIndex);

				outputTimestampMinTimesDefinitionFormulas[outputMinTimeIndex] =
						outputMinTimeDefinitionFormula(
								outputMinTime,
								streamBoundFormula,
								temporalAnalyser,
								referencedTimestampAttributes,
								referencedTimestampVariables);
			}

			// Check that we have proper output stream bounds

			@SuppressWarnings("unchecked")
			Term<BasicType>[] definitions = new Term[outputIdentifierMinTimesDefinitionFormulas.length];

			// Converts each bound formula into a term; Bottom marks an output bound that has no
			// definition derived from stream bounds.
			for (int outputMinTime = 0; outputMinTime < outputIdentifierMinTimesDefinitionFormulas.length; outputMinTime++) {

				definitions[outputMinTime] =
						outputMinTimeDefinition(outputIdentifierMinTimesDefinitionFormulas[outputMinTime]);
			}

			FixedArrayNavigableMap<String, Term<BasicType>> outputIdentifierMinTimeDefinitions =
					new FixedArrayNavigableMap<>(outputIdentifierAttributes.keys(), new FixedArray<>(false, definitions));

			@SuppressWarnings("unchecked")
			Term<BasicType>[] definitions1 = new Term[outputTimestampMinTimesDefinitionFormulas.length];

			for (int outputMinTime = 0; outputMinTime < outputTimestampMinTimesDefinitionFormulas.length; outputMinTime++) {

				definitions1[outputMinTime] =
						outputMinTimeDefinition(outputTimestampMinTimesDefinitionFormulas[outputMinTime]);
			}

			FixedArrayNavigableMap<String, Term<BasicType>> outputTimestampMinTimeDefinitions =
					new FixedArrayNavigableMap<>(outputTimestampAttributes.keys(), new FixedArray<>(false, definitions1));

			// Merged identifier and timestamp definitions keyed by output attribute name. The
			// clock increase map below is merged from the same key sets, so both maps can be read
			// at the same index.
			FixedArrayNavigableMap<String, Term<BasicType>> outputMinTimeDefinitions =
					FixedArrayNavigableMap
							.merge(outputIdentifierMinTimeDefinitions, outputTimestampMinTimeDefinitions);

			@SuppressWarnings("unchecked")
			Term<BasicType>[] definitions2 = new Term[outputIdentifierMinTimesDefinitionFormulas.length];
			for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputIdentifierMinTimesDefinitionFormulas.length; outputMinTimeIndex++) {

				StreamBound outputMinTime =
						outputIdentifierAttributes.values().get(outputMinTimeIndex);

				definitions2[outputMinTimeIndex] =
						outputMinTimeClockIncreaseDefinition(
								outputMinTime,
								identifierAnalyser,
								clockIdentifierAttributes,
								clockIdentifierVariables);
			}

			FixedArrayNavigableMap<String, Term<BasicType>> outputIdentifierMinTimeClockIncreaseDefinitions =
					new FixedArrayNavigableMap<>(outputIdentifierAttributes.keys(), new FixedArray<>(false, definitions2));

			@SuppressWarnings("unchecked")
			Term<BasicType>[] definitions3 = new Term[outputTimestampMinTimesDefinitionFormulas.length];
			for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputTimestampMinTimesDefinitionFormulas.length; outputMinTimeIndex++) {

				StreamBound outputMinTime =
						outputTimestampAttributes.values().get(outputMinTimeIndex);

				definitions3[outputMinTimeIndex] =
						outputMinTimeClockIncreaseDefinition(
								outputMinTime,
								temporalAnalyser,
								clockTimestampAttributes,
								clockTimestampVariables);
			}

			FixedArrayNavigableMap<String, Term<BasicType>> outputTimestampMinTimeClockIncreaseDefinitions =
					new FixedArrayNavigableMap<>(outputTimestampAttributes.keys(), new FixedArray<>(false, definitions3));

			FixedArrayNavigableMap<String, Term<BasicType>> outputMinTimeClockIncreaseDefinitions =
					FixedArrayNavigableMap.merge(outputIdentifierMinTimeClockIncreaseDefinitions, outputTimestampMinTimeClockIncreaseDefinitions);

			// An output bound is valid when its definition or its clock increase term is not
			// Bottom; when both are Bottom the query is rejected. hasNonClockOutputStreamBound
			// records whether at least one bound has a definition of its own. Example: a Bottom
			// definition with clock increase GREATEST(c1, c2) passes as a clock-only bound.
			boolean hasNonClockOutputStreamBound = false;

			for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputMinTimeDefinitions.size(); outputMinTimeIndex++) {

				Term<BasicType> definition = outputMinTimeDefinitions.values().get(outputMinTimeIndex);
				Term<BasicType> clockIncreaseDefinition = outputMinTimeClockIncreaseDefinitions.values().get(outputMinTimeIndex);

				// A definition that is a plain term rather than a formula counts as non-Bottom.
				if (!(definition instanceof ConditionFormula)
						|| ((ConditionFormula) definition).ID != ConditionFormulaID.BOTTOM) {


					hasNonClockOutputStreamBound = true;

				} else {

					if (clockIncreaseDefinition instanceof ConditionFormula
							&& ((ConditionFormula) clockIncreaseDefinition).ID == ConditionFormulaID.BOTTOM) {

						throw new TSA_Exception(
								tsa_query.origin,
								"Output stream bound " + outputMinTimeDefinitions.keys().get(outputMinTimeIndex) + " is invalid.");

					}
				}
			}

			DTSA_Expression incrementExpression;

			// STATIC and INIT queries are evaluated in full, so their increment is the whole
			// differentiated expression.
			if ((type == DTSA_QueryType.STATIC) |
					(type == DTSA_QueryType.INIT)) {

				incrementExpression = differenciatedExpression;

			} else if (isMonotonic) {

				// Monotonic case: only tuples accepted by the isNew formula are kept. That formula
				// is built from the referenced identifier attributes and, when present, the
				// .tsa.isNew flag.
				boolean hasIsNewAttribute = differenciatedExpression.schema().hasAttribute(isNewAttributeName);

				ConditionFormula isNewFormula = isNewFormula(hasIsNewAttribute, referencedIdentifierAttributes);

				assert (isNewFormula.ID != ConditionFormulaID.TOP);

				TSA_SelectionOperator isNewSelection = new TSA_SelectionOperator(tsa_query.origin, isNewFormula);

				// With the flag present, a projection back onto the query expression's own
				// attributes strips .tsa.isNew after the selection has used it.
				if (hasIsNewAttribute) {
					incrementExpression =
							new DTSA_CompositeExpression(
									new TSA_ProjectionOperator(tsa_query.origin, tsa_query.expression.schema().basicAttributes.keys()),
									new DTSA_CompositeExpression(
											isNewSelection,
											differenciatedExpression));
				} else {
					incrementExpression =
							new DTSA_CompositeExpression(
									isNewSelection,
									differenciatedExpression);
				}

			} else {

				assert (type != DTSA_QueryType.INIT);
				assert (type != DTSA_QueryType.INPUT);

				// A non-monotonic, non-static query needs a definition-based output bound, since
				// the selection below is built from those bounds alone.
				if (! tsa_query.isStatic & !hasNonClockOutputStreamBound) {

					throw new TSA_Exception(tsa_query.origin,
							"The temporal relations are too weak to derive an incremental evaluation expression for the non-static query.");
				}

				assert (!tsa_query.isStatic | !hasNonClockOutputStreamBound);

				// For each output bound with a non-Bottom definition, with q the bound's qualified
				// name, the code adds a lower condition output.last:q < attr and an upper
				// condition attr ≤ output.now:q. Lower conditions are conjoined, upper ones
				// disjoined, and both go to one selection. Example: bounds on a and b give (last_a
				// < a ∧ last_b < b) and (a ≤ now_a ∨ b ≤ now_b).
				ArrayList<ConditionFormula> incrementLowerBoundConditions = new ArrayList<>();
				ArrayList<ConditionFormula> incrementUpperBoundConditions = new ArrayList<>();

				for (int outputMinTimeIndex = 0; outputMinTimeIndex < outputMinTimeDefinitions.size(); outputMinTimeIndex++) {

					Term<BasicType> definition = outputMinTimeDefinitions.values().get(outputMinTimeIndex);

					if (!(definition instanceof ConditionFormula)
							|| ((ConditionFormula) definition).ID != ConditionFormulaID.BOTTOM) {

						// Reads output.streamBounds at the same index as the merged definitions,
						// so both have to list the bounds in the same order.
						StreamBound minTime = outputMinTimes.values().get(outputMinTimeIndex);

						BasicTypeAttribute correspondingAttribute =
								(BasicTypeAttribute) output.schema.getAttribute(minTime.name);

						Parameter lowerBound =
								new Parameter("output.last:" + minTime.qualified_name, minTime.type);

						Parameter upperBound =
								new Parameter("output.now:" + minTime.qualified_name, minTime.type);

						incrementUpperBoundConditions.add(
								new BinaryComparissonFormula(
										BinaryComparissonOperatorID.LESS_EQUAL,
										correspondingAttribute,
										upperBound));

						incrementLowerBoundConditions.add(
								new BinaryComparissonFormula(
										BinaryComparissonOperatorID.LESS,
										lowerBound,
										correspondingAttribute));
					}
				}

				TSA_SelectionOperator incrementSelection = new TSA_SelectionOperator(tsa_query.origin,
						ConditionFormula.and(incrementLowerBoundConditions).flaten(),
						ConditionFormula.or(incrementUpperBoundConditions).flaten());

				incrementExpression = new DTSA_CompositeExpression(incrementSelection, differenciatedExpression);
			}

			return new DTSA_Query(
					tsa_query.prog_package,
					incrementExpression,
					output,
					type,
					outputMinTimeDefinitions,
					outputMinTimeClockIncreaseDefinitions,
					tsa_query.description,
					tsa_query.origin);

		} catch (TSA_Exception e) {
			throw e;
		} catch (RuntimeException e) {
			// Runtime failures inside the query are reported with the query's origin.
			throw new TSA_Exception(tsa_query.origin, e);
		}
	}

	/**
	 * Accepts the stream bound shapes a buffer may have: Top, a single atom, or a disjunction made
	 * only of atoms. A conjunction, a negation, Bottom, or a disjunction with a non-atomic part is
	 * rejected. Example: sb(a) ∨ sb(b) passes, sb(a) ∧ sb(b) does not.
	 */
	public boolean isValidBufferStreamBoundFormula(ConditionFormula streamBoundFormula) {

		if (streamBoundFormula.ID == ConditionFormulaID.TOP) {
			return true;
		} else if (streamBoundFormula.ID == ConditionFormulaID.ATOMIC) {
			return true;
		} else if (streamBoundFormula.ID == ConditionFormulaID.DISJUNCTIVE) {

			DisjunctiveConditionFormula disjunction = (DisjunctiveConditionFormula) streamBoundFormula;
			for (ConditionFormula subFormula : disjunction.subformulas()) {
				if (subFormula.ID != ConditionFormulaID.ATOMIC) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Throws with the buffer's origin when isValidBufferStreamBoundFormula rejects the formula.
	 */
	public void checkBufferStreamBoundFormula(ConditionFormula streamBoundFormula,
			FixedCollection<String> origin) throws TSA_Exception {

		if (!isValidBufferStreamBoundFormula(streamBoundFormula)) {
			throw new TSA_Exception(origin, "Invalid stream bound formula for stream buffer.");
		}
	}

	/**
	 * Derives a buffer's stream bound formula from its declared StreamBoundConstraint atoms. The
	 * relation constraints are reduced to those atoms, and with none left the result is Top.
	 * Otherwise each constraint on attribute a becomes not(sb(buffer, a)), and the whole formula
	 * is negated and flattened. By De Morgan, conjoined constraints on a and b correspond to sb(a)
	 * ∨ sb(b), the disjunctive shape that isValidBufferStreamBoundFormula accepts.
	 */
	public ConditionFormula streamBoundFormulaFromConstraints(
			final String buffer_full_name,
			FixedArray<ConditionFormula> relationConstraints) {

		// Retrieve necessary minimal stream bounds
		ConditionFormula streamBoundConstraints =
				ConditionFormula.and(relationConstraints)
						.focus(streamBoundConstraintFilter).flaten();

		if (streamBoundConstraints.ID == ConditionFormulaID.TOP) {
			return ConditionFormula.Top;
		}

		Adapter<AtomicConditionFormula, ConditionFormula> streamBoundAdapter =
				new Adapter<AtomicConditionFormula, ConditionFormula>() {

					@Override
					public ConditionFormula adapt(AtomicConditionFormula source) {
						// Atoms that are not StreamBoundConstraint stay as they are; a
						// constraint's term has to be a basic type attribute.
						if (source instanceof StreamBoundConstraint) {
							StreamBoundConstraint streamBoundConstraint = (StreamBoundConstraint) source;
							assert (streamBoundConstraint.atomicTerm instanceof BasicTypeAttribute);
							return ConditionFormula.not(
									new AtomicStreamBoundFormula(
											buffer_full_name,
											(BasicTypeAttribute) streamBoundConstraint.atomicTerm));
						} else {
							return source;
						}
					}
				};

		// Negate the formula and replace constraint formulas by stream bound formulas
		return ConditionFormula.not(streamBoundConstraints.replaceAtomicFormula(streamBoundAdapter)).flaten();
	}

	/**
	 * Collects the AtomicStreamBoundFormula atoms of the relation constraints into one flattened
	 * formula. If that formula still contains a negation, a TSA_Exception with the given origin is
	 * thrown.
	 */
	public ConditionFormula streamBoundFormula(
			FixedArray<ConditionFormula> relationConstraints,
			FixedCollection<String> origin) throws TSA_Exception {

		ConditionFormula streamBoundFormula =
				ConditionFormula.and(relationConstraints)
						.focus(streamBoundFilter)
						.flaten();

		// Stream bound formulas must be free of negation
		if (streamBoundFormula.containsNegation()) {
			throw new TSA_Exception(origin, "Stream bound formulas must not contain negation.");
		}

		return streamBoundFormula;
	}

	/**
	 * Builds a stream buffer from a schema. The relation constraints lose their
	 * StreamBoundConstraint atoms and implicit attribute value specifications, and gain the stream
	 * bound formula derived from those constraints. The rebuilt schema's stream bound formula must
	 * be negation-free and of buffer shape. The attribute names it mentions become the buffer's
	 * stream bounds.
	 */
	public DTSA_StreamBuffer differentiate(
			final String full_name,
			final String description,
			DTSA_BufferType type,
			final TemporalStreamSchema schema,
			FixedCollection<String> origin) throws TSA_Exception {

		try {

			// The derived stream bound formula is appended as one extra relation constraint after
			// the kept ones.
			FixedArray<ConditionFormula> relationConstraints =
					FixedArray.concat(
							(ConditionFormula.and(schema.relationConstraints())
									.focus(AbstractFilter.notFilter(
											AbstractFilter.orFilter(
													streamBoundConstraintFilter,
													DefaultDefinition.implicitAttributeValuesSpecifications))))
											.subformulas(),
							new FixedArray<ConditionFormula>(streamBoundFormulaFromConstraints(full_name, schema.relationConstraints())));

			// Keeps the original attributes and tuple constraints; only the relation constraints
			// change.
			TemporalStreamSchema differentiatedSchema =
					TemporalStreamSchema.create(
							schema.ID,
							schema.attributes,
							schema.tupleConstraints(),
							relationConstraints,
							false);

			ConditionFormula streamBoundFormula =
					streamBoundFormula(differentiatedSchema.relationConstraints(), origin);

			checkBufferStreamBoundFormula(streamBoundFormula, origin);

			checkBufferStreamBoundFormula(streamBoundFormula, origin);

			// Names of the attributes bounded in the formula; for example, sb(.id) gives {.id}.
			FixedArrayNavigableSet<String> streamBounds = streamBoundFormula.AttributeNames();

			return new DTSA_StreamBuffer(
					full_name,
					description,
					type,
					differentiatedSchema,
					schema.implicitAttributeSpecifications,
					streamBounds,
					origin);

		} catch (TSA_Exception e) {
			throw e;
		} catch (RuntimeException e) {
			throw new TSA_Exception(origin, e);
		}
	}

	/**
	 * Leaf case: a stream reference becomes the buffer of the referenced type and full name, which
	 * itself serves as the differentiated expression, and an unknown buffer is a TSA_Exception.
	 * Any other expression is asserted to be composite and goes to the composite overload.
	 */
	public DTSA_Expression differentiate(
			TSA_Expression tsa_expression,
			DTSA_QueryType type,
			boolean monotonic,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers)
			throws TSA_Exception {

		if (tsa_expression instanceof TSA_TemporalStreamExpression) {

			TSA_TemporalStreamExpression tsa_temporalStreamExpression =
					(TSA_TemporalStreamExpression) tsa_expression;

			DTSA_StreamBuffer dtsa_streamBuffer =
					streamBuffers.get(tsa_temporalStreamExpression.type).get(tsa_temporalStreamExpression.full_name);

			if (dtsa_streamBuffer == null) {
				throw new TSA_Exception(
					tsa_temporalStreamExpression.origin,
					"The expression refers to an non-existing stream: " + tsa_temporalStreamExpression.type + ":" + tsa_temporalStreamExpression.full_name);
			}

			return dtsa_streamBuffer;
		}

		assert (tsa_expression instanceof TSA_CompositeExpression);

		return differentiate((TSA_CompositeExpression) tsa_expression, type, monotonic, streamBuffers);
	}

	/**
	 * Builds the condition for a tuple to be new with respect to identifier attributes a1…an with
	 * bounds q1…qn: (input.last:q1 < a1 ∨ … ∨ input.last:qn < an) ∧ (a1 ≤ input.now:q1 ∧ … ∧ an ≤
	 * input.now:qn). At least one identifier must exceed its last value, and none may exceed its
	 * now value. With no attributes the condition is Top. With hasIsNewAttribute the .tsa.isNew
	 * flag is conjoined in front, and the result is flattened.
	 */
	protected ConditionFormula isNewFormula(
			final boolean hasIsNewAttribute,
			FixedArrayNavigableMap<String, StreamBound> idAttributes) {

		ConditionFormula isNewFormula = ConditionFormula.Top;
		if (idAttributes.size() > 0) {

			final BinaryComparissonFormula[] lowerBoundConditions =
					new BinaryComparissonFormula[idAttributes.size()];

			final BinaryComparissonFormula[] upperBoundConditions =
					new BinaryComparissonFormula[lowerBoundConditions.length];

			for (int discardedIdAttribute = 0; discardedIdAttribute < lowerBoundConditions.length; discardedIdAttribute++) {

				final IdentifierAttribute attribute = IdentifierAttribute.create(idAttributes.keys().get(discardedIdAttribute));
				final StreamBound minTime = idAttributes.values().get(discardedIdAttribute);

				final Parameter lowerBound = new Parameter("input.last:" + minTime.qualified_name, minTime.type);
				final Parameter upperBound = new Parameter("input.now:" + minTime.qualified_name, minTime.type);

				lowerBoundConditions[discardedIdAttribute] =
						new BinaryComparissonFormula(
								BinaryComparissonOperatorID.LESS,
								lowerBound,
								attribute);
				upperBoundConditions[discardedIdAttribute] =
						new BinaryComparissonFormula(
								BinaryComparissonOperatorID.LESS_EQUAL,
								attribute,
								upperBound);
			}

			isNewFormula =
					ConditionFormula.and(
							new DisjunctiveConditionFormula(lowerBoundConditions),
							new ConjunctiveConditionFormula(upperBoundConditions));
		}

		if (hasIsNewAttribute) {
			isNewFormula = ConditionFormula.and(new BooleanTerm(isNewAttribute), isNewFormula);
		}
		isNewFormula = isNewFormula.flaten();

		return isNewFormula;
	}

	/**
	 * Pairs an input and an output stream bound formula by recursing over the output formula. A
	 * conjunction or disjunction of output parts becomes the conjunction or disjunction of the
	 * per-part results. When the output is atomic but the input is not,
	 * incrementFunctionFormulaInputSBFFirst takes over, and two atoms go to
	 * incrementFunctionFormula. An output Bottom gives Top; an output Top gives Bottom if the
	 * analyser is consistent and the input is not Top, else Top.
	 */
	protected ConditionFormula incrementFunctionFormulaOutputSBFFirst(
			ArithmeticAnalyser temporalAnalyser,
			ConditionFormula inputSBF,
			ConditionFormula outputSBF) {

		switch (outputSBF.ID) {

			case ATOMIC:

				if (inputSBF.ID == ConditionFormulaID.ATOMIC) {
					// Atomic formulas of any other kind than AtomicStreamBoundFormula are rejected
					// with IllegalArgumentException.
					if (inputSBF instanceof AtomicStreamBoundFormula & outputSBF instanceof AtomicStreamBoundFormula) {
						return incrementFunctionFormula(temporalAnalyser,
								(AtomicStreamBoundFormula) inputSBF,
								(AtomicStreamBoundFormula) outputSBF);
					} else {
						throw new IllegalArgumentException(
								"Stream bound formulas may only contain instances of "
										+ AtomicStreamBoundFormula.class.getSimpleName() + ".");
					}
				} else {

					return incrementFunctionFormulaInputSBFFirst(temporalAnalyser, inputSBF, outputSBF);
				}

			case CONJUNCTIVE:

				return ConditionFormula.and(new CollectionAdapter<ConditionFormula, ConditionFormula>(
						((ConjunctiveConditionFormula) outputSBF).subformulas()) {
					@Override
					public ConditionFormula adapt(ConditionFormula outputSBFSubFormula) {

						return incrementFunctionFormulaOutputSBFFirst(temporalAnalyser, inputSBF, outputSBFSubFormula);
					}
				});

			case DISJUNCTIVE:

				return ConditionFormula.or(new CollectionAdapter<ConditionFormula, ConditionFormula>(
						((DisjunctiveConditionFormula) outputSBF).subformulas()) {
					@Override
					public ConditionFormula adapt(ConditionFormula outputSBFSubFormula) {

						return incrementFunctionFormulaOutputSBFFirst(temporalAnalyser, inputSBF, outputSBFSubFormula);
					}
				});

			case NEGATED:
				throw new IllegalArgumentException("Stream bound formulas may not contain negation.");
			case BOTTOM:
				return ConditionFormula.Top;
			case TOP:
				return (temporalAnalyser.isConsistent() & inputSBF.ID != ConditionFormulaID.TOP) ?
						ConditionFormula.Bottom : ConditionFormula.Top;
		}

		throw new Error("Unexpected case \"" + inputSBF.ID.name() + "\"");
	}

	/**
	 * Mirror of incrementFunctionFormulaOutputSBFFirst that splits the input formula first. Each
	 * input part is paired with the whole output formula through the output-first method, so the
	 * two methods alternate until both sides are atomic. An input Top gives Top; an input Bottom
	 * gives Bottom if the analyser is consistent and the output is not Bottom, else Top.
	 */
	protected ConditionFormula incrementFunctionFormulaInputSBFFirst(
			ArithmeticAnalyser temporalAnalyser,
			ConditionFormula inputSBF,
			ConditionFormula outputSBF) {

		switch (inputSBF.ID) {

			case ATOMIC:

				if (outputSBF.ID == ConditionFormulaID.ATOMIC) {
					if (inputSBF instanceof AtomicStreamBoundFormula & outputSBF instanceof AtomicStreamBoundFormula) {
						return incrementFunctionFormula(temporalAnalyser,
								(AtomicStreamBoundFormula) inputSBF,
								(AtomicStreamBoundFormula) outputSBF);
					} else {
						throw new IllegalArgumentException(
								"Stream bound formulas may only contain instances of "
										+ AtomicStreamBoundFormula.class.getSimpleName() + ".");
					}
				} else {

					return incrementFunctionFormulaOutputSBFFirst(temporalAnalyser, inputSBF, outputSBF);
				}

			case CONJUNCTIVE:

				return ConditionFormula.and(new CollectionAdapter<ConditionFormula, ConditionFormula>(
						((ConjunctiveConditionFormula) inputSBF).subformulas()) {
					@Override
					public ConditionFormula adapt(ConditionFormula inputSBFSubFormula) {

						return incrementFunctionFormulaOutputSBFFirst(temporalAnalyser, inputSBFSubFormula, outputSBF);
					}
				});

			case DISJUNCTIVE:

				return ConditionFormula.or(new CollectionAdapter<ConditionFormula, ConditionFormula>(
						((DisjunctiveConditionFormula) inputSBF).subformulas()) {
					@Override
					public ConditionFormula adapt(ConditionFormula inputSBFSubFormula) {

						return incrementFunctionFormulaOutputSBFFirst(temporalAnalyser, inputSBFSubFormula, outputSBF);
					}
				});

			case NEGATED:
				throw new IllegalArgumentException("Stream bound formulas may not contain negation.");
			case BOTTOM:
				return (temporalAnalyser.isConsistent() & outputSBF.ID != ConditionFormulaID.BOTTOM) ?
						ConditionFormula.Bottom : ConditionFormula.Top;
			case TOP:
				return ConditionFormula.Top;
		}

		throw new Error("Unexpected case \"" + inputSBF.ID.name() + "\"");
	}

	/**
	 * Produces typed duration values for timestamps; incrementFunctionFormula uses it to build its
	 * offset constant.
	 */
	protected final ArithmeticRelationFormulaExtractor temporalFormulaExtractor =
			new ArithmeticRelationFormulaExtractor(BasicTypeID.TIMESTAMP.type);

	/**
	 * Both terms must be typed. The output term is asserted to be a basic type attribute, while
	 * the input term may be an attribute or a variable. Untyped terms throw
	 * IllegalArgumentException.
	 */
	protected ConditionFormula incrementFunctionFormula(
			ArithmeticAnalyser temporalAnalyser,
			AtomicStreamBoundFormula inputSBF,
			AtomicStreamBoundFormula outputSBF) {

		if (inputSBF.atomicTerm.isTyped & outputSBF.atomicTerm.isTyped) {

			assert inputSBF.atomicTerm.type instanceof BasicType;
			assert outputSBF.atomicTerm instanceof BasicTypeAttribute;

			return incrementFunctionFormula(
					temporalAnalyser,
					(AtomicTerm) inputSBF.atomicTerm,
					inputSBF.streamBound,
					(BasicTypeAttribute) outputSBF.atomicTerm,
					outputSBF.streamBound);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Relates an output bound to an input bound through the analyser's distance from the input
	 * term to the output attribute. PLUS_INFTY gives Bottom and Long.MIN_VALUE gives Top. Any
	 * other distance gives outputBound ≤ inputBound − v, where v is the negated constant part,
	 * plus 1 when the minusEpsilon flag is set. Example: a constant part of 5 without the flag
	 * gives v = −5; with the flag, v = −4.
	 */
	protected ConditionFormula incrementFunctionFormula(
			ArithmeticAnalyser temporalAnalyser,
			AtomicTerm<? extends BasicType> inputAttribute,
			StreamBound inputStreamBound,
			BasicTypeAttribute outputAttribute,
			StreamBound outputStreamBound) {

		assert inputAttribute.type.ID == inputStreamBound.type.ID;
		assert outputAttribute.type.ID == outputStreamBound.type.ID;
		assert inputStreamBound.type.ID == outputStreamBound.type.ID;

		final boolean isAttribute;
		final String inputAttributeName;
		// Only attribute and variable terms are accepted; any other kind throws
		// IllegalArgumentException.
		if (inputAttribute.ID == AtomicTermID.ATTRIBUTE) {
			isAttribute = true;
			inputAttributeName = ((BasicTypeAttribute) inputAttribute).name;
		} else if (inputAttribute.ID == AtomicTermID.VARIABLE) {
			isAttribute = false;
			inputAttributeName = ((BasicTypeVariable) inputAttribute).name;
		} else {
			throw new IllegalArgumentException();
		}

		long distance =
				temporalAnalyser.distance(
						inputAttributeName, isAttribute,
						outputAttribute.name, true);

		if (distance == ArithmeticAnalyser.PLUS_INFTY) {
			return ConditionFormula.Bottom;
		} else if (distance == Long.MIN_VALUE) {
			return ConditionFormula.Top;
		} else {
			// The value is built in the duration type that the extractor pairs with the input
			// bound's type.
			BasicTypeValue distanceValue =
					temporalFormulaExtractor.value(
							temporalFormulaExtractor.durationType(inputStreamBound.type).ID,
							- ArithmeticAnalyser.constant(distance)
									+ ( ArithmeticAnalyser.minusEpsilon(distance) ? 1 : 0));

			return new BinaryComparissonFormula(
					BinaryComparissonOperatorID.LESS_EQUAL,
					outputStreamBound,
					ConditionFormula.apply(
							TupleFunctionID.MINUS,
							inputStreamBound,
							distanceValue));
		}
	}

	/**
	 * Rewrites a composite expression bottom-up: sub-expressions are differentiated first, and
	 * most operators are reused over them unchanged. Cross products, incremental monotonic
	 * projections and prefix renames are rewritten so that the .tsa.isNew flag stays consistent.
	 * Grouping, set difference, aggregation, distinct projection and semi and anti-semi joins are
	 * asserted non-monotonic and passed through. Runtime failures are wrapped with the operator's
	 * origin, while the Errors for unhandled operators propagate as they are.
	 */
	public DTSA_Expression differentiate(
			TSA_CompositeExpression tsa_compositeExpression,
			DTSA_QueryType type,
			boolean monotonic,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers)
			throws TSA_Exception {

		try {

			switch (tsa_compositeExpression.operator.ID) {

				case BASIC:

					switch (((TSA_BasicOperator) tsa_compositeExpression.operator).ID) {

						case CROSSPRODUCT: {

							assert (tsa_compositeExpression.subExpressions.size() > 0);

							boolean containsAnyIsNewAttribute = false;
							ArrayList<BooleanTerm> isNewAttributes = new ArrayList<>();

							final DTSA_Expression[] differentiatedSubExpressions =
									new DTSA_Expression[tsa_compositeExpression.subExpressions.size()];

							for (int subExpression = 0; subExpression < differentiatedSubExpressions.length; subExpression++) {

								differentiatedSubExpressions[subExpression] =
										differentiate(
												tsa_compositeExpression.subExpressions.get(subExpression),
												type, monotonic, streamBuffers);

								// Several factors may each carry .tsa.isNew. To keep the names
								// distinct in the product, factor i's flag is renamed to
								// .tsa.isNew followed by i, for example .tsa.isNew2 for the third
								// factor.
								if (differentiatedSubExpressions[subExpression].schema().hasAttribute(isNewAttributeName)) {
									containsAnyIsNewAttribute = true;
									final String isNewAttributeNewName = isNewAttributeName + subExpression;
									isNewAttributes.add(new BooleanTerm(BooleanAttribute.create(isNewAttributeNewName)));

									differentiatedSubExpressions[subExpression] =
											new DTSA_CompositeExpression(
													new TSA_RenameOperator(
															tsa_compositeExpression.operator.origin,
															new FixedArrayNavigableMap<>(
																	new String[]{isNewAttributeName},
																	new String[]{isNewAttributeNewName})),
													differentiatedSubExpressions[subExpression]);
								}
							}

							// The product gets a single flag again: .tsa.isNew is imbedded as the
							// conjunction of the renamed factor flags. A projection then keeps the
							// product's own attributes plus .tsa.isNew, dropping the renamed
							// flags. Example: flagged factors 0 and 2 give .tsa.isNew :=
							// .tsa.isNew0 ∧ .tsa.isNew2.
							if (containsAnyIsNewAttribute) {

								TSA_ImbeddingOperator isNewImbedding = new TSA_ImbeddingOperator(
										tsa_compositeExpression.operator.origin,
										new FixedArrayNavigableMap(
												new BooleanAttribute[]{isNewAttribute},
												new Term[]{ConditionFormula.and(isNewAttributes)}));

								TSA_ProjectionOperator isNewProjection =
										new TSA_ProjectionOperator(
												tsa_compositeExpression.operator.origin,
												FixedArrayNavigableSet.merge(
														tsa_compositeExpression.schema().basicAttributes.keys(),
														new FixedArrayNavigableSet<String>(isNewAttributeName)));

								return new DTSA_CompositeExpression(isNewProjection, new DTSA_CompositeExpression(isNewImbedding,
										new DTSA_CompositeExpression(
												tsa_compositeExpression.operator,
												new FixedArray<>(false, differentiatedSubExpressions))));

							} else {

								// No factor carries the flag, so the product is rebuilt over the
								// differentiated factors as is.
								return new DTSA_CompositeExpression(
										tsa_compositeExpression.operator,
										new FixedArray<>(false, differentiatedSubExpressions));
							}
						}

						case UNION: {

							assert (tsa_compositeExpression.subExpressions.size() > 0);

							final DTSA_Expression[] differentiatedSubExpressions =
									new DTSA_Expression[tsa_compositeExpression.subExpressions.size()];

							for (int subExpression = 0; subExpression < differentiatedSubExpressions.length; subExpression++) {
								differentiatedSubExpressions[subExpression] =
										differentiate(
												tsa_compositeExpression.subExpressions.get(subExpression),
												type, monotonic, streamBuffers);
							}

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									new FixedArray<>(false, differentiatedSubExpressions));
						}

						// Grouping is asserted never to appear in a monotonic query; its operand
						// is differentiated and the operator reused.
						case GROUPING:

							assert (tsa_compositeExpression.subExpressions.size() == 1);
							assert (!monotonic);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									differentiate(
											tsa_compositeExpression.subExpressions.get(0),
											type,
											monotonic,
											streamBuffers));

						case IMBEDDING:

							assert (tsa_compositeExpression.subExpressions.size() == 1);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									differentiate(
											tsa_compositeExpression.subExpressions.get(0),
											type,
											monotonic,
											streamBuffers));

						case PROJECTION: {

							assert (tsa_compositeExpression.subExpressions.size() == 1);

							DTSA_Expression differenciatedSubExpression =
									differentiate(
											tsa_compositeExpression.subExpressions.get(0),
											type,
											monotonic,
											streamBuffers);

							final TSA_ProjectionOperator projection =
									(TSA_ProjectionOperator) tsa_compositeExpression.operator;

							// Incremental monotonic projection: identifier attributes that bound
							// the input but are projected away would no longer be available to the
							// isNew selection. The code finds those discarded identifiers and
							// replaces each one that equals a kept identifier by that identifier
							// in the relation constraints. For the rest, it imbeds a .tsa.isNew
							// flag computed from their bounds before projecting.
							if (monotonic & type != DTSA_QueryType.STATIC & type != DTSA_QueryType.INIT) {

								// Keeps stream bound atoms where the bound and the bounded term
								// are both identifier-typed and the term is an attribute, not a
								// variable.
								AbstractFilter<ConditionFormula> identifierAttributeMinTimeFilter =
										new AbstractFilter<ConditionFormula>() {

											@Override
											public boolean accepts(ConditionFormula element) {

												if (element instanceof AtomicStreamBoundFormula) {

													AtomicStreamBoundFormula sbf = (AtomicStreamBoundFormula) element;

													StreamBound minTime = sbf.streamBound;

													if (minTime.type.ID == BasicTypeID.IDENTIFIER
															&& sbf.atomicTerm instanceof BasicTypeAttribute) {

														BasicTypeAttribute attribute = (BasicTypeAttribute) sbf.atomicTerm;

														return attribute.ID == minTime.type.ID;
													}
												}

												return false;
											}
										};

								// The sub-expression's stream bound atoms, negated for the focus
								// and unwrapped by subformula(), then reduced to identifier
								// attribute atoms.
								ConditionFormula minTimeFormula =
										ConditionFormula.not(
												ConditionFormula.and(
														differenciatedSubExpression
																.schema()
																.relationConstraints())
														.focus(streamBoundFilter))
												.focus(identifierAttributeMinTimeFilter)
												.subformula()
												.flaten();

								AbstractCollection<ConditionFormula> formula =
										minTimeFormula
												.collectFormulas(atomicFormulaFilter);

								ArrayList<String> referencedIdentifierAttributeNamesList =
										new ArrayList<>();

								ArrayList<StreamBound> referencedIdentifierAttributeMinTimeList =
										new ArrayList<>();

								for (ConditionFormula minTimeInequationFormula : formula) {

									AtomicStreamBoundFormula streamBoundFormula =
											(AtomicStreamBoundFormula) minTimeInequationFormula;

									StreamBound streamBound = streamBoundFormula.streamBound;

									assert streamBoundFormula.atomicTerm instanceof BasicTypeAttribute;
									BasicTypeAttribute attribute = (BasicTypeAttribute) streamBoundFormula.atomicTerm;

									assert (attribute.ID == BasicTypeID.IDENTIFIER);
									referencedIdentifierAttributeNamesList.add(attribute.name);
									referencedIdentifierAttributeMinTimeList.add(streamBound);
								}

								FixedArrayNavigableMap<String, StreamBound> referencedIdentifierAttributes =
										new FixedArrayNavigableMap<>(
												referencedIdentifierAttributeNamesList
														.toArray(new String[]{}),
												referencedIdentifierAttributeMinTimeList
														.toArray(new StreamBound[]{}));

								// Compute the retained identifier attributes
								FixedArrayNavigableMap<String, BasicType> attributes =
										tsa_compositeExpression.schema().basicAttributes;

								// Kept identifiers come from the projection's output schema, so
								// they are exactly the identifier attributes that survive the
								// projection.
								ArrayList<String> remainingIdAttributesList = new ArrayList<>();
								for (int attribute = 0; attribute < attributes.size(); attribute++) {
									if (attributes.values().get(attribute).ID == BasicTypeID.IDENTIFIER) {
										remainingIdAttributesList.add(attributes.keys().get(attribute));
									}
								}
								FixedArrayNavigableSet<String> remainingIdentifierAttributes =
										new FixedArrayNavigableSet<>(
												false,
												remainingIdAttributesList);

								// Compute the map from non-retained id attributes to their corresponding minTimes
								ArrayList<String> discardedIdAttributesList = new ArrayList<>();
								ArrayList<StreamBound> correspondingMinTimesList = new ArrayList<>();

								// Example: referenced identifiers {a, b} with only a kept make b
								// discarded, paired with its stream bound.
								for (int referencedIdentifierAttribute = 0; referencedIdentifierAttribute < referencedIdentifierAttributes
										.size(); referencedIdentifierAttribute++) {

									String name = referencedIdentifierAttributes.keys().get(referencedIdentifierAttribute);

									if (! remainingIdentifierAttributes.contains(name)) {

										discardedIdAttributesList.add(name);

										correspondingMinTimesList.add(
												referencedIdentifierAttributes.values().get(referencedIdentifierAttribute));
									}
								}

								FixedArrayNavigableMap<String, StreamBound> discardedIdentifierAttributes =
										new FixedArrayNavigableMap<>(
												new FixedArrayNavigableSet<>(false, false, discardedIdAttributesList.toArray(new String[]{})),
												new FixedArray<>(false, correspondingMinTimesList.toArray(new StreamBound[0])));

								final boolean hasIsNewAttribute =
										differenciatedSubExpression.schema().hasAttribute(isNewAttributeName);

								// A projection that also keeps .tsa.isNew, used whenever a flag
								// exists or is created below. .tsa.isNew.old is not in its
								// attribute set, so the alias is dropped here.
								final TSA_ProjectionOperator relaxedProjection =
										new TSA_ProjectionOperator(
												projection.origin,
												FixedArrayNavigableSet.merge(
														projection.attributes,
														new FixedArrayNavigableSet<String>(isNewAttributeName)));

								if (discardedIdentifierAttributes.size() > 0) {

									// Analyser over the sub-expression's tuple constraints,
									// restricted to the kept and discarded identifier attributes
									// and given no variables.
									ArithmeticAnalyser identifierAnalyser =
											identifierAnalyserFactory.make(
													ConditionFormula.and(
															differenciatedSubExpression.schema()
																	.tupleConstraints()),
													FixedArrayNavigableSet.merge(
															remainingIdentifierAttributes,
															discardedIdentifierAttributes.keys()),
													new FixedArrayNavigableSet<>());

									ArrayList<String> replaceableDiscardedAttributesList =
											new ArrayList<>();

									ArrayList<String> replaceableDiscardedAttributesAliasList =
											new ArrayList<>();

									ArrayList<String> nonReplaceableDiscardedAttributesList =
											new ArrayList<>();

									ArrayList<StreamBound> nonReplaceableDiscardedAttributesMinTimeList =
											new ArrayList<>();

									for (int discardedIdentifierAttribute = 0; discardedIdentifierAttribute < discardedIdentifierAttributes.size(); discardedIdentifierAttribute++) {

										String discardedAttribute =
												discardedIdentifierAttributes.keys().get(discardedIdentifierAttribute);

										boolean replaceable = false;

										for (int remainingIdentifierAttribute = 0; remainingIdentifierAttribute < remainingIdentifierAttributes
												.size(); remainingIdentifierAttribute++) {

											String remainingAttribute =
													remainingIdentifierAttributes.get(
															remainingIdentifierAttribute);

											long distance1 =
													identifierAnalyser.distance(
															discardedAttribute, true,
															remainingAttribute, true);

											long distance2 =
													identifierAnalyser.distance(
															remainingAttribute, true,
															discardedAttribute, true);

											// A discarded identifier is replaceable when the
											// distance in both directions has constant part 0 and
											// no minusEpsilon flag, which the code treats as
											// equality with the kept identifier. The first such
											// kept identifier becomes its alias.
											if (ArithmeticAnalyser.constant(distance1) == 0
													& !ArithmeticAnalyser.minusEpsilon(distance1)
													& (ArithmeticAnalyser.constant(distance2) == 0
															& !ArithmeticAnalyser.minusEpsilon(distance2))) {

												replaceable = true;
												replaceableDiscardedAttributesList.add(discardedAttribute);
												replaceableDiscardedAttributesAliasList.add(remainingAttribute);
												break;
											}
										}

										if (!replaceable) {
											nonReplaceableDiscardedAttributesList.add(discardedAttribute);
											nonReplaceableDiscardedAttributesMinTimeList
													.add(
															discardedIdentifierAttributes
																	.values()
																	.get(discardedIdentifierAttribute));
										}
									}

									// Renames each replaceable discarded identifier to its alias
									// in the relation constraints, so the stream bounds refer to
									// an attribute that survives the projection. Attributes and
									// tuple constraints stay as they were.
									FixedArrayNavigableMap<String, String> aliasMapping =
											new FixedArrayNavigableMap<>(
													new FixedArrayNavigableSet<>(false, replaceableDiscardedAttributesList),
													new FixedArray<>(replaceableDiscardedAttributesAliasList));

									FixedArrayNavigableMap<String, StreamBound> nonReplaceableDiscardedIdentifierAttributes =
											new FixedArrayNavigableMap<>(
													new FixedArrayNavigableSet<>(false, nonReplaceableDiscardedAttributesList),
													new FixedArray<>(nonReplaceableDiscardedAttributesMinTimeList));

									TemporalStreamSchema modifiedSchema;
									try {
										modifiedSchema =
												TemporalStreamSchema.create(
												differenciatedSubExpression.schema().ID,
												differenciatedSubExpression.schema().basicAttributes,
												differenciatedSubExpression.schema().tupleConstraints(),
												ConditionFormula.and(
														differenciatedSubExpression.schema().relationConstraints())
														.replaceAtomicTerm(new RenameAttributes(aliasMapping)).subformulas());
									} catch (TSA_SchemaException e) {
										throw new TSA_Exception(projection.origin, e);
									}

									DTSA_Expression schemaModifiedDifferentiatedSubExpression =
											differenciatedSubExpression.replaceSchema(modifiedSchema);

									// Identifiers without an alias still need a newness test, so
									// isNewFormula over their bounds becomes the value of
									// .tsa.isNew.
									if (nonReplaceableDiscardedIdentifierAttributes.size() > 0) {

										ConditionFormula isNewFormula =
												isNewFormula(hasIsNewAttribute, nonReplaceableDiscardedIdentifierAttributes);

										// With an inner flag, that flag is first renamed to
										// .tsa.isNew.old, and the new formula's reference to
										// .tsa.isNew is renamed the same way. The new flag is then
										// the old flag conjoined with the bounds condition. Read
										// the composite inside out: rename, imbed, relaxed
										// projection.
										if (hasIsNewAttribute) {

											FixedArrayNavigableMap<String, String> mapping =
													new FixedArrayNavigableMap<>(
															new String[]{isNewAttributeName},
															new String[]{isNewAttributeAliasName});

											try {
												isNewFormula = isNewFormula.replaceAtomicTerm(new RenameAttributes(mapping));
											} catch (TSA_SchemaException e) {
												throw new TSA_Exception(projection.origin, e);
											}

											TSA_ImbeddingOperator isNewImbedding =
													new TSA_ImbeddingOperator(
															projection.origin,
															new FixedArrayNavigableMap(
																	new BooleanAttribute[]{isNewAttribute},
																	new Term[]{isNewFormula}));

											return new DTSA_CompositeExpression(relaxedProjection,
													new DTSA_CompositeExpression(isNewImbedding,
															new DTSA_CompositeExpression(
																	new TSA_RenameOperator(projection.origin, mapping),
																	schemaModifiedDifferentiatedSubExpression)));
										} else {

											TSA_ImbeddingOperator isNewImbedding =
													new TSA_ImbeddingOperator(
															projection.origin,
															new FixedArrayNavigableMap(
																	new BooleanAttribute[]{isNewAttribute},
																	new Term[]{isNewFormula}));

											return new DTSA_CompositeExpression(relaxedProjection,
													new DTSA_CompositeExpression(isNewImbedding,
															schemaModifiedDifferentiatedSubExpression));
										}
									} else {
										// Every discarded identifier had an alias, so only the
										// schema change is needed; a flag, if present, is kept by
										// the relaxed projection.
										if (hasIsNewAttribute) {
											return new DTSA_CompositeExpression(relaxedProjection,
													schemaModifiedDifferentiatedSubExpression);
										} else {
											return new DTSA_CompositeExpression(projection,
													schemaModifiedDifferentiatedSubExpression);
										}
									}

								} else {
									// No referenced identifier is discarded: the projection is
									// kept, and relaxed only when a flag has to pass through.
									if (hasIsNewAttribute) {
										return
												new DTSA_CompositeExpression(
														relaxedProjection,
														differenciatedSubExpression);
									} else {
										return new DTSA_CompositeExpression(
												projection,
												differenciatedSubExpression);
									}
								}
							} else {
								// Outside the incremental monotonic case, the input of a
								// projection is expected to carry no flag.
								assert !monotonic | type == DTSA_QueryType.STATIC
										| type == DTSA_QueryType.INIT;
								assert !differenciatedSubExpression
										.schema()
										.hasAttribute(isNewAttributeName);
								return new DTSA_CompositeExpression(
										projection,
										differenciatedSubExpression);
							}
						}

						case SELECTION:

							assert (tsa_compositeExpression.subExpressions.size() == 1);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									differentiate(
											tsa_compositeExpression.subExpressions.get(0),
											type,
											monotonic,
											streamBuffers));

						// Set difference is asserted non-monotonic, and both operands are
						// differentiated in their original order.
						case SETDIFFERENCE:

							assert (tsa_compositeExpression.subExpressions.size() == 2);
							assert (!monotonic);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									new FixedArray<>(false,
											new DTSA_Expression[]{
													differentiate(
													tsa_compositeExpression.subExpressions.get(0),
													type,
													monotonic,
													streamBuffers),
													differentiate(
															tsa_compositeExpression.subExpressions.get(1),
															type,
															monotonic,
															streamBuffers)}));
					}

					// A basic operator not matched above leaves the switch and reaches the Error
					// after the outer switch.
					break;

				case COMPLEX:

					switch (((TSA_ComplexOperator) tsa_compositeExpression.operator).ID) {

						case RENAME: {

							assert (tsa_compositeExpression.subExpressions.size() == 1);

							DTSA_Expression differenciatedSubExpression =
									differentiate(
											tsa_compositeExpression.subExpressions.get(0),
											type,
											monotonic,
											streamBuffers);

							final TSA_RenameOperator renameOperator =
									(TSA_RenameOperator) tsa_compositeExpression.operator;

							// If the mapping has an entry under the empty key, that entry's value
							// is used as the prefix argument.
							final boolean isPrefix =
									renameOperator.mapping.keys().contains("");

							// When the renamed input carries .tsa.isNew, the rename is replaced by
							// an explicit mapping over the sub-expression's actual attributes,
							// with each name mapped to TSA_SyntaxPatterns.prefixAttribute(prefix,
							// name).
							if (isPrefix &
									differenciatedSubExpression
											.schema()
											.hasAttribute(isNewAttributeName)) {

								FixedArrayNavigableSet<String> attributeNames =
										differenciatedSubExpression
												.schema()
												.basicAttributes
												.keys();

								String[] newAttributeNames = new String[attributeNames.size()];

								String prefix = renameOperator.mapping.get("");

								for (int attribute = 0; attribute < newAttributeNames.length; attribute++) {
									newAttributeNames[attribute] =
											TSA_SyntaxPatterns.prefixAttribute(
													prefix,
													attributeNames.get(attribute));
								}

								FixedArrayNavigableMap<String, String> modifiedMapping =
										new FixedArrayNavigableMap<>(
												attributeNames,
												new FixedArray<>(false, newAttributeNames));

								TSA_RenameOperator modifiedRenameOperator =
										new TSA_RenameOperator(
												renameOperator.origin,
												modifiedMapping);

								return new DTSA_CompositeExpression(
										modifiedRenameOperator,
										differenciatedSubExpression);
							} else {
								// Otherwise the original rename operator is reused over the
								// differentiated input.
								return new DTSA_CompositeExpression(
										tsa_compositeExpression.operator,
										differenciatedSubExpression);
							}
						}

						// Aggregation, distinct projection and the semi and anti-semi joins below
						// are asserted non-monotonic and are passed through over their
						// differentiated operands.
						case GROUPING_AND_AGGREGATION:

							assert (tsa_compositeExpression.subExpressions.size() == 1);
							assert (!monotonic);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									differentiate(
										tsa_compositeExpression.subExpressions.get(0),
										type,
										monotonic,
										streamBuffers));

						case DISTINCT_PROJECTION:

							assert (tsa_compositeExpression.subExpressions.size() == 1);
							assert (!monotonic);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									differentiate(
										tsa_compositeExpression.subExpressions.get(0),
										type,
										monotonic,
										streamBuffers));

						case ANTI_SEMI_JOIN:
						case SEMI_JOIN:

							assert (tsa_compositeExpression.subExpressions.size() == 2);
							assert (!monotonic);

							return new DTSA_CompositeExpression(
									tsa_compositeExpression.operator,
									new FixedArray<>(false,
											new DTSA_Expression[]{
													differentiate(
														tsa_compositeExpression.subExpressions.get(0),
														type,
														monotonic,
														streamBuffers),
													differentiate(
														tsa_compositeExpression.subExpressions.get(1),
														type,
														monotonic,
														streamBuffers)}));
					}

					break;

				// Composite operators are not handled. An Error is not a RuntimeException, so it
				// bypasses the wrapping below.
				case COMPOSITE:

					throw new Error("Not implemented case");
			}

			throw new Error("Unexpected case");

		} catch (TSA_Exception e) {
			throw e;
		} catch (RuntimeException e) {
			throw new TSA_Exception(tsa_compositeExpression.operator.origin, e);
		}
	}

	/**
	 * Class-level logger shared by all instances and handed out by logger().
	 */
	protected static final Logger logger = LoggerFactory.getLogger(TSA_DefaultDifferencer.class);

	@Override
	protected Logger logger() {
		return logger;
	}

}
