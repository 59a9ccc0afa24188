/*
 * Enriches a parsed Dura module, as an Xtext derived-state step, with elements its grammar cannot
 * express. installDerivedState first turns generic references into typed ones and wraps stream
 * references in id or time functions. It then gives each state, action and event definition its
 * implicit id, ref and time attributes and stream constraints, and creates or extends the
 * companion streams named origin$suffix that those definitions entail. Most attribute and
 * constraint additions go through ensureElement, which reuses a structurally equal element already
 * in the target list, or else adds the new one and records it in the shared weak set of implicit
 * elements. That set is consulted later to tell written attributes and constraints from derived
 * ones when copying them into entailed streams.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.postprocessor;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AggregationOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clocks;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DefaultConstraint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IntervalOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Module;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpAggregateValues;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QualitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuantitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTermVariable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ReferenceDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraAttributeFactory;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraConditionFactory;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraDefaultNames;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraDefaultNames.StreamSuffix;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraPredicates;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraStreamFactory;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraTreeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.resource.DerivedStateAwareResource;
import org.eclipse.xtext.resource.IDerivedStateComputer;

/**
 * Adds additional elements to the AST, which are not expressible with the grammar.
 */
public class DuraDerivedStateComputer implements IDerivedStateComputer {

	/** Elements that were added implicitly rather than written explicitly. **/
	static Set<EObject> implicitiElements = Collections.synchronizedSet(Collections
			.newSetFromMap(new WeakHashMap<EObject, Boolean>()));

	/**
	 * Each loop queries the module afresh, so action definitions that state definitions add to the
	 * module are visited by the action loop. Event definitions entailed by states or actions are
	 * visited by the event loop, where they receive the implicit event schema. Grouping elements
	 * are added only outside the pre-linking phase.
	 */
	@Override
	public void installDerivedState(final DerivedStateAwareResource resource, boolean preLinkingPhase) {
		List<EObject> rootList = resource.getContents();
		// An empty resource has nothing to enrich; otherwise the first root is cast to Module, and
		// that cast fails for any other root type.
		if (rootList.isEmpty()) return;
		Module module = (Module) rootList.get(0);

		// Replace the generic references by the specific reference instances.
		for (Reference ref : EcoreUtil2.getAllContentsOfType(module, Reference.class)) {
			// getAllContentsOfType collects its list before the loop starts, so replacing nodes
			// while iterating does not disturb the iteration.
			EcoreUtil.replace(ref, typeGenericReference(ref));
		}

		// Add the implicit id and time functions to stream references
		for (StreamReference streamRef : EcoreUtil2.getAllContentsOfType(module, StreamReference.class)) {
			addImplicitStreamReferenceFunctions(streamRef);
		}

		// Ensure implicit attributes of stream definitions
		for (StateDefinition stateDef : EcoreUtil2.getAllContentsOfType(module, StateDefinition.class)) {
			// The schema is ensured first, so the id attribute it adds is already registered as
			// implicit when the entailed action streams filter the state's attributes for explicit
			// ones.
			ensureImplicitStateSchema(stateDef);
			ensureStateEntailedEventStreams(stateDef, module);
			ensureStateEntailedActionStreams(stateDef, module);
		}

		for (ActionDefinition actionDef : EcoreUtil2.getAllContentsOfType(module, ActionDefinition.class)) {
			ensureImplicitActionPayloadSchema(actionDef);
			// Only the Attribute entries of the returned collection are kept, which is the time
			// composite for non-static actions; the constraints drop out of the filter.
			final Iterable<Attribute> implicitOutputAttributes = Iterables.filter(
					ensureImplicitActionOutputSchema(actionDef), Attribute.class);
			// This is a live view of the action's attributes without the time composite, so id and
			// ref stay in it. contains compares by identity, which works because ensureAttribute
			// returns the instance the action actually holds.
			Collection<Attribute> payload = Collections2.filter(actionDef.getAttributes(), new Predicate<Attribute>() {
				@Override
				public boolean apply(Attribute input) {
					return !Iterables.contains(implicitOutputAttributes, input);
				}
			});
			ensureActionEntailedEventStreams(actionDef, payload, module);
		}

		for (EventDefinition eventDef : EcoreUtil2.getAllContentsOfType(module, EventDefinition.class)) {
			ensureImplicitEventSchema(eventDef);
			if (!preLinkingPhase) {
				for (Grouping grouping : EcoreUtil2.getAllContentsOfType(eventDef, Grouping.class)) {
					ensureImplicitGroupingElements(grouping);
				}
			}
		}
	}

	/**
	 * Nothing is removed here, so derived elements remain in the resource's model.
	 */
	@Override
	public void discardDerivedState(DerivedStateAwareResource resource) {
	}

	/**
	 * Adds to a grouping the basic attribute paths implied by each grouped reference. A stream
	 * reference contributes the basic attributes of the query it refers to, a query path those of
	 * the path itself, and anything else nothing. Each path is added unless a structurally equal
	 * reference is already in the list. The collected elements are returned, but
	 * installDerivedState does not use them.
	 */
	private static Collection<EObject> ensureImplicitGroupingElements(final Grouping grouping) {
		ArrayList<EObject> result = Lists.newArrayList();
		EList<Reference> groupings = grouping.getGroupings();

		Iterable<QueryPath> implicit = Iterables.concat(Iterables.transform(groupings,
				new Function<Reference, Iterable<QueryPath>>() {

					@Override
					public Iterable<QueryPath> apply(Reference input) {
						if (input instanceof StreamReference) {
							// Assumes a stream reference in a grouping refers to an AtomicQuery;
							// any other target raises ClassCastException.
							return DuraTreeUtils.toBasicAttributes(((AtomicQuery) input.getRef()));
						} else if (input instanceof QueryPath) {
							return DuraTreeUtils.toBasicAttributes((QueryPath) input);
						} else {
							return Collections.emptyList();
						}
					}
				}));

		// The lazy concat view reads the groupings list that ensureElement appends to, so it is
		// copied first; iterating the view directly while adding would raise
		// ConcurrentModificationException.
		for (QueryPath path : Lists.newArrayList(implicit)) {
			result.add(ensureElement(groupings, path));
		}

		return result;
	}

	/**
	 * Every event gets an id attribute with a sequence-clock default. Non-static events also get a
	 * stream bound on id and a time composite whose begin and end get system-time defaults, plus a
	 * stream bound on end and the tuple constraint begin <= end. Returns the elements the
	 * definition now holds, whether reused or new.
	 */
	private static Collection<EObject> ensureImplicitEventSchema(EventDefinition definition) {
		ArrayList<EObject> result = Lists.newArrayList();

		// Add implicit tuple id to attributes
		Attribute id = ensureAttribute(definition, DuraAttributeFactory.id());
		SchemaPath idPath = DuraTreeUtils.toSchemaPath(id);
		result.add(id);

		// idPath is placed directly into this default constraint, so each later use takes a copy;
		// an EMF object has one container, and reusing it would move it out of this constraint.
		result.add(ensureDefaultConstraint(definition, idPath, Clocks.SEQUENCE));

		if (!definition.getModifier().isStatic()) {

			// And ensure that is present on each stream
			result.add(ensureStreamBound(definition, EcoreUtil.copy(idPath)));

			// Add implicit reception time interval to attributes
			CompositeAttribute receptionTime = ensureAttribute(definition, DuraAttributeFactory.time());

			SchemaPath beginPath = DuraTreeUtils.toSchemaPath(DuraAttributeFactory.getBegin(receptionTime));
			SchemaPath endPath = DuraTreeUtils.toSchemaPath(DuraAttributeFactory.getEnd(receptionTime));
			result.add(receptionTime);

			// And ensure that is present on each stream
			result.add(ensureStreamBound(definition, endPath));
			// endPath itself went into the stream bound just above, so the remaining constraints
			// receive copies.
			result.add(ensureDefaultConstraint(definition, EcoreUtil.copy(beginPath), Clocks.SYSTEM_TIME));
			result.add(ensureDefaultConstraint(definition, EcoreUtil.copy(endPath), Clocks.SYSTEM_TIME));
			result.add(ensureTupleConstraint(definition, EcoreUtil.copy(beginPath), "<=", EcoreUtil.copy(endPath)));
		}

		return result;
	}

	/**
	 * A state gets id with a sequence default, and a stream bound on id only when it is non-static
	 * and its buffer types lack "input". Unlike the event and action variants, the id attribute
	 * itself is not in the returned collection.
	 */
	private static Collection<EObject> ensureImplicitStateSchema(StateDefinition definition) {
		ArrayList<EObject> result = Lists.newArrayList();

		Attribute id = ensureAttribute(definition, DuraAttributeFactory.id());
		SchemaPath idPath = DuraTreeUtils.toSchemaPath(id);

		// The copy goes into the default constraint, which leaves the original idPath free to be
		// contained by the stream bound below.
		result.add(ensureDefaultConstraint(definition, EcoreUtil.copy(idPath), Clocks.SEQUENCE));

		if (!definition.getModifier().isStatic()
				&& !definition.getModifier().getBufferType().getBufferTypes().contains("input")) {

			// And ensure that is present on each stream
			result.add(ensureStreamBound(definition, idPath));
		}

		return result;
	}

	/**
	 * Every action, static or not, gets id and ref attributes and a sequence default on id.
	 */
	private static Collection<EObject> ensureImplicitActionPayloadSchema(ActionDefinition definition) {
		ArrayList<EObject> result = Lists.newArrayList();

		Attribute id = ensureAttribute(definition, DuraAttributeFactory.id());
		Attribute ref = ensureAttribute(definition, DuraAttributeFactory.ref());

		result.add(id);
		result.add(ref);

		SchemaPath idPath = DuraTreeUtils.toSchemaPath(id);
		result.add(ensureDefaultConstraint(definition, idPath, Clocks.SEQUENCE));

		return result;
	}

	/**
	 * Only non-static actions get the time part, so for a static action the result is empty and
	 * its entailed payload keeps all of its attributes. installDerivedState subtracts this
	 * result's attributes from the payload.
	 */
	private static Collection<EObject> ensureImplicitActionOutputSchema(ActionDefinition definition) {
		ArrayList<EObject> result = Lists.newArrayList();

		if (!definition.getModifier().isStatic()) {

			// Add implicit reception time interval to attributes
			CompositeAttribute receptionTime = ensureAttribute(definition, DuraAttributeFactory.time());
			SchemaPath beginPath = DuraTreeUtils.toSchemaPath(DuraAttributeFactory.getBegin(receptionTime));
			SchemaPath endPath = DuraTreeUtils.toSchemaPath(DuraAttributeFactory.getEnd(receptionTime));
			result.add(receptionTime);

			// And ensure that is present on each stream
			result.add(ensureStreamBound(definition, EcoreUtil.copy(endPath)));
			result.add(ensureDefaultConstraint(definition, EcoreUtil.copy(beginPath), Clocks.SYSTEM_TIME));
			result.add(ensureDefaultConstraint(definition, EcoreUtil.copy(endPath), Clocks.SYSTEM_TIME));
			result.add(ensureTupleConstraint(definition, EcoreUtil.copy(beginPath), "<=", EcoreUtil.copy(endPath)));
		}

		return result;
	}

	private static <T extends Attribute> T ensureAttribute(StreamDefinition definition, T attribute) {
		return ensureAttribute(definition.getAttributes(), attribute);
	}

	/**
	 * A composite is matched by name to the first composite of the same name, and its sub
	 * attributes are merged into that one recursively. For example, an existing time composite
	 * holding only begin gains end, and the existing instance is returned. A composite with no
	 * same-named match, and any non-composite, goes through ensureElement and is matched by full
	 * structural equality rather than by name. Callers must use the returned instance, because the
	 * passed one may be discarded.
	 */
	private static <T extends Attribute> T ensureAttribute(final List<Attribute> availableAttributes, final T attribute) {

		if (attribute instanceof CompositeAttribute) {

			try {
				// Iterables.find throws NoSuchElementException when nothing matches, and that is
				// what sends an unmatched composite to the catch branch.
				CompositeAttribute matching = (CompositeAttribute) Iterables.find(availableAttributes,
						new Predicate<Attribute>() {
							@Override
							public boolean apply(Attribute input) {
								if (input instanceof CompositeAttribute && input.getName().equals(attribute.getName())) {
									return true;
								}
								return false;
							}
						});

				// Adding a sub attribute to matching's containment list removes it from the passed
				// composite's list, so that list is copied before iterating.
				for (Attribute sub : Lists.newArrayList(((CompositeAttribute) attribute).getAttributes())) {
					ensureAttribute(matching.getAttributes(), sub);
				}
				return (T) matching;
			} catch (NoSuchElementException e) {
				return ensureElement(availableAttributes, attribute);
			}
		} else {
			return ensureElement(availableAttributes, attribute);
		}

	}

	/**
	 * Merges another StreamConstraints into the definition's, creating the container if it is
	 * absent; a constraint equal to one already present is kept only once.
	 */
	private static void ensureStreamConstraints(StreamDefinition definition, StreamConstraints constraints) {
		if (definition.getStreamConstraints() == null)
			definition.setStreamConstraints(DuraFactoryImpl.eINSTANCE.createStreamConstraints());

		List<AtomicConditionFormula> relationConstraints = definition.getStreamConstraints().getRelationConstraints();
		List<AtomicConditionFormula> tupleConstraints = definition.getStreamConstraints().getTupleConstraints();

		// Moved constraints leave the source lists, hence the copies taken for iteration.
		for (AtomicConditionFormula formula : Lists.newArrayList(constraints.getRelationConstraints())) {
			ensureElement(relationConstraints, formula);
		}

		for (AtomicConditionFormula formula : Lists.newArrayList(constraints.getTupleConstraints())) {
			ensureElement(tupleConstraints, formula);
		}
	}

	/**
	 * The path becomes contained by the new bound, so callers pass a path held nowhere else. When
	 * an equal bound already exists, the new bound and its path are dropped and the existing bound
	 * is returned.
	 */
	private static AtomicConditionFormula ensureStreamBound(StreamDefinition definition, SchemaPath path) {
		StreamBoundConstraint bound = DuraFactoryImpl.eINSTANCE.createStreamBoundConstraint();
		bound.setPath(path);
		if (definition.getStreamConstraints() == null)
			definition.setStreamConstraints(DuraFactoryImpl.eINSTANCE.createStreamConstraints());
		return ensureElement(definition.getStreamConstraints().getRelationConstraints(), bound);
	}

	/**
	 * Follows the same pattern as the stream bound: a path paired with a clock value, kept among
	 * the relation constraints.
	 */
	private static AtomicConditionFormula ensureDefaultConstraint(StreamDefinition definition, SchemaPath path,
			Clocks clock) {
		DefaultConstraint defaultConstraint = DuraFactoryImpl.eINSTANCE.createDefaultConstraint();
		Clock clockObject = DuraFactoryImpl.eINSTANCE.createClock();
		clockObject.setValue(clock);
		defaultConstraint.setPath(path);
		defaultConstraint.setClock(clockObject);
		if (definition.getStreamConstraints() == null)
			definition.setStreamConstraints(DuraFactoryImpl.eINSTANCE.createStreamConstraints());
		return ensureElement(definition.getStreamConstraints().getRelationConstraints(), defaultConstraint);
	}

	/**
	 * Builds left feature right, for example begin <= end, among the tuple constraints; the
	 * feature string is stored exactly as given.
	 */
	private static AtomicConditionFormula ensureTupleConstraint(StreamDefinition definition, SchemaPath left,
			String feature, SchemaPath right) {
		AtomicConditionFormula constraint = DuraFactoryImpl.eINSTANCE.createAtomicConditionFormula();
		constraint.setLeft(left);
		constraint.setFeature(feature);
		constraint.setRight(right);
		if (definition.getStreamConstraints() == null)
			definition.setStreamConstraints(DuraFactoryImpl.eINSTANCE.createStreamConstraints());
		return ensureElement(definition.getStreamConstraints().getTupleConstraints(), constraint);
	}

	/**
	 * Chooses the typed reference from the target: an event query gives EventReference, a state
	 * query StateReference, an atomic action ActionReference, and a query term variable or
	 * variable assignment gives Variable. Query paths, variables, event and state references, and
	 * references whose target matches none of these come back unchanged. A newly created reference
	 * carries over only the ref target.
	 */
	private static Reference typeGenericReference(Reference ref) {
		ReferenceDefinition referenceDefinition = ref.getRef();
		if (ref instanceof QueryPath || ref instanceof Variable) {
			return ref;
		} else if (ref instanceof EventReference || ref instanceof StateReference) {
			return ref;
		} else if (referenceDefinition instanceof EventQuery) {
			EventReference eventRef = DuraFactoryImpl.eINSTANCE.createEventReference();
			eventRef.setRef(referenceDefinition);
			return eventRef;
		} else if (referenceDefinition instanceof StateQuery) {
			StateReference stateRef = DuraFactoryImpl.eINSTANCE.createStateReference();
			stateRef.setRef(referenceDefinition);
			return stateRef;
		} else if (referenceDefinition instanceof AtomicAction) {
			ActionReference actionRef = DuraFactoryImpl.eINSTANCE.createActionReference();
			actionRef.setRef(referenceDefinition);
			return actionRef;
		} else if (referenceDefinition instanceof QueryTermVariable
				|| referenceDefinition instanceof VariableAssignment) {
			Variable var = DuraFactoryImpl.eINSTANCE.createVariable();
			var.setRef(referenceDefinition);
			return var;
		}
		return ref;
	}

	/**
	 * In a COUNT aggregation the operand is set to the id function of the stream reference. Inside
	 * interval, timepoint or temporal formulas, the reference is replaced in its container by the
	 * time function applied to it. References in any other container are left alone.
	 */
	private static void addImplicitStreamReferenceFunctions(StreamReference ref) {
		EObject container = ref.eContainer();
		if (container instanceof AggregationOp) {
			AggregationOp op = (AggregationOp) container;
			if (op.getOp().equals(OpAggregateValues.COUNT)) {
				op.setOperand(DuraConditionFactory.id(ref));
			}
		} else if (container instanceof IntervalOp || container instanceof TimepointOp
				|| container instanceof QualitativeTemporalFormula || container instanceof QuantitativeTemporalFormula) {
			EcoreUtil.replace(ref, DuraConditionFactory.time(ref));
		}
	}

	/**
	 * Only explicit attributes are used, filtered through the implicit set. Non-static states get
	 * the configured action streams. Every state also gets one CREATE action stream: the first
	 * explicit attribute creates it and later ones are merged into it, and a state without
	 * explicit attributes gets none.
	 */
	private static void ensureStateEntailedActionStreams(StateDefinition origin, Module module) {
		Collection<Attribute> explicitAttributes = Collections2.filter(origin.getAttributes(),
				new DuraPredicates.ExplicitObjectPredicate(implicitiElements));

		if (!origin.getModifier().isStatic()) {
			ensureEntailedStreams(origin, explicitAttributes,
					DuraDefaultNames.stateEntailedActionStreams,
					ActionDefinition.class, module);
		}

		for (Attribute attribute : explicitAttributes) {
			ensureEntailedEventStream(origin, EcoreUtil.copy(attribute), StreamSuffix.CREATE,
					ActionDefinition.class, module);
		}
	}

	/**
	 * Unlike the action streams, these receive all attributes, including the implicit id; a static
	 * state entails only the CREATED event stream.
	 */
	private static void ensureStateEntailedEventStreams(StateDefinition origin, Module module) {
		if (origin.getModifier().isStatic()) {
			ensureEntailedStreams(origin, origin.getAttributes(), Collections.singleton(StreamSuffix.CREATED),
					EventDefinition.class, module);
		} else {
			ensureEntailedStreams(origin, origin.getAttributes(), DuraDefaultNames.stateEntailedEventStreams,
					EventDefinition.class, module);
		}
	}

	private static void ensureActionEntailedEventStreams(ActionDefinition origin, Collection<Attribute> attributes,
			Module module) {
		ensureEntailedStreams(origin, attributes,
				DuraDefaultNames.actionEntailedEventStreams,
				EventDefinition.class, module);
	}

	/**
	 * For every suffix, each template attribute registered for it is copied. A composite template
	 * also receives copies of the given attributes as sub attributes, so the entailed stream
	 * carries the origin's payload nested under that composite. Copying leaves the shared
	 * templates and the origin's attributes in place, since adding them to another containment
	 * would move them.
	 */
	private static void ensureEntailedStreams(StreamDefinition origin, Collection<Attribute> attributes,
			Iterable<StreamSuffix> suffixes, Class<? extends StreamDefinition> type, Module module) {
		for (StreamSuffix suffix : suffixes) {

			for (Attribute entailedAttribute : DuraDefaultNames.entailedAttributes.get(suffix)) {

				if (entailedAttribute instanceof CompositeAttribute) {
					CompositeAttribute attribute = (CompositeAttribute) EcoreUtil.copy(entailedAttribute);
					attribute.getAttributes().addAll(EcoreUtil.copyAll(attributes));

					ensureEntailedEventStream(origin, attribute, suffix, type, module);
				} else {
					ensureEntailedEventStream(origin, EcoreUtil.copy(entailedAttribute), suffix,
							type, module);
				}
			}
		}
	}

	/**
	 * Looks only among definitions of the requested type for a stream named origin name, "$" and
	 * suffix text; a state Door and suffix text s give Door$s. An existing stream gets the
	 * attribute merged in. A new one gets a copy of the origin's modifier and the attribute, and
	 * is added to the module. In both cases a composite attribute also brings the origin's
	 * explicit constraints, rewritten to paths below it.
	 */
	private static void ensureEntailedEventStream(StreamDefinition origin, Attribute entailedAttribute,
			StreamSuffix suffix, Class<? extends StreamDefinition> type, Module module) {

		final String name = origin.getName() + "$" + suffix.getSuffix();

		try {
			StreamDefinition stream = Iterables.find(EcoreUtil2.getAllContentsOfType(module, type),
					new Predicate<StreamDefinition>() {
						@Override
						public boolean apply(StreamDefinition input) {
							// Definitions without a name are skipped rather than compared.
							if (input.getName() != null && input.getName().equals(name)) {
								return true;
							}
							return false;
						}
					});

			// Reassigned so the constraints are prefixed with the composite the stream actually
			// holds, which after a merge is the existing one rather than the passed copy.
			entailedAttribute = ensureAttribute(stream, entailedAttribute);

			if (entailedAttribute instanceof CompositeAttribute) {
				StreamConstraints constraints = adaptStreamConstraints(origin.getStreamConstraints(),
						(CompositeAttribute) entailedAttribute);
				ensureStreamConstraints(stream, constraints);
			}

		} catch (NoSuchElementException e) {

			StreamDefinition stream = DuraStreamFactory.createStream(type);

			stream.setName(name);
			stream.setModifier(EcoreUtil.copy(origin.getModifier()));

			// The stream is new and empty, so ensureElement adds the passed attribute itself, and
			// no reassignment is needed.
			ensureAttribute(stream, entailedAttribute);

			if (entailedAttribute instanceof CompositeAttribute) {
				StreamConstraints constraints = adaptStreamConstraints(origin.getStreamConstraints(),
						(CompositeAttribute) entailedAttribute);
				stream.setStreamConstraints(constraints);
			}

			DuraStreamFactory.addStreamToModule(stream, module);
		}

	}

	/**
	 * Copies the origin's explicit constraints, leaving out stream bound constraints, and prefixes
	 * every schema path in the copies with the composite. A missing origin container yields an
	 * empty one.
	 */
	private static StreamConstraints adaptStreamConstraints(StreamConstraints origin, CompositeAttribute prefix) {
		if (origin == null) {
			return DuraFactoryImpl.eINSTANCE.createStreamConstraints();
		} else {
			Collection<AtomicConditionFormula> explicitRelationConstraints = Collections2.filter(
					origin.getRelationConstraints(), new DuraPredicates.ExplicitObjectPredicate(implicitiElements));
			Collection<AtomicConditionFormula> explicitTupleConstraints = Collections2.filter(
					origin.getTupleConstraints(), new DuraPredicates.ExplicitObjectPredicate(implicitiElements));

			Collection<AtomicConditionFormula> relationConstraints = EcoreUtil
					.copyAll(Collections2.filter(explicitRelationConstraints,
							Predicates.not(Predicates.instanceOf(StreamBoundConstraint.class))));
			Collection<AtomicConditionFormula> tupleConstraints = EcoreUtil.copyAll(explicitTupleConstraints);
			StreamConstraints constraints = DuraFactoryImpl.eINSTANCE.createStreamConstraints();
			constraints.getRelationConstraints().addAll(relationConstraints);
			constraints.getTupleConstraints().addAll(tupleConstraints);

			// Registering the copies as implicit keeps them from being passed on again when this
			// entailed stream is itself an origin, as when an action entailed by a state derives
			// its own event streams.
			implicitiElements.addAll(relationConstraints);
			implicitiElements.addAll(tupleConstraints);

			// A label with no same-named sub attribute under the composite makes addPrefixToPath
			// throw IllegalArgumentException, which propagates out of installDerivedState.
			for (SchemaPath path : EcoreUtil2.getAllContentsOfType(constraints, SchemaPath.class)) {
				addPrefixToPath(path, prefix);
			}

			return constraints;
		}
	}

	/**
	 * Turns a path a.b into prefix.a.b, where prefix is the entailed composite attribute, and then
	 * rebinds each label below the prefix to the sub attribute of the same name. Every label on
	 * the path must have a same-named sub attribute in the prefix, otherwise
	 * IllegalArgumentException is thrown. Labels below a composite attribute are rebound against
	 * that composite's sub attributes.
	 */
	private static void addPrefixToPath(SchemaPath path, CompositeAttribute prefix) {

		// Add prefix to the path
		SubPath prefixPath = DuraFactoryImpl.eINSTANCE.createSubPath();

		prefixPath.setLabel(prefix);
		// The old sub chain is moved under the new node before path.setSub replaces it; reversing
		// these steps would detach and lose the chain. For example, a.b with prefix P becomes
		// P.a.b.
		prefixPath.setSub(path.getSub());

		path.setSub(prefixPath);

		// Rebind the labels below the prefix to the prefix's attributes with the same name
		SubPath current = prefixPath.getSub();

		// The search list starts at the prefix's sub attributes and descends only on a composite
		// match. After a non-composite match, the next label is looked up in the same list again.
		List<Attribute> attributes = prefix.getAttributes();
		while (current != null) {
			boolean found = false;
			for (Attribute attribute : attributes) {
				// Compares against the name of the label still bound to the origin's attribute,
				// then rebinds the label to the entailed copy; the first same-named attribute
				// wins.
				if (attribute.getName().equals(current.getLabel().getName())) {
					found = true;
					current.setLabel(attribute);
					if (attribute instanceof CompositeAttribute)
						attributes = ((CompositeAttribute) attribute).getAttributes();
					break;
				}
			}

			if (!found)
				throw new IllegalArgumentException();

			current = current.getSub();
		}
	}

	/**
	 * Returns the first list element that EcoreUtil.equals finds structurally equal to the given
	 * one. Otherwise it appends the given element and registers it as implicit, so only newly
	 * added elements are registered. EcoreUtil.equals only matches objects of the same EClass,
	 * which keeps the cast consistent. Appending to a containment list moves the element out of
	 * any former container.
	 */
	private static <L extends EObject, E extends L> E ensureElement(List<L> list, E element) {
		for (L available : list) {
			if (EcoreUtil.equals(available, element)) {
				@SuppressWarnings("unchecked")
				E typeCastedAvailable = (E) available;
				return typeCastedAvailable;
			}
		}
		list.add(element);
		implicitiElements.add(element);
		return element;
	}

}
