package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * Rewrites each deductive rule whose composition contains direct exists nodes, splicing their
 * queries into the composition and collecting outer-scope bindings into a fresh grouping.
 */
public class ExistentialQuantification extends Transformation {
	@Override
	public void apply(CommonTree tree) {
		for (CommonTree eventSpecification : collectEventSpecificationNodes(tree)) {
			String temp = null;
			
			if (EMIT_ANNOTATIONS) {
				temp = eventSpecification.toStringTree();				
			}
			
			CommonTree body = (CommonTree)eventSpecification.getChild(1);
			CommonTree composition = (CommonTree)body.getChild(0);
			
			// Compositions of token type 26 are left untouched by this transformation.
			if (composition.getType() == 26) {
				continue;
			}
			
			// The last child of the composition is taken as its supplement; new CONDITION and
			// AGGREGATION nodes are placed there.
			CommonTree supplement = (CommonTree)composition.getChild(composition.getChildCount() - 1);
						
			List<CommonTree> existsNodes = collectExistsNodes(composition);

			// Rules with no direct exists child get no CONDITION, AGGREGATION or annotation.
			if (!existsNodes.isEmpty()) {
				CommonTree where = new CommonTree(new CommonToken(18, "CONDITION"));
				
				if (supplement.getChildCount() > 0) {
					List<CommonTree> children = supplement.getChildren();
					// Inserting through the child list bypasses parent and index bookkeeping, so
					// indexes are refreshed right after.
					children.add(0, where);
					
					supplement.freshenParentAndChildIndexes();
				} else {
					supplement.addChild(where);
				}
				
				CommonTree aggregation = new CommonTree(new CommonToken(6, "AGGREGATION"));
				aggregation.addChild(new CommonTree(new CommonToken(38, "GROUPING")));
				
				List<CommonTree> children = supplement.getChildren();
				// The aggregation goes in right after the condition, so the quantified queries are
				// filtered before the grouping drops their bindings.
				children.add(where.getChildIndex() + 1, aggregation);
				
				supplement.freshenParentAndChildIndexes();
				
				for (CommonTree existsNode : existsNodes) {
					handleExistsNode(existsNode, where, aggregation);
				}
				
				if (EMIT_ANNOTATIONS) {
					CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
					annotation.addChild(new CommonTree(new CommonToken(64,
						"\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
					annotation.addChild(new CommonTree(new CommonToken(64,
						"\"Resolved existential quantifiers in deductive rule " + temp + ".\"")));
					eventSpecification.getParent().addChild(annotation);	
				}
			}
		}			
	}
	
	/**
	 * Keyed by node identity, so two structurally equal parents keep separate entries; entries
	 * persist across rules and calls on this instance.
	 */
	private IdentityHashMap<CommonTree, HashSet<CommonTreeSetWrapper>> bindingsMemoizationMap = new IdentityHashMap<>();
	
	private void handleExistsNode(CommonTree existsNode, CommonTree where, CommonTree aggregation) {
		CommonTree existsSupplement = (CommonTree)existsNode.getChild(1);
		
		// Conditions of the exists supplement (type 18) are moved up to the enclosing condition;
		// other supplement children are dropped with the exists node.
		if (existsSupplement.getChildCount() > 0) {
			for (Object c : existsSupplement.getChildren()) {
				CommonTree child = (CommonTree)c;
				
				if (child.getType() == 18) {
					where.addChildren(child.getChildren());
				}
			}
		}
		
		CommonTree grouping = (CommonTree)aggregation.getChild(0);
		CommonTree parent = (CommonTree)existsNode.getParent();
		
		// bindings with outer scope occurrences
		HashSet<CommonTreeSetWrapper> envBindings = bindingsMemoizationMap.get(parent);
		
		// Outer bindings are computed once per parent, or again whenever the grouping is still
		// empty, so several exists nodes under one parent share one binding set.
		if (grouping.getChildCount() == 0 || envBindings == null) {
			// at least one exists node occurs in the parent, thus
			// we have to compute the outer scope bindings for
			// in-scope matchable resolution
			
			// Terms Suppl Defs but not Ref Bindings
			envBindings = new HashSet<>();
			
			List<CommonTree> env = getEnvironment(existsNode);
			
			for (CommonTree q : env) {
				// Only schema query nodes contribute bindings
				if (q.getType() == 30 || q.getType() == 63) {
					// Add identifier of the schema
					envBindings.add(new CommonTreeSetWrapper(identifier(q)));
					
					// Compute set of term bindings
					/*
					children:
					0: TYPE
					1: TERMS
					2: SUPPLEMENT_DEFINITIONS
					*/
					
					envBindings.addAll(termBindings((CommonTree)q.getChild(1).getChild(0)));
					
					// Child 2 of a schema query holds supplement definitions, which also count as
					// outer bindings.
					envBindings.addAll(suppDefs((CommonTree)q.getChild(2)));
				}
			}
			
			// The set wrapper removes duplicate bindings before they are copied into the grouping.
			for (CommonTreeSetWrapper b : envBindings) {
				grouping.addChild(copyTree(b.getTree()));
			}
			
			bindingsMemoizationMap.put(parent, envBindings);
		}
		
		// Move composition into parent
		CommonTree containedQuery = (CommonTree)existsNode.getChild(0);
		
		// Renaming must happen before the splice, while the query is still detached from outer
		// scope names.
		renameNonOutsideMatchableBindings(containedQuery, envBindings);
		
		int index = existsNode.getChildIndex();
		// Replacing the exists node in place keeps the contained query at the same position among
		// its siblings.
		existsNode.getParent().replaceChildren(index, index, containedQuery);
	}
	
	/**
	 * Breadth-first walk that gives every binding not visible in the outer scope a fresh name; one
	 * old name always maps to the same new name within one query, so joins inside it survive.
	 */
	private void renameNonOutsideMatchableBindings(CommonTree query, HashSet<CommonTreeSetWrapper> envBindings) {
		Queue<CommonTree> nodeQueue = new LinkedList<>();
		
		nodeQueue.add(query);
		
		HashMap<String, String> oldNameToNewNameMap = new HashMap<>();
		
		while (!nodeQueue.isEmpty()) {
			CommonTree node = nodeQueue.remove();
			
			// Because && binds tighter than ||, the identifier check only restricts type 41; type
			// 74 nodes are always considered.
			if (node.getType() == 74 || node.getType() == 41 && node != identifier(query)) {
				/*
				 * Nodes not selected by outside scope matchable resolving
				 * (other than the query's own identifier) get a fresh name;
				 * the name is the node's first child.
				 */
				
				if (!envBindings.contains(new CommonTreeSetWrapper(node))) {
					CommonTree name = (CommonTree)node.getChild(0);
					String oldName = name.getText();
					String newName = oldNameToNewNameMap.get(oldName);

					if (newName == null) {
						newName = createName("ignore");
						oldNameToNewNameMap.put(oldName, newName);
					}

					name.getToken().setText(newName);
				}
				
			} else if (node.getType() == 72) {
				// For type 72 the visibility test uses the variable of the enclosing unification,
				// while the renamed name is this node's second child.
				CommonTree unification = (CommonTree)node.getParent();
				
				CommonTree variable = getVariableFromUnification(unification);
				
				/*
				 * If we encounter a BINDING which has not been selected
				 * by outside scope matchable resolving, then we attempt to rename.
				 */
				
				if (!envBindings.contains(new CommonTreeSetWrapper(variable))) {
					CommonTree nameNode = (CommonTree)node.getChild(1);
					
					String oldName = nameNode.getText();
					String newName = oldNameToNewNameMap.get(oldName);
					
					if (newName == null) {
						newName = createName("ignore");
						oldNameToNewNameMap.put(oldName, newName);
					}
					
					nameNode.getToken().setText(newName);
				}
			}
			
			if (node.getChildCount() > 0) {
				for (Object c : node.getChildren()) {
					CommonTree child = (CommonTree)c;
					
					nodeQueue.add(child);
				}
			}
		}
	}	
	
	/**
	 * Only direct children of type 32 are collected; exists nodes nested deeper are not found
	 * here.
	 */
	private List<CommonTree> collectExistsNodes(CommonTree composition) {
		ArrayList<CommonTree> nodes = new ArrayList<>();
		
		for (Object c : composition.getChildren()) {
			CommonTree child = (CommonTree)c;
			
			if (child.getType() == 32) {
				nodes.add(child);
			}
		}
		
		return nodes;
	}
}
