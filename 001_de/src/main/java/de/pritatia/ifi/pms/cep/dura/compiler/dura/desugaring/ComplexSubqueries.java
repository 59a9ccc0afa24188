package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * Turns complex (i.e., non-atomic / non-event queries)
 * into events by syntactically detaching them from the rule
 * tree and generating new event schema terms.
 *
 */
public class ComplexSubqueries extends Transformation {

	@Override
	public void apply(CommonTree tree) {
		
		
		// turn all complex subqueries in all rule tree nodes to events
		for (CommonTree eventSpecification : collectEventSpecificationNodes(tree))
			detachComplexQueries(eventSpecification);

		// The generated-name counter restarts after every rule in the tree has been processed, so
		// a later run of this transformation numbers its generated event names afresh.
		resetNextNameId();
		
	}
	
	/**
	 * Detaches complex subqueries into events.
	 * New events are added after the parent of the given node;
	 * complex subqueries within the newly created events are detached as well.
	 *  
	 * @param eventSpecification  the DETECT tree node
	 * @return the last created event definition or the parent of the given detect node if no detachment was necessary
	 */
	private CommonTree detachComplexQueries(CommonTree eventSpecification) {
		
		// save the parent of the detect node for later insertions
		CommonTree after = (CommonTree) eventSpecification.getParent();
		
		// only proceed if the detect rule has any body
		if (eventSpecification.getChildCount() > 0) {
		
			// if ANNOTATIONs should be emitted
			CommonTree annotation = null;
			if (EMIT_ANNOTATIONS) {
				// create the ANNOTATION if necessary
				annotation = new CommonTree(new CommonToken(8,"ANNOTATION"));
				// fill the ANNOTATION with info
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
			}
		
			// retrieve head term
			CommonTree head = (CommonTree) eventSpecification.getChild(0);
			assert head.getType() == 39;
			// retrieve the outer composition
			CommonTree outerComposition = (CommonTree) eventSpecification.getChild(1).getChild(0);
			// retrieve the corresponding supplementary definitions node
			CommonTree outerSupp = supplement(outerComposition);
			// retrieve all child queries (i.e., the children of the outer conjunction / disjunction)
			List<CommonTree> childQueries = queries(outerComposition);
			
			
			// for all child queries,
			// if complex: turn into event and replace
			for (CommonTree q : childQueries) {
				
				// whether the current query is negative
				boolean isNeg = false;
				
				// the actual composition or term of the current query
				final CommonTree subqueryCompositionOrTerm;
				
				// caution: queries can also be concatenated disjunctions!
				
				if (q.getType() == 51 || q.getType() == 32) {
					// the subquery is negative (wrapping the actual query)
					subqueryCompositionOrTerm = (CommonTree) q.getChild(0).getChild(1).getChild(0);
					isNeg = true;
				} else
					// the subquery is a "regular" query
					subqueryCompositionOrTerm = (CommonTree) q.getChild(1).getChild(0);
				
				// Any query body other than a plain term counts as complex and is lifted into its
				// own event.
				boolean isComplex = subqueryCompositionOrTerm.getType() != 67;
				
				// the subquery is complex
				if (isComplex) {
					
					// the relevant supplementary definitions node:
					// if the subquery is negative, it is the negative query's own, otherwise the outer one
					final CommonTree supp = isNeg ? (CommonTree) q.getChild(q.getChildCount() - 1) : outerSupp;
					// get the relevant bindings of the current subquery, ...
					HashSet<CommonTreeSetWrapper> relBindings = relevantBindings(q, head, getEnvironment(q), supp);
					// ... create a term for them ...
					CommonTree term = createTerm(relBindings);
					
					// the ANNOTATION to be added for the extracted event
					CommonTree annot = null;
					if (EMIT_ANNOTATIONS) {
						// fill the ANNOTATION with info
						annot = new CommonTree(new CommonToken(8,"ANNOTATION"));
						annot.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
						annot.addChild(new CommonTree(new CommonToken(64, "\"Translation of " + subqueryCompositionOrTerm.getParent().toStringTree() + " in deductive rule " + eventSpecification.toStringTree() + ".\"")));
					}

					// replace the event creating statement by the calculated term
					int index = subqueryCompositionOrTerm.getChildIndex();
					// The composition is swapped for the new term before addEventDefinition moves
					// it under the new BODY, so the rule keeps a reference to the generated event
					// where the subquery was.
					subqueryCompositionOrTerm.getParent().replaceChildren(index, index, term);
					// add new event to the rule tree
					CommonTree eventDef = addEventDefinition(copyTree(term), subqueryCompositionOrTerm, after);
					
					if (EMIT_ANNOTATIONS)
						eventDef.addChild(annot);
						
					if (EMIT_ANNOTATIONS)
						// add annotations
						annotation.addChild(new CommonTree(new CommonToken(64, "\"Lifting / extraction of " + subqueryCompositionOrTerm.getParent().toStringTree() + " to event " + term.getText() + ".\"")));
					
					// recur
					after = detachComplexQueries((CommonTree) eventDef.getChild(2));   	
				}
				
			}
			
			// The ANNOTATION always holds its first descriptive child, so more than one child
			// means at least one extraction was recorded.
			if (EMIT_ANNOTATIONS && annotation.getChildCount() > 1)
				// add in annotations (if there was any information stored in the ANNOTATION node)
				eventSpecification.getParent().addChild(annotation);
			
		}
		
		return after;
	}
	
	/**
	 * Adds a new event definition to the rule tree,
	 * using the given head term and the given
	 * composition as definition for it.
	 * 
	 * @return the inserted event definition node 
	 */
	private CommonTree addEventDefinition(CommonTree headTerm, CommonTree composition, CommonTree after) {

		// DEF PSEUDO-SCHEMA
		
		// create the EVENT tree node
		CommonTree eventDef = new CommonTree(new CommonToken(29,"EVENT"));
		// add empty MODIFIERS
		eventDef.addChild(new CommonTree(new CommonToken(48,"MODIFIERS")));
		
		// create the (pseudo-)SCHEMA node
		CommonTree schema = new CommonTree(new CommonToken(61,"SCHEMA"));

		// copy the generated event term
		CommonTree pseudoSchemaTerm = copyTree(headTerm);
		
		// create pseudo-schema for event 
		// that corrsponds to the generated term
		
		for (int i = 0; i < pseudoSchemaTerm.getChildCount(); i++) {

			CommonTree subTerm = (CommonTree) pseudoSchemaTerm.getChild(i);
			
			// get binding child
			CommonTree bindingNode = (CommonTree) subTerm.getChild(0);
			// delete binding child
			subTerm.deleteChild(0);

			
			// A subterm whose binding node has type 41 gets a generic identifier type; any other
			// binding gets its types from the composition it came from.
			if (bindingNode.getType() == 41) {
				
				// add a generic identifier type node for this binding
				CommonTree typeNode = new CommonTree(new CommonToken(11,"identifier"));
				subTerm.addChild(typeNode);
				
			} else {
			
				List<CommonTree> typeNodes = determineAndGetTypeNodes(composition, bindingNode);
				
				// add all determined type
				// nodes to the sub-term
				for (CommonTree t : typeNodes)
					subTerm.addChild(copyTree(t));
				
			}
			
		}		
		
		// update schema-lookup-tables accordingly in order
		// to consider info of the added new schema

		// add pseudo-schema into map
		explicitEventSchemataMap.put(pseudoSchemaTerm.getText(), pseudoSchemaTerm);
		
		// create copy of pseudo schema term for adding annotations categories
		CommonTree pseudoSchemaTermCopy = copyTree(pseudoSchemaTerm);
		
		// add copy with annotations into lookup-table 
		joinTermCopiesWithTermChildren(implicitEventSchemaTerms, pseudoSchemaTermCopy);
		// The map keeps an annotated copy while the tree keeps the original term, so later edits
		// to one do not affect the other.
		eventSchemataMap.put(pseudoSchemaTerm.getText(), pseudoSchemaTermCopy);
		
		// add pseudo-schema to rule tree
		schema.addChild(pseudoSchemaTerm);
		
		// add empty SUPPLEMENT node
		schema.addChild(new CommonTree(new CommonToken(66,"SUPPLEMENT")));
		eventDef.addChild(schema);
		
		
		// ENRICH EVENT DEFINITION WITH GIVEN COMPOSITION
		
		// create the (new and corresponding) DETECT tree node
		CommonTree eventSpecification = new CommonTree(new CommonToken(25,"DETECT"));
		
		// create the new head using the generated term
		CommonTree head =  new CommonTree(new CommonToken(39,"HEAD"));
		head.addChild(headTerm);
		eventSpecification.addChild(head);
		// create the new body using the given composition
		CommonTree body =  new CommonTree(new CommonToken(12,"BODY"));
		body.addChild(composition);
		eventSpecification.addChild(body);
		// enrich event definition with constructed whole-detect-node
		eventDef.addChild(eventSpecification);
	
		
		// ADD THE EVENT TO THE TREE
		
		// insert the new event definition after the base rule
		
		CommonTree parent = (CommonTree) after.getParent();
		// Inserting directly into the child list bypasses parent and index updates, so the freshen
		// call below is required before getChildIndex or getParent is used on these siblings
		// again.
		parent.getChildren().add(after.getChildIndex() + 1, eventDef);
		parent.freshenParentAndChildIndexes();
		
		// return the inserted event definition node
		return eventDef;
	}

	/**
	 * Generates and returns a new term node containing the given bindings as sub-terms.
	 * 
	 * @return the new term
	 */
	private CommonTree createTerm(HashSet<CommonTreeSetWrapper> bindings) {
		
		// create new term
		
		// generate name and create tree
		String termName = createName();
		CommonTree term = new CommonTree(new CommonToken(67, termName));
		// add integer qualifiers for possibly necessary term decompositions
		int localNameId = 0;
		
		// add the relevant bindings to the term
		for (CommonTreeSetWrapper b : bindings) {
			
			// Subterms are named after the term plus a running index, e.g. a term named N with
			// three bindings gets N_0, N_1 and N_2; the order follows HashSet iteration.
			CommonTree subTerm = new CommonTree(new CommonToken(67, termName + "_" + localNameId));			
			localNameId++;
			
			subTerm.addChild(copyTree(b.getTree()));
			
			// add term binding (copy)
			term.addChild(subTerm);
		}
		
		return term;
	}

	/**
	 * Finds and returns the output variable bindings that
	 * are relevant for the range-restriction of the given query, which is not safe by itself.
	 * 
	 * @param query  the query in the rule
	 * @param head  the HEAD tree node of the query's rule
	 * @param environment  the environment list of the query
	 * @param supplement  the relevant SUPPLEMENT node
	 * @return 	the bindings of the given query that also appear
	 *       	in the head, the relevant supplementary definitions, or
	 *       	the considered queries of the environment
	 */
	private HashSet<CommonTreeSetWrapper> relevantBindings(CommonTree query, CommonTree head, List<CommonTree> environment, CommonTree supplement) {
		
		// assert that the given node is one of the respective types
		assert query.getType() == 51 || query.getType() == 32 || query.getType() == 30 || query.getType() == 63;
		assert head.getType() == 39;
		assert supplement.getType() == 66;
		
		
		HashSet<CommonTreeSetWrapper> bindingsSet = bindings(query);
		
		// result set
		HashSet<CommonTreeSetWrapper> set = termBindings(term(head));
		
		// For a negative query the head's supplement references are skipped, and negative sibling
		// queries in the environment are ignored below.
		boolean queryIsPositive = query.getType() != 51 && query.getType() != 32;
		
		// only consider the head's supplement references (its grouping, if any)
		// if the query is positive
		if (queryIsPositive && head.getChildCount() > 1)
			set.addAll(suppRefs(supplement(head)));
		
		set.addAll(suppRefs(supplement));
		
		for (CommonTree q : environment) {
			
			// if the query is negative, do not consider other negative
			// queries in the environment, as they will also have to be
			// range-restricted by themselves
			if (queryIsPositive || !(q.getType() == 51 || q.getType() == 32))
				set.addAll(bindings(q));
			
		}
		
		// bindings in the given query, the head, and in the relevant supplementary definitions
		set.retainAll(bindingsSet);
				
		return set;	
	}
	
	/**
	 * Returns the set of identifier bindings referenced by the given supplemental definitions.
	 *  
	 * @param supplement  A SUPPLEMENT node.
	 * @return the set of referenced bindings
	 */
	private HashSet<CommonTreeSetWrapper> suppRefs(CommonTree supplement) {
		
		assert supplement.getType() == 66 || supplement.getType() == 6;
		
		// set of referenced bindings to return
		HashSet<CommonTreeSetWrapper> set = new HashSet<CommonTreeSetWrapper>();
		// for breath-first search in the supplement tree for bindings
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		// put supplement to queue
		nodeQueue.add(supplement);
		
		while (!nodeQueue.isEmpty()) {
			
			// dequeue
			CommonTree node = nodeQueue.remove();
			
			// only these node types can be binding references
			if (node.getType() == 74 || node.getType() == 41)
				set.add(new CommonTreeSetWrapper(node));
			
			// put node's children to queue
			if (node.getChildCount() > 0)
				for (Object c : node.getChildren()) {
					
					CommonTree child = (CommonTree) c;
					
					nodeQueue.add(child);
					
				}
			
		}
		
		return set;
	}
	
	/**
	 * Keyed by node identity, so structurally equal but distinct query nodes are computed
	 * separately.
	 */
	private IdentityHashMap<CommonTree, HashSet<CommonTreeSetWrapper>> bindingsMemoizationMap = new IdentityHashMap<CommonTree, HashSet<CommonTreeSetWrapper>>(); 
	
	/**
	 * Returns the set of bindings of the given query.
	 * 
	 * @param query  the query node to compute the set for
	 * @return set of bindings
	 */
	private HashSet<CommonTreeSetWrapper> bindings(CommonTree query) {
		
		assert query.getType() == 51 || query.getType() == 32 || query.getType() == 30 || query.getType() == 63;

		if (query.getType() == 51 || query.getType() == 32)
			// regard only the wrapped query
			query = (CommonTree) query.getChild(0);
		
		HashSet<CommonTreeSetWrapper> set = bindingsMemoizationMap.get(query);

		// if result is cached, return it
		if (set != null)
			return set;
		
		// otherwise, compute it ...
		
		set = new HashSet<CommonTreeSetWrapper>();
		
		set.add(new CommonTreeSetWrapper(identifier(query)));
		
		boolean isAtomicQuery = query.getChild(1).getChild(0).getType() == 67;
		
		if (isAtomicQuery) {
			
			// regard term bindings and supplementary definitions
			set.addAll(termBindings(term(query)));
			set.addAll(suppDefs(supplement(query)));
			
		} else {
			
			CommonTree composition = composition(query);
			
			boolean isConjunction = composition.getType() == 19;
			
			if (isConjunction) {
			
				// regard all bindings of all positive queries
				for (CommonTree q : queries(composition))
					if (q.getType() != 51 && q.getType() != 32)
						set.addAll(bindings(q));
			
			} else {
				
				HashSet<CommonTreeSetWrapper> disjunctionSet = new HashSet<CommonTreeSetWrapper>();
				boolean seeded = false;

				// regard common bindings of all positive queries
				for (CommonTree q : queries(composition))
					if (q.getType() != 51 && q.getType() != 32) {
					
					// The first positive query seeds the set; every later positive query's
					// bindings are intersected with it, even once it has become empty.
					if (!seeded) {
						disjunctionSet.addAll(bindings(q));
						seeded = true;
					} else
						disjunctionSet.retainAll(bindings(q));
					
				}
				
				set.addAll(disjunctionSet);
 				
			}

			// consider all constraint definitions
			set.addAll(suppDefs(supplement(composition)));
			
		}
		
		// ... & place in cache before returning
		bindingsMemoizationMap.put(query, set);
		
		return set;
	}

	/**
	 * Takes a composition, a query, or a head
	 * and returns its corresponding supplement node.
	 */
	private CommonTree supplement(CommonTree queryOrCompositionOrHead) {

		assert queryOrCompositionOrHead.getType() == 51 || queryOrCompositionOrHead.getType() == 32 || queryOrCompositionOrHead.getType() == 19 || queryOrCompositionOrHead.getType() == 26
			   ||(queryOrCompositionOrHead.getType() == 39) || ((queryOrCompositionOrHead.getType() == 30 || 
					   																		queryOrCompositionOrHead.getType() == 63) && queryOrCompositionOrHead.getChild(1).getChild(0).getType() == 67);
		
		assert queryOrCompositionOrHead.getChildCount() > 1;

		// By convention the supplement is always the last child.
		return (CommonTree) queryOrCompositionOrHead.getChild(queryOrCompositionOrHead.getChildCount() - 1);
		
	}
	
	/**
	 * Returns all queries contained in the given composition.
	 * 
	 * @param composition  conjunction or disjunction node.
	 * @return <CommonTree> list containing all query nodes
	 */	
	private List<CommonTree> queries(CommonTree composition) {
		
		assert composition.getType() == 19 || composition.getType() == 26;
		
		ArrayList<CommonTree> nodes = new ArrayList<CommonTree>();

		int endIndex;
		
		endIndex = composition.getChildCount() - 1;

		// to avoid searching again in the supplementary definitions node
		if (composition.getChild(endIndex).getType() == 66)
			// exclude the SUPPLEMENTARY answer definitions subtree
			endIndex--;

		for (int i = 0; i <= endIndex; i++)
			nodes.add((CommonTree) composition.getChild(i));
				
		return nodes;

	}

	/**
	 * Returns the composition child node of the given query node.
	 */
	private CommonTree composition(CommonTree query) {
		
		assert query.getType() == 51 || query.getType() == 32 || query.getType() == 30 || query.getType() == 63;

		if (query.getType() == 51 || query.getType() == 32)
			// regard only the wrapped query
			query = (CommonTree) query.getChild(0);

		assert query.getChild(1).getChild(0).getType() != 67;
			
		return (CommonTree) query.getChild(1).getChild(0);
	}
	
	/**
	 * Returns the term child node of query or event definition HEAD node given. 
	 */
	private CommonTree term(CommonTree queryOrHead) {
		
		assert queryOrHead.getType() == 51 || queryOrHead.getType() == 32 || queryOrHead.getType() == 30 || queryOrHead.getType() == 63 || queryOrHead.getType() == 39;
	
		if (queryOrHead.getType() == 39) {
			return (CommonTree) queryOrHead.getChild(0);
		} else {
		
			if (queryOrHead.getType() == 51 || queryOrHead.getType() == 32)
				// regard only the wrapped query
				queryOrHead = (CommonTree) queryOrHead.getChild(0);
		
			assert queryOrHead.getChild(1).getChild(0).getType() == 67;
			
			return (CommonTree) queryOrHead.getChild(1).getChild(0);
		
		}
	}

}
