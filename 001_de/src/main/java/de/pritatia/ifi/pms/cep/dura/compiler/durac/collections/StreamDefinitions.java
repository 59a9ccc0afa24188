package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.TreeIterator;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraBasicTypesMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraExternalModifierMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraStreamTypesMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraVisibilityModifier;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownStreamException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraVisibilityException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStream;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.ActionStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.StateStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Map: stream name -> stream schema
 */
public class StreamDefinitions {

	/**
	 * Stores the schema of a tuple in a stream.
	 */
	private final HashMap<TemporalStreamSchemaTypeID, HashMap<String, Definition<TSA_TemporalStream>>> stream_schema;

	private StreamDefinitions() {
		this.stream_schema = new HashMap<>();

		// Every stream type gets an empty map up front, so lookups by type never return null and
		// callers need no presence checks.
		for (TemporalStreamSchemaTypeID type : TemporalStreamSchemaTypeID.values())
			this.stream_schema.put(type, new HashMap<String, Definition<TSA_TemporalStream>>());
	}

	public StreamDefinitions(final DuraTree definitions, final Preamble preamble, final TypeDefinitions types) {
		this();

		// definitions token
		assert (definitions.getType() == 23);

		// Per stream type, this maps the full name of a "$" stream to its explicitly declared
		// modifiers.
		final HashMap<TemporalStreamSchemaTypeID, HashMap<String, FixedArrayNavigableSet<DTSA_BufferType>>> implicitModifiers = new HashMap<>();

		// iterate over all stream declaration tokens
		for (final DuraTree definition : new TreeIterator(definitions, 29, 60, 4)) {
			final DuraTree modifier = definition.getChild(0);
			final DuraTree schema = definition.getChild(1);
			final DuraTree supplement = schema.getChild(1);

			final TemporalStreamSchemaTypeID streamType = DuraStreamTypesMapping.fromToken(definition);

			// WORKING is always part of the buffer types, whatever external modifiers are given.
			// The set type stores each value at most once, so listing WORKING explicitly does not
			// duplicate it.
			final FixedArrayNavigableSet<DTSA_BufferType> modifiers = FixedArrayNavigableSet
					.merge(new FixedArrayNavigableSet<>(DuraExternalModifierMapping.fromToken(modifier)),
							new FixedArrayNavigableSet<>(DTSA_BufferType.WORKING));

			final DuraVisibilityModifier visibility = DuraVisibilityModifier.toVisibilityModifier(modifier);

			// full name of the stream
			final String simple_name = schema.getChild(0).getText();
			final String full_name = TSA_SyntaxPatterns.bufferFullName(preamble.package_name, simple_name);

			// handle $name definition
			if (simple_name.contains("$")) {
				if (!implicitModifiers.containsKey(streamType))
					implicitModifiers.put(streamType, new HashMap<String, FixedArrayNavigableSet<DTSA_BufferType>>());

				// At most one modifier declaration is allowed per implicit stream name and stream
				// type. A second one is rejected even if its modifiers are identical.
				if (implicitModifiers.get(streamType).containsKey(full_name))
					throw new DuraCompilationException(
							String.format("Multiple definitions for stream %s found.", full_name), schema);

				// map the modifiers to the full stream name
				implicitModifiers.get(streamType).put(full_name, modifiers);
				// Skipping is required because the implicit stream may not exist yet. It is
				// matched against the registry only after all declarations have been processed.
				continue;
			}

			final ArrayList<ConditionFormula> tupleConstraints = new ArrayList<>();
			final ArrayList<ConditionFormula> relationConstraints = new ArrayList<>();

			// add all attributes
			final HashMap<String, Type> explicitAttributes = getExplicitStreamAttributes(schema, types, preamble,
					streamType);

			// construct the attributes including the implicit attributes
			final HashMap<String, Type> allAttributes = (HashMap<String, Type>) explicitAttributes.clone();
			addImplicitStreamAttributes(allAttributes, streamType);

			// get all tuple/relation constraints
			for (int j = 0; j < supplement.getChildCount(); j++) {
				final DuraTree child = supplement.getChild(j);
				switch (child.getType()) {
				case 57: // relation constraints
					relationConstraints.addAll(compileConstraints(child, allAttributes));
					break;
				case 68: // tuple constraints
					tupleConstraints.addAll(compileConstraints(child, allAttributes));
					break;
				}
			}

			// A stateful object marked INPUT additionally gets a plain input stream under its own
			// full name. It is built before the implicit stream bounds and default constraints are
			// appended, so its relation constraints hold only what was written in the source.
			if (streamType == TemporalStreamSchemaTypeID.STATE) {
				if (modifiers.contains(DTSA_BufferType.INPUT)) {
					/*
					 * Uses the explicit attributes only, without implicit stream bounds.
					 */
					addStatefulObjectInputStream(full_name, definition, explicitAttributes, visibility, tupleConstraints,
							relationConstraints);
				}
			}

			// add all implicit constraints for partitions bound to streams
			// the only exception here are static objects, which have no constraints
			// implicitly
			if (!DuraExternalModifierMapping.containsStaticModifier(modifier)) {
				addImplicitIdStreamBound(relationConstraints, streamType);
				addImplicitReceptionTimeStreamBound(relationConstraints, streamType);
			} else if (streamType != TemporalStreamSchemaTypeID.STATE) {
				throw new DuraCompilationException("Only stateful objects can be declared static.", modifier);
			}

			// assign IDs to elements loaded from the buffer
			if (modifiers.contains(DTSA_BufferType.INPUT))
				addDefaultConstraintsForStreamBounds(relationConstraints, streamType);

			// create the schema and add the tuple to the schema information
			final Definition<TSA_TemporalStream> streamDefinition;
			try {
				final TemporalStreamSchema streamSchema;

				switch (streamType) {
				case GENERAL:
				// GENERAL is treated exactly like EVENT and produces an event schema.
				case EVENT:
					streamSchema = new EventStreamSchema(new FixedArrayNavigableMap<>(allAttributes),
							new FixedArray<ConditionFormula>(tupleConstraints),
							new FixedArray<ConditionFormula>(relationConstraints));
					streamDefinition = new Definition<TSA_TemporalStream>(full_name, visibility,
							new TSA_TemporalStream(full_name, "", streamSchema, modifiers,
									definition.getPositionDescription()));
					break;
				case STATE:
					streamSchema = new StateStreamSchema(new FixedArrayNavigableMap<>(allAttributes),
							new FixedArray<ConditionFormula>(tupleConstraints),
							new FixedArray<ConditionFormula>(relationConstraints));
					streamDefinition = new Definition<TSA_TemporalStream>(full_name, visibility,
							new TSA_TemporalStream(full_name, "", streamSchema, modifiers,
									definition.getPositionDescription()));

					// only the implicit streams of a stateful object are registered here
					addImpilictStatefulObjectStreams(definition, streamDefinition, modifiers);
					// STATE definitions are never stored under their own name by the final put;
					// only the implicit $created, $terminated and $updated event streams and, for
					// non-static objects, the action streams derived from them are registered,
					// plus the input stream stored just above when the INPUT modifier is present.
					continue;
				case ACTION:
					streamSchema = new ActionStreamSchema(new FixedArrayNavigableMap<>(allAttributes),
							new FixedArray<ConditionFormula>(tupleConstraints),
							new FixedArray<ConditionFormula>(relationConstraints));
					streamDefinition = new Definition<TSA_TemporalStream>(full_name, visibility,
							new TSA_TemporalStream(full_name, "", streamSchema, modifiers,
									definition.getPositionDescription()));

					// only the implicit streams of an action are registered here
					addImpilictActionStreams(definition, streamDefinition);
					// ACTION definitions skip the final put as well; only the implicit $initiated,
					// $succeeded and $failed event streams derived from the action are registered.
					continue;
				default:
					throw new IllegalArgumentException();
				}
			} catch (TSA_SchemaException e) {
				throw new DuraCompilationException(e, definition);
			}

			// This check also catches a name already stored by addStatefulObjectInputStream or by
			// an implicit stream generated earlier in the loop, because all of them share the
			// per-type map.
			if (this.stream_schema.get(streamType).containsKey(full_name))
				throw new DuraCompilationException(String.format("multiple definitions of stream %s found", full_name),
						definition);

			this.stream_schema.get(streamType).put(full_name, streamDefinition);
		}

		// add all implicit modifiers (buffer type suffixes of a stream name)
		for (final TemporalStreamSchemaTypeID streamType : implicitModifiers.keySet())
			for (final String name : implicitModifiers.get(streamType).keySet()) {
				if (!stream_schema.get(streamType).containsKey(name))
					throw new DuraCompilationException(
							String.format(
									"Invalid stream name: %s. User defined streams must not contain a dollar sign ($).",
									name),
							definitions);

				final Definition<TSA_TemporalStream> stream = stream_schema.get(streamType).get(name);

				// The recorded modifiers replace the generated ones completely, so WORKING is kept
				// only because it was merged in when the modifiers were recorded. Name,
				// description, schema, origin and visibility are carried over unchanged.
				final TSA_TemporalStream updatedStream = new TSA_TemporalStream(name, stream.definition.description,
						stream.definition.schema, implicitModifiers.get(streamType).get(name),
						stream.definition.origin);

				stream_schema.get(streamType).put(name,
						new Definition<TSA_TemporalStream>(stream.name, stream.visibility, updatedStream));
			}
	}

	/**
	 * @returns the schemata of all streams
	 */
	public FixedArray<TSA_TemporalStream> getStreams() {
		ArrayList<TSA_TemporalStream> result = new ArrayList<>();

		for (TemporalStreamSchemaTypeID streamType : stream_schema.keySet())
			for (Definition<TSA_TemporalStream> definition : stream_schema.get(streamType).values())
				result.add(definition.definition);

		return new FixedArray<>(result);
	}

	/**
	 * @param streamType
	 * @return the names of all streams
	 */
	public Set<String> getStreamNames(TemporalStreamSchemaTypeID streamType) {
		return stream_schema.get(streamType).keySet();
	}

	/**
	 * Get a stream by name (FULLY QUALIFIED!)
	 * 
	 * @param streamFullName
	 * @pre TSA_SyntaxPatterns.isValidBufferFullName(streamFullName)
	 * @return the stream
	 */
	public TSA_TemporalStream getStreamByNameUngarded(TemporalStreamSchemaTypeID streamType, String streamFullName)
			throws DuraUnspecificCompliationException {
		// Because the preamble passed below is null, a name without a package is never resolved
		// locally or through imports and fails with DuraUnknownStreamException.
		assert (TSA_SyntaxPatterns.isValidBufferFullName(streamFullName));

		return getStreamDefinition(streamType, null, streamFullName).definition;
	}

	/**
	 * Get a stream by name.
	 * 
	 * @param preamble
	 * @param streamName
	 * @return the stream
	 * @throws DuraVisibilityException
	 */
	public TSA_TemporalStream getStreamByName(TemporalStreamSchemaTypeID streamType, Preamble preamble,
			String streamName) throws DuraUnknownStreamException, DuraVisibilityException {
		Definition<TSA_TemporalStream> definition = getStreamDefinition(streamType, preamble, streamName);

		// similar as above, but need to know the visibility of the stream
		if (!(definition.visibility == DuraVisibilityModifier.PUBLIC
				|| definition.name.startsWith(preamble.package_name)))
			throw new DuraVisibilityException(definition.name);

		return definition.definition;
	}

	private Definition<TSA_TemporalStream> getStreamDefinition(TemporalStreamSchemaTypeID streamType,
			Preamble preamble, String streamName) throws DuraUnknownStreamException {
		HashMap<String, Definition<TSA_TemporalStream>> definitions = stream_schema.get(streamType);

		// Element 0 of the split name is the package part. An empty package means the name is
		// unqualified.
		String streamPackage = TSA_SyntaxPatterns.bufferFullName(streamName)[0];
		if (streamPackage.equals("") && preamble != null) {
			// not fully qualified, may be a local stream

			if (definitions.containsKey(TSA_SyntaxPatterns.bufferFullName(preamble.package_name, streamName))) {
				// locally defined stream
				String full_name = TSA_SyntaxPatterns.bufferFullName(preamble.package_name, streamName);

				return stream_schema.get(streamType).get(full_name);
			} else if (preamble.imports.containsKey(streamName)) {
				// stream access through imports
				String full_name = preamble.imports.get(streamName);

				if (!definitions.containsKey(full_name))
					throw new DuraUnknownStreamException(streamName);

				return stream_schema.get(streamType).get(full_name);
			} else
				throw new DuraUnknownStreamException(streamName);
		} else {
			// fully qualified name
			if (!definitions.containsKey(streamName))
				throw new DuraUnknownStreamException(streamName);

			return definitions.get(streamName);
		}
	}

	/**
	 * @param streamName
	 * @param streamType
	 * @param preamble
	 * @return true iff stream with streamName, streamType exists
	 */
	public boolean containsStream(TemporalStreamSchemaTypeID streamType, Preamble preamble, String streamName) {
		try {
			// Only EVENT lookups are expected here. Every compilation failure, including a
			// visibility error, is reported as false.
			assert (streamType == TemporalStreamSchemaTypeID.EVENT);

			getStreamByName(streamType, preamble, streamName);

			return true;
		} catch (DuraUnspecificCompliationException e) {
			return false;
		}
	}

	/**
	 * Combines separate schema information into one information set.
	 * 
	 * @param schemata
	 * @return the combined schema information.
	 */
	public static StreamDefinitions join(Collection<StreamDefinitions> schemata) {
		StreamDefinitions result = new StreamDefinitions();

		for (StreamDefinitions schema : schemata) {
			// The inputs are expected to share no full names within a stream type. When assertions
			// are disabled, a later collection silently overwrites an earlier entry with the same
			// name.
			assert (result.disjoint(schema));

			for (TemporalStreamSchemaTypeID type : schema.stream_schema.keySet()) {
				// Entries are copied into maps owned by the result, while the Definition objects
				// themselves are shared with the source collections.
				result.stream_schema.get(type).putAll(schema.stream_schema.get(type));
			}
		}

		return result;
	}

	/**
	 * Compare two StreamDefinitions objects on disjointness
	 * 
	 * @param schema
	 * @return true iff. no common stream names
	 */
	private boolean disjoint(StreamDefinitions schema) {
		// Names are compared per stream type, so an event stream and a state stream with the same
		// name count as disjoint.
		for (TemporalStreamSchemaTypeID type : schema.stream_schema.keySet())
			for (String name : schema.stream_schema.get(type).keySet())
				if (this.stream_schema.get(type).containsKey(name))
					return false;

		return true;
	}

	/**
	 * Extracts the explicitly given attributes from a dura stream definition.
	 * 
	 * @param schema
	 *            The dura representation of the stream schema.
	 * @return A mapping from the name of an attribute to its type.
	 */
	private static HashMap<String, Type> getExplicitStreamAttributes(DuraTree schema,
			final TypeDefinitions typeDefinitions, Preamble preamble, TemporalStreamSchemaTypeID streamType) {
		// stream schema token
		assert (schema.getType() == 59);

		final DuraTree streamAttributes = schema.getChild(0);

		final HashMap<String, Type> attributes = new HashMap<>();

		getExplicitStreamAttributes(streamAttributes, new Stack<String>(), attributes, typeDefinitions, preamble);

		return attributes;
	}

	private static void getExplicitStreamAttributes(DuraTree term, Stack<String> path, HashMap<String, Type> attributes,
			final TypeDefinitions typeDefinitions, Preamble preamble) {
		// stream schema term token
		assert (term.getType() == 65);

		for (int i = 0; i < term.getChildCount(); i++) {
			final DuraTree child = term.getChild(i);
			switch (child.getType()) {
			case 11: // base type
				// Nested pairs build dotted attribute paths from the stack. For example, a base
				// type nested under pairs "a" and then "b" is stored under the joined path of
				// ["a", "b"]. A repeated path overwrites the earlier type.
				attributes.put(DuraCQueryCompiler.joinPath(path),
						DuraBasicTypesMapping.fromDuraName(child.getText()).type);
				break;
			case 16: // type had been specified previously
				try {
					attributes.put(DuraCQueryCompiler.joinPath(path), typeDefinitions.getType(child.getText(), preamble));
				} catch (DuraUnspecificCompliationException e) {
					throw new DuraCompilationException(e, term);
				}
				break;
			case 65: // pair
				// The push and pop must stay balanced so that sibling pairs see the same prefix.
				path.push(child.getText());
				getExplicitStreamAttributes(child, path, attributes, typeDefinitions, preamble);
				path.pop();
				break;
			default:
				throw new UnexpectedTokenException(child);
			}
		}
	}

	/**
	 * Adds the stream's implicit schema elements to a set of attributes.
	 * 
	 * @param attributes
	 *            The set of attributes.
	 */
	private static void addImplicitStreamAttributes(final Map<String, Type> attributes,
			TemporalStreamSchemaTypeID streamType) {
		// Attributes declared explicitly with the names id or reception-time keep their declared
		// types. Only EVENT streams receive reception-time.
		if (!attributes.containsKey("id"))
			attributes.put("id", BasicType.instance(BasicTypeID.IDENTIFIER));
		if (streamType == TemporalStreamSchemaTypeID.EVENT && !attributes.containsKey("reception-time"))
			attributes.put("reception-time", TypeDefinitions.TIME_INTERVAL);
	}

	private static FixedArrayNavigableMap<String, Type> getImplicitAttributes(TemporalStreamSchemaTypeID streamType) {
		final Map<String, Type> attributes = new HashMap<>();
		addImplicitStreamAttributes(attributes, streamType);

		return new FixedArrayNavigableMap<>(attributes);
	}

	/**
	 * Adds default value definitions for the implicit attributes to an existing
	 * set of relation constraints.
	 * 
	 * @param relationConstraints
	 *            The set of relation constraints. Implicit constraints are added
	 *            after the explicit constraints.
	 */
	private static void addDefaultConstraintsForStreamBounds(final ArrayList<ConditionFormula> relationConstraints,
			TemporalStreamSchemaTypeID streamType) {
		// element id generation
		IdentifierAttribute identifier = IdentifierAttribute.create("id");
		ClockFunction id_seq_clock = new ClockFunction("tuple_id_seq", BasicTypeID.IDENTIFIER);
		ConditionFormula id_constraint = new DefaultDefinition(identifier, id_seq_clock);

		// Each default is added only if an equal constraint is absent, so calling this twice on
		// the same list is harmless.
		if (!relationConstraints.contains(id_constraint))
			relationConstraints.add(id_constraint);

		if (streamType == TemporalStreamSchemaTypeID.EVENT) {
			TimestampAttribute receptionTimeBegin = TimestampAttribute
					.create(TSA_SyntaxPatterns.prefixAttribute("reception-time", "begin"));
			TimestampAttribute receptionTimeEnd = TimestampAttribute
					.create(TSA_SyntaxPatterns.prefixAttribute("reception-time", "end"));

			// Both the begin and end timestamps default to the same system clock.
			ClockFunction system_time_clock = new ClockFunction("system", BasicTypeID.TIMESTAMP);

			// assign a system time:
			ConditionFormula receptionTimeBegin_constraint = new DefaultDefinition(receptionTimeBegin,
					system_time_clock);
			ConditionFormula receptionTimeEnd_constraint = new DefaultDefinition(receptionTimeEnd, system_time_clock);

			if (!relationConstraints.contains(receptionTimeBegin_constraint))
				relationConstraints.add(receptionTimeBegin_constraint);

			if (!relationConstraints.contains(receptionTimeEnd_constraint))
				relationConstraints.add(receptionTimeEnd_constraint);
		}
	}

	/**
	 * Adds an implicit stream bound for the attribute $id.<br/>
	 * I.e., an identifier can appear at most once in the corresponding buffer
	 * object.
	 * 
	 * @param relationConstraints
	 *            The relation constraints to which the implicit constraint is
	 *            added.
	 */
	private static void addImplicitIdStreamBound(final ArrayList<ConditionFormula> relationConstraints,
			TemporalStreamSchemaTypeID streamType) {
		// create constraint for stream bound --> uniqueness of identifiers in the
		// buffer
		IdentifierAttribute identifierAttribute = IdentifierAttribute.create("id");
		// The id bound is added for every stream type, and the streamType parameter is not
		// consulted. The extra true argument sets it apart from the reception-time bound below.
		ConditionFormula identifierStreamBound = new StreamBoundConstraint(identifierAttribute, true);

		if (!relationConstraints.contains(identifierStreamBound))
			relationConstraints.add(identifierStreamBound);
	}

	/**
	 * Adds an implicit stream bound for the attribute $reception-time.end.<br/>
	 * I.e., there is at most one object for each reception-time.end stamp in the
	 * corresponding buffer object.
	 * 
	 * @param relationConstraints
	 *            The relation constraints to which the implicit constraint is
	 *            added.
	 */
	private static void addImplicitReceptionTimeStreamBound(final ArrayList<ConditionFormula> relationConstraints,
			TemporalStreamSchemaTypeID streamType) {
		// Only EVENT streams have reception-time, so other types get no bound.
		if (streamType == TemporalStreamSchemaTypeID.EVENT) {
			// create constraint for stream bound $reception-time.end
			TimestampAttribute receptionTimeEndAttribute = TimestampAttribute
					.create(TSA_SyntaxPatterns.prefixAttribute("reception-time", "end"));
			ConditionFormula receptionTimeEndStreamBound = new StreamBoundConstraint(receptionTimeEndAttribute);

			if (!relationConstraints.contains(receptionTimeEndStreamBound))
				relationConstraints.add(receptionTimeEndStreamBound);
		}
	}

	private void addStatefulObjectInputStream(String full_name, DuraTree definition, HashMap<String, Type> attributes,
			DuraVisibilityModifier visibility, Collection<ConditionFormula> tupleConstraints,
			Collection<ConditionFormula> relationConstraints) {
		try {

			final StateStreamSchema streamSchema = new StateStreamSchema(new FixedArrayNavigableMap<>(attributes),
					new FixedArray<ConditionFormula>(tupleConstraints),
					new FixedArray<ConditionFormula>(relationConstraints));

			// This stream always has exactly the INPUT buffer type and no WORKING type, regardless
			// of the declared modifiers.
			final TSA_TemporalStream stream = new TSA_TemporalStream(full_name, "", streamSchema,
					new FixedArrayNavigableSet<DTSA_BufferType>(DTSA_BufferType.INPUT),
					definition.getPositionDescription());

			if (stream_schema.get(TemporalStreamSchemaTypeID.STATE).containsKey(full_name))
				throw new DuraCompilationException(String.format("multiple definitions of stream %s found", full_name),
						definition);

			this.stream_schema.get(TemporalStreamSchemaTypeID.STATE).put(full_name,
					new Definition<>(full_name, visibility, stream));
		} catch (TSA_SchemaException e) {
			throw new DuraCompilationException(e, definition);
		}
	}

	/**
	 * Parses dura tuple or relation constraints to plain java logical constraints.
	 * 
	 * @param constraints
	 * @param attributeTypes
	 * @return the plain java logical constraints.
	 */
	private static ArrayList<ConditionFormula> compileConstraints(DuraTree constraints,
			final HashMap<String, Type> attributeTypes) {
		final int conditionCount = constraints.getChildCount();
		final ArrayList<ConditionFormula> conditions = new ArrayList<ConditionFormula>(conditionCount);

		final Adapter<AtomicTerm<?>, AtomicTerm<? extends Type>> typeSchemaAttributes = new Adapter<AtomicTerm<?>, AtomicTerm<? extends Type>>() {
			@Override
			public AtomicTerm<? extends Type> adapt(AtomicTerm<?> source) {
				// Untyped attributes are resolved against the stream's attribute map, and unknown
				// names abort compilation. Other terms must already carry a type.
				if (source instanceof Attribute) {
					final Attribute<?> attribute = (Attribute<?>) source;

					if (source.isTyped) {
						return (AtomicTerm<? extends Type>) attribute;
					} else if (!attributeTypes.containsKey(attribute.name))
						throw new DuraCompilationException(String.format("unknown attribute: %s", attribute.name),
								constraints);
					else
						return TypedAttribute.create(attribute.name, attributeTypes.get(attribute.name));
				} else {
					assert (source.isTyped);

					return (AtomicTerm<? extends Type>) source;
				}
			}
		};

		for (int i = 0; i < conditionCount; i++)
			conditions.add(DuraCQueryCompiler.compileFormula(constraints.getChild(i))
					.replaceAtomicTerm(typeSchemaAttributes));

		return conditions;
	}

	/**
	 * Adds implicite augmentations of a temporal stream.
	 * 
	 * @param explicitSchema
	 *            The schema of the explicit schema.
	 * @param suffixes
	 *            The suffixes of the implicit, augmented streams to be added.
	 */
	private void addImpilictStreams(DuraTree origin, String full_name, TemporalStreamSchemaTypeID streamType,
			DuraVisibilityModifier visibility, TemporalStreamSchema explicitSchema, String... suffixes) {
		// Implicit streams created through this overload always get stream bounds and only the
		// WORKING buffer type.
		addImpilictStreams(origin, full_name, streamType, visibility, explicitSchema, false,
				new FixedArrayNavigableSet<>(DTSA_BufferType.WORKING), suffixes);
	}

	/**
	 * Adds implicite augmentations of a temporal stream.
	 * 
	 * @param explicitSchema
	 *            The schema of the explicit schema.
	 * @param staticSchema
	 *            if the schema itself is static, so no implicit stream bounds are
	 *            added
	 * @param modifiers
	 *            buffer type modifiers
	 * @param suffixes
	 *            The suffixes of the implicit, augmented streams to be added.
	 */
	private void addImpilictStreams(DuraTree origin, String full_name, TemporalStreamSchemaTypeID streamType,
			DuraVisibilityModifier visibility, TemporalStreamSchema explicitSchema, boolean staticSchema,
			FixedArrayNavigableSet<DTSA_BufferType> modifiers, String... suffixes) {
		for (final String suffix : suffixes) {
			try {
				// For example, full name p.s and suffix created give p.s$created.
				final String stream_name = String.format("%s%s%s", full_name, "$", suffix);

				final ArrayList<ConditionFormula> tupleConstraints = new ArrayList<>();
				final ArrayList<ConditionFormula> relationConstraints = new ArrayList<>();

				// The implicit id and, for events, reception-time are added to the copied schema.
				// Its existing constraints are kept first, and the defaults and bounds are
				// appended after them.
				TemporalStreamSchema implicitSchema = explicitSchema.extend(getImplicitAttributes(streamType));

				tupleConstraints.addAll(implicitSchema.tupleConstraints().javaCollection());
				relationConstraints.addAll(implicitSchema.relationConstraints().javaCollection());

				// default values for the implicit attributes
				addDefaultConstraintsForStreamBounds(relationConstraints, streamType);

				// static schemas get no implicit stream bounds
				if (!staticSchema) {
					addImplicitIdStreamBound(relationConstraints, streamType);
					addImplicitReceptionTimeStreamBound(relationConstraints, streamType);
				}

				final Definition<TSA_TemporalStream> streamDefinition;
				switch (streamType) {
				case ACTION:
					implicitSchema = new ActionStreamSchema(implicitSchema.basicAttributes(),
							new FixedArray<ConditionFormula>(tupleConstraints),
							new FixedArray<ConditionFormula>(relationConstraints));
					streamDefinition = new Definition<TSA_TemporalStream>(stream_name, visibility,
							new TSA_TemporalStream(stream_name, "", implicitSchema, modifiers,
									origin.getPositionDescription()));

					// only the implicit streams of the action are registered
					addImpilictActionStreams(origin, streamDefinition);
					// For ACTION, this returns after the first suffix, and the action stream
					// itself is not stored; only its derived event streams are registered.
					return;
				case EVENT:
					implicitSchema = new EventStreamSchema(implicitSchema.basicAttributes(),
							new FixedArray<ConditionFormula>(tupleConstraints),
							new FixedArray<ConditionFormula>(relationConstraints));
					streamDefinition = new Definition<TSA_TemporalStream>(stream_name, visibility,
							new TSA_TemporalStream(stream_name, "", implicitSchema, modifiers,
									origin.getPositionDescription()));

					// This put does not check for duplicates, so an existing entry with the same
					// name is replaced.
					this.stream_schema.get(streamType).put(stream_name, streamDefinition);
					break;
				default:
					throw new IllegalArgumentException();
				}
			} catch (TSA_SchemaException e) {
				throw new DuraCompilationException(e, origin);
			}
		}
	}

	/**
	 * Adds implicite augmentations of a temporal action stream.
	 * 
	 * @param action
	 *            The definition of the action.
	 */
	private void addImpilictActionStreams(DuraTree origin, Definition<TSA_TemporalStream> action) {
		try {
			// Renaming with the empty prefix mapped to "payload" nests every attribute under
			// payload.
			final FixedArrayNavigableMap<String, String> payloadPrefix = new FixedArrayNavigableMap<>(new String[] { "" },
					new String[] { "payload" });

			final TemporalStreamSchema initiatedSchema = action.definition.schema.rename(payloadPrefix);
			// The common schema keeps the attributes but drops all constraints of the action.
			final TemporalStreamSchema commonSchema = new TemporalStreamSchema(initiatedSchema.attributes,
					new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());

			addImpilictStreams(origin, action.name, TemporalStreamSchemaTypeID.EVENT, DuraVisibilityModifier.DEFAULT,
					initiatedSchema, "initiated");

			addImpilictStreams(origin, action.name, TemporalStreamSchemaTypeID.EVENT, DuraVisibilityModifier.DEFAULT,
					commonSchema, "succeeded", "failed");
		} catch (TSA_SchemaException e) {
			throw new DuraCompilationException(e, origin);
		}
	}

	private void addImpilictStatefulObjectStreams(DuraTree origin, Definition<TSA_TemporalStream> statefulObject,
			FixedArrayNavigableSet<DTSA_BufferType> modifiers) {
		try {
			final TemporalStreamSchema statefulObjectSchema = statefulObject.definition.schema;
			// INPUT is removed so that the derived event streams take the object's other buffer
			// types without the input role.
			final FixedArrayNavigableSet<DTSA_BufferType> eventModifiers = FixedArrayNavigableSet.difference(modifiers,
					new FixedArrayNavigableSet<>(DTSA_BufferType.INPUT));

			final FixedArrayNavigableMap<String, String> payloadPrefix = new FixedArrayNavigableMap<>(new String[] { "" },
					new String[] { "payload" });
			final FixedArrayNavigableMap<String, String> obsoletePayloadPrefix = new FixedArrayNavigableMap<>(
					new String[] { "" }, new String[] { "obsolete-payload" });
			final FixedArrayNavigableMap<String, String> valuesPrefix = new FixedArrayNavigableMap<>(new String[] { "" },
					new String[] { "values" });
			final FixedArrayNavigableMap<String, Type> provenanceIdAttribute = new FixedArrayNavigableMap<>(
					new String[] { TSA_SyntaxPatterns.attributeName(".dura.provenance", "id") },
					new Type[] { BasicTypeID.IDENTIFIER.type });

			// event signals: created and terminated carry the payload and the
			// provenance id, updated additionally carries the obsolete payload
			final TemporalStreamSchema basicEventSchema = statefulObjectSchema.rename(payloadPrefix)
					.extend(provenanceIdAttribute);
			// The terminated schema keeps the created attributes but drops their constraints.
			final TemporalStreamSchema terminatedSchema = new TemporalStreamSchema(basicEventSchema.attributes,
					new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());
			// The updated schema additionally carries the previous values under obsolete-payload.
			final TemporalStreamSchema updatedSchema = new TemporalStreamSchema(
					FixedArrayNavigableMap.merge(basicEventSchema.attributes,
							statefulObjectSchema.rename(obsoletePayloadPrefix).attributes),
					new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());

			addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.EVENT, statefulObject.visibility,
					basicEventSchema, statefulObjectSchema.isStatic, eventModifiers, "created");
			addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.EVENT, statefulObject.visibility,
					terminatedSchema, statefulObjectSchema.isStatic, eventModifiers, "terminated");
			addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.EVENT, statefulObject.visibility,
					updatedSchema, statefulObjectSchema.isStatic, eventModifiers, "updated");

			// add action streams
			// generates default stateful object actions
			if (!statefulObjectSchema.isStatic) {
				// The values of create and update are the explicit attributes only, with the
				// implicit STATE attributes removed and the rest nested under values.
				final FixedArrayNavigableMap<String, Type> valuesAttributes = statefulObjectSchema
						.retain(FixedArrayNavigableSet.difference(statefulObjectSchema.attributes.keys(),
								getImplicitAttributes(TemporalStreamSchemaTypeID.STATE).keys()))
						.rename(valuesPrefix).attributes;
				final FixedArrayNavigableMap<String, Type> queryAttributes = new FixedArrayNavigableMap<>(
						new String[] { TSA_SyntaxPatterns.attributeName("query", "id") },
						new Type[] { BasicTypeID.IDENTIFIER.type });

				final TemporalStreamSchema createSchema = new TemporalStreamSchema(valuesAttributes,
						new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());
				final TemporalStreamSchema terminateSchema = new TemporalStreamSchema(queryAttributes,
						new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());
				final TemporalStreamSchema updateSchema = new TemporalStreamSchema(
						FixedArrayNavigableMap.merge(valuesAttributes, queryAttributes),
						new FixedArray<ConditionFormula>(), new FixedArray<ConditionFormula>());

				addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.ACTION,
						DuraVisibilityModifier.DEFAULT, createSchema, "create");
				addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.ACTION,
						DuraVisibilityModifier.DEFAULT, terminateSchema, "terminate");
				addImpilictStreams(origin, statefulObject.name, TemporalStreamSchemaTypeID.ACTION,
						DuraVisibilityModifier.DEFAULT, updateSchema, "update");
			}
		} catch (TSA_SchemaException e) {
			throw new DuraCompilationException(e, origin);
		}
	}
}
