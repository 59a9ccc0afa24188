/*
 * Resolves cross-references of the Dura language for Xtext: which definitions a reference can see,
 * and which attribute labels a construct term, query term or sub-path can name. The declarative
 * base class dispatches to the scope_<Type>_<feature> methods by context type. Reference scopes go
 * through getScope, which joins definitions from the rule body, from the query supplements before
 * the context and, for action rules, from the head. Query scopes recurse through sub-queries,
 * where negated parts count only when negation is followed and positive names shadow negated ones.
 * Label scopes first collect the enclosing label chain, then descend the stream's attribute tree
 * or the grouped sub-paths along it.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.scoping;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Action;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Imbeding;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Path;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Query;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuerySupplement;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ReferenceDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraTreeUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractDeclarativeScopeProvider;

public class DuraScopeProvider extends AbstractDeclarativeScopeProvider {

	/**
	 * Any Throwable raised while computing a scope is printed and turned into an empty scope, so a
	 * failed lookup leaves the reference unresolved instead of passing the error to the caller;
	 * this also catches the AssertionError thrown for unknown query kinds.
	 */
	@Override
	public IScope getScope(EObject context, EReference reference) {
		try {
			return super.getScope(context, reference);
		}
		catch (Throwable t) {
			t.printStackTrace();
			return IScope.NULLSCOPE;
		}
	}
	
	/**
	 * These overloads share one feature and differ only in context type, and that type chooses
	 * which kind of ReferenceDefinition is offered.
	 */
	protected IScope scope_Reference_ref(Reference context, EReference reference) {
		return getScope(context, ReferenceDefinition.class);
	}

	protected IScope scope_Reference_ref(Variable context, EReference reference) {
		return getScope(context, VariableDefinition.class);
	}

	/**
	 * Only query paths also see stream references listed in a preceding grouping; every other
	 * reference kind has them filtered out.
	 */
	protected IScope scope_Reference_ref(QueryPath context, EReference reference) {
		return getScope(context, AtomicQuery.class, true);
	}

	protected IScope scope_Reference_ref(EventReference context, EReference reference) {
		return getScope(context, EventQuery.class);
	}

	protected IScope scope_Reference_ref(StateReference context, EReference reference) {
		return getScope(context, StateQuery.class);
	}

	protected IScope scope_Reference_ref(ActionReference context, EReference reference) {
		return getScope(context, AtomicAction.class);
	}

	/**
	 * The only candidate is the enclosing event definition.
	 */
	protected IScope scope_DeclarativeRule_type(DeclarativeRule context, EReference reference) {
		EventDefinition definition = EcoreUtil2.getContainerOfType(context, EventDefinition.class);
		return Scopes.scopeFor(Collections.singleton(definition));
	}
	
	/**
	 * The stream whose attributes supply the labels depends on the rule kind. A declarative rule's
	 * container is used as the stream, an action rule uses the stream of the enclosing atomic
	 * action, and any other rule gets no labels.
	 */
	protected IScope scope_ConstructTerm_label(ConstructTerm context, EReference reference) {
		Rule rule = EcoreUtil2.getContainerOfType(context, Rule.class);
		StreamDefinition definition;
		if (rule instanceof DeclarativeRule) {
			definition = (StreamDefinition) /* EventDefinition */ rule.eContainer();
		}
		else if (rule instanceof ActionRule) {
			definition = EcoreUtil2.getContainerOfType(context, AtomicAction.class).getStream();
		}
		else {
			return IScope.NULLSCOPE;
		}
		// These are the labels of enclosing construct terms, outermost first, naming the attribute
		// path already descended.
		Iterable<String> labels = getLabelsToContainer(context, ConstructTerm.class);
		// An unresolved proxy stream has no attributes to offer.
		if (definition.eIsProxy()) {
			return IScope.NULLSCOPE;
		}
		// access the resource contents before reading the attributes
		@SuppressWarnings("unused")
		EList<EObject> contents = definition.eResource().getContents();
		return getLabelScopeFromAttributes(definition.getAttributes(), labels);
	}

	/**
	 * Query-term labels resolve against the enclosing atomic query's stream, following the labels
	 * of the enclosing composite terms.
	 */
	protected IScope scope_CompositeQueryTerm_label(CompositeQueryTerm context, EReference reference) {
		AtomicQuery query = EcoreUtil2.getContainerOfType(context, AtomicQuery.class);
		Iterable<String> labels = getLabelsToContainer(context, QueryTerm.class);
		return getLabelScopeFromAttributes(query.getStream().getAttributes(), labels);
	}
	
	/**
	 * The labels come either from sub-paths grouped by an earlier Grouping supplement or, without
	 * one, from the stream schema.
	 */
	protected IScope scope_SubPath_label(SubPath context, EReference reference) {
		Path path = EcoreUtil2.getContainerOfType(context, Path.class);
		Iterable<String> labels = getLabelsToContainer(context, SubPath.class);
		
		// The search starts at the previous sibling of the enclosing supplement, not at the
		// supplement itself. It ends either on a Grouping or on null, and null also covers a
		// context with no enclosing supplement.
		EObject supplement = EcoreUtil2.getContainerOfType(context, QuerySupplement.class);
		while (supplement != null) {
			supplement = EcoreUtil2.getPreviousSibling(supplement);
			if (supplement instanceof Grouping)
				break;
		}
		// After a grouping, only sub-paths that the grouping lists for the same definition as this
		// path are valid. This branch casts the path to QueryPath.
		if (supplement != null) {
			Grouping grouping = (Grouping) supplement;
			final QueryPath queryPath = (QueryPath) path;
			final ReferenceDefinition def = queryPath.getRef();
			// Keeps grouping entries that are query paths whose resolved target equals this path's
			// target; entries with no target are skipped.
			Iterable<Reference> matching = Iterables.filter(grouping.getGroupings(), new Predicate<Reference>() {
				@Override
				public boolean apply(Reference input) {
					if (input instanceof QueryPath) {
						if (input.getRef() != null) {
							if (input.getRef().equals(def))
								return true;
						}
					}
					return false;
				}				
			});
			Iterable<SubPath> subpaths = Iterables.transform(matching, new Function<Reference, SubPath>() {
				@Override
				public SubPath apply(Reference input) {
					return ((QueryPath) input).getSub();
				}				
			});
			return getLabelScopeFromSubpaths(subpaths, labels);
		}
		else {
			// Without a grouping, a query path reads the stream of the atomic query it refers to,
			// and a schema path reads its enclosing stream definition.
			StreamDefinition stream;
			if (path instanceof QueryPath) {
				QueryPath queryPath = (QueryPath) path;
				AtomicQuery query = (AtomicQuery) queryPath.getRef();
				stream = query.getStream();
			}
			else if (path instanceof SchemaPath) {
				SchemaPath schemaPath = (SchemaPath) path;
				stream = EcoreUtil2.getContainerOfType(schemaPath, StreamDefinition.class);
				// access the resource contents before reading the attributes
				@SuppressWarnings("unused")
				EList<EObject> contents = stream.eResource().getContents();
			}
			else {
				return IScope.NULLSCOPE;
			}
			return getLabelScopeFromAttributes(stream.getAttributes(), labels);
		}
	}
	
	private IScope getScope(EObject context, Class<? extends ReferenceDefinition> type) {
		return getScope(context, type, false);
	}
	
	/**
	 * Inside a construct term, everything visible after the whole rule body is offered. Inside a
	 * supplement, only what precedes that supplement is offered, with negation followed. Elsewhere
	 * the scope is what is visible after the full body, without negation.
	 */
	private IScope getScope(EObject context, Class<? extends ReferenceDefinition> type, boolean includeGroupingStreamReferences) {
		Rule rule = EcoreUtil2.getContainerOfType(context, Rule.class);
		QuerySupplement supplement = EcoreUtil2.getContainerOfType(context, QuerySupplement.class);
		
		if (context instanceof ConstructTerm) {
			return Scopes.scopeFor(getScopeAfter(rule.getBody(), type, false, includeGroupingStreamReferences));
		}
		
		Iterable<? extends ReferenceDefinition> bodyScope;
		if (supplement != null) {
			bodyScope = getScopeFor(supplement, type, true, includeGroupingStreamReferences);
		}
		else {
			bodyScope = getScopeAfter(rule.getBody(), type, false, includeGroupingStreamReferences);
		}
		
		// Action rules add definitions from the head: from the sub-actions of a composite action,
		// otherwise from the action itself and its contents. An ActionSpecification also adds the
		// scope after its rule body, ordered before the local body and the head.
		if (rule instanceof ActionRule) {
			Iterable<? extends ReferenceDefinition> headScope;
			Action action = ((ActionRule) rule).getHead();
			if (action instanceof CompositeAction) {
				headScope = DuraTreeUtils.getAllContentsOrSelfOfType(type, ((CompositeAction) action).getSubActions());
			}
			else {
				headScope = DuraTreeUtils.getAllContentsOrSelfOfType(type, action);
			}
			if (rule instanceof ActionSpecification) {
				Iterable<? extends ReferenceDefinition> outerBodyScope = getScopeAfter(rule.getBody(), type, false, includeGroupingStreamReferences);
				return Scopes.scopeFor(Iterables.concat(outerBodyScope, bodyScope, headScope));
			}
			else {			
				return Scopes.scopeFor(Iterables.concat(bodyScope, headScope));
			}
		}
		else {
			return Scopes.scopeFor(bodyScope);
		}
	}
	
	/**
	 * Gives what is visible just before a supplement. Negation is followed only if requested and
	 * the supplement is neither a Grouping nor an Imbeding. The first supplement sees its owning
	 * query, a later one sees what follows the supplement before it, and any other preceding
	 * sibling yields nothing.
	 */
	private <T extends ReferenceDefinition> Iterable<T> getScopeFor(QuerySupplement context, Class<T> type, boolean followNegation, boolean includeGroupingStreamReferences) {
		EObject preceding = EcoreUtil2.getPreviousSibling(context);
		boolean follow = followNegation && !(context instanceof Grouping) && !(context instanceof Imbeding);
		if (preceding == null) {
			return getScopeFor((Query) context.eContainer(), type, follow);
		}
		if (preceding instanceof QuerySupplement) {
			return getScopeAfter((QuerySupplement) preceding, type, follow, includeGroupingStreamReferences);
		}
		return Collections.emptyList();
	}
	
	public IScope getScopeFor(Query context, Class<? extends ReferenceDefinition> type) {
		return Scopes.scopeFor(getScopeFor(context, type, false));
	}
	
	/**
	 * An atomic query contributes its nested definitions of the type, plus itself when it is one.
	 * For a composite query, positive sub-queries recurse with negation followed, negated ones
	 * count only when followNegation is set, and disjunctive ones add nothing. A followed negated
	 * composite also draws on its enclosing query. Negative definitions named like a positive one
	 * are dropped: positives {x, y} and negatives {x, z} give x, y, z, with x taken from the
	 * positive side.
	 */
	@SuppressWarnings("unchecked")
	private <T extends ReferenceDefinition> Iterable<T> getScopeFor(Query context, Class<T> type, boolean followNegation) {
		if (context instanceof AtomicQuery) {
			Iterable<T> definitions = EcoreUtil2.getAllContentsOfType(context, type);
			if (type.isAssignableFrom(context.getClass())) {
				return Iterables.concat(definitions, Collections.singleton((T) context));
			}
			else {
				return definitions;
			}
		}
		else if (context instanceof CompositeQuery) {
			CompositeQuery composite = (CompositeQuery) context;
			Iterable<T> positiveDefinitions = Collections.emptyList();
			Iterable<T> negativeDefinitions = Collections.emptyList();

			if (context instanceof NegatedQuery && followNegation) {
				negativeDefinitions = getScopeFor((Query) context.eContainer(), type, false);
			}
			for (Query query: composite.getSubQueries()) {
				if (query instanceof NegatedQuery) {
					if (followNegation) {
						negativeDefinitions = Iterables.concat(negativeDefinitions, getScopeFor(query, type, false));
					}
				}
				else if (query instanceof DisjunctiveQuery) {
					// nothing, do not add anything
				}
				else {
					positiveDefinitions = Iterables.concat(positiveDefinitions, getScopeFor(query, type, true));
				}
			}
			final Iterable<T> closure = positiveDefinitions;
			Iterable<T> filteredNegativeDefinitions = Iterables.filter(negativeDefinitions, new Predicate<T>() {
				@Override
				public boolean apply(T input) {
					for (T def: closure) {
						if (def.getName().equals(input.getName())) {
							return false;
						}
					}
					return true;
				}
			});
			return Iterables.concat(positiveDefinitions, filteredNegativeDefinitions);
		}
		else {
			// Raised for any other Query subtype; the getScope override turns it into an empty
			// scope.
			throw new AssertionError();
		}
	}
	
	/**
	 * A Selection adds nothing of its own and shows what precedes it. An Imbeding shows what
	 * precedes it, without negation, plus its own nested definitions. A Grouping hides everything
	 * earlier and exposes only its grouped references and its nested definitions.
	 */
	private <T extends ReferenceDefinition> Iterable<T> getScopeAfter(QuerySupplement context, Class<T> type, boolean followNegation, boolean includeGroupingStreamReferences) {
		if (context instanceof Selection) {
			Selection selection = (Selection) context;
			return getScopeFor(selection, type, followNegation, includeGroupingStreamReferences);
		}
		if (context instanceof Imbeding) {
			Imbeding imbeding = (Imbeding) context;
			return Iterables.concat(getScopeFor(imbeding, type, false, includeGroupingStreamReferences), EcoreUtil2.getAllContentsOfType(imbeding, type));			
		}
		if (context instanceof Grouping) {
			Grouping grouping = (Grouping) context;
			Iterable<Reference> references = grouping.getGroupings();
			if (!includeGroupingStreamReferences) {
				// Stream references in a grouping are dropped unless the caller asked for them.
				references = Iterables.filter(references, Predicates.not(Predicates.instanceOf(QueryPath.class)));
			}
			Iterable<ReferenceDefinition> groupings = Iterables.transform(references, new Function<Reference, ReferenceDefinition>() {
				@Override
				public ReferenceDefinition apply(Reference input) {
					return input.getRef();
				}
			});
			// The class filter drops targets of other types, and null targets as well, since null
			// is no instance.
			return Iterables.concat(Iterables.filter(groupings, type), EcoreUtil2.getAllContentsOfType(grouping, type));			
		}
		return Collections.emptyList();
	}
	
	/**
	 * Public entry point that includes grouping stream references.
	 */
	public IScope getScopeAfter(Query context, Class<? extends ReferenceDefinition> type) {
		return Scopes.scopeFor(getScopeAfter(context, type, false, true));
	}
	
	/**
	 * The last supplement decides what is visible after a query; with no supplements, the query's
	 * own scope applies.
	 */
	private <T extends ReferenceDefinition> Iterable<T> getScopeAfter(Query context, Class<T> type, boolean followNegation, boolean includeGroupingStreamReferences) {
		EList<QuerySupplement> supplements = context.getQuerySupplements();
		if (supplements.size() == 0) {
			return getScopeFor(context, type, followNegation);
		}
		else {
			return getScopeAfter(supplements.get(supplements.size() - 1), type, followNegation, includeGroupingStreamReferences);
		}
	}
	
	/**
	 * Each label must match exactly one attribute at the current level. A composite attribute's
	 * children become the next level; a simple attribute leaves nothing. With labels [a, b], where
	 * a holds b and b holds c and d, the scope is {c, d}. An empty path gives the top-level
	 * attributes.
	 */
	private IScope getLabelScopeFromAttributes(Iterable<Attribute> subtypes, Iterable<String> path) {
		for (final String label: path) {
			Iterable<Attribute> matching = Iterables.filter(subtypes, new Predicate<Attribute>() {
				@Override
				public boolean apply(Attribute input) {
					return input.getName().equals(label);
				}
			});
			try {
				Attribute match = Iterables.getOnlyElement(matching);
				if (match instanceof CompositeAttribute) {
					subtypes = ((CompositeAttribute) match).getAttributes();
				}
				else {
					subtypes = Collections.emptyList();
				}
			}
			catch (RuntimeException ex) {
				return IScope.NULLSCOPE;
			}
		}		
		return Scopes.scopeFor(subtypes);
	}
	
	/**
	 * For each label, only sub-paths with that label and a nested sub-path survive, and the walk
	 * steps into those nested sub-paths. The labels of what remains form the scope, and several
	 * groupings can contribute the same label more than once.
	 */
	private IScope getLabelScopeFromSubpaths(Iterable<SubPath> subpaths, Iterable<String> path) {
		Iterable<SubPath> matching = subpaths;
		for (final String label: path) {
			matching = Iterables.filter(matching, new Predicate<SubPath>() {
				@Override
				public boolean apply(SubPath input) {
					if (input.getLabel().getName().equals(label)) {
						if (input.getSub() != null) {
							return true;
						}
					}
					return false;
				}				
			});
			matching = Iterables.transform(matching, new Function<SubPath, SubPath>() {
				@Override
				public SubPath apply(SubPath input) {
					return input.getSub();
				}				
			});
		}
		Iterable<Attribute> attributes = Iterables.transform(matching, new Function<SubPath, Attribute>() {
			@Override
			public Attribute apply(SubPath input) {
				return input.getLabel();
			}
		});
		return Scopes.scopeFor(attributes);
	}
	
	/**
	 * Walks outward from the context's container while each container is of the given type,
	 * prepending labels so the result reads outermost first. A context inside term "b" inside term
	 * "a" gives [a, b]. The context's own label is never included.
	 */
	private static Iterable<String> getLabelsToContainer(EObject context, Class<? extends EObject> type) {
		Deque<String> labels = new LinkedList<>();
		for (EObject current = context.eContainer(); type.isAssignableFrom(current.getClass()); current = current.eContainer()) {
			if (current instanceof SubPath) {
				labels.addFirst(((SubPath)current).getLabel().getName());
			}
			else if (current instanceof CompositeQueryTerm) {
				labels.addFirst(((CompositeQueryTerm)current).getLabel().getName());
			}
			else if (current instanceof ConstructTerm) {
				labels.addFirst(((ConstructTerm)current).getLabel().getName());
			}
			else {
				// A container of the requested type must be one of the three labelled kinds.
				throw new IllegalArgumentException();
			}
		}
		return labels;
	}
}
