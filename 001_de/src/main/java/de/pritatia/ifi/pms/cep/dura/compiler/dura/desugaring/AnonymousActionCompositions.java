/*
 * Lifts nested concurrent compositions out of action specification heads and reactive rule heads
 * into newly generated ACTION definitions, working on the tree in place. apply handles action
 * specifications first and then reactive rules. Each composition found is passed to
 * resolveAnonComposition, which builds a schema term with one sub-term per extracted expression
 * and inserts the new definition directly after the containing definition. It also registers that
 * schema in the shared schema maps and leaves a copy of the parent term, holding the extracted
 * expressions, where the composition stood. The moved composition becomes the head of the new
 * definition's FOR part, and checkForAndResolveAnonCompositions recurses into it so deeper nesting
 * is lifted too.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * This class replaces anonymous action compositions in action specifications and reactive rules with action schemata.
 */
public class AnonymousActionCompositions extends Transformation {

	@Override
	public void apply(CommonTree tree) {
		// First resolve action specifications
		for(CommonTree actionSpecification: collectActionSpecificationNodes(tree)) {
			checkForAndResolveAnonCompositions(actionSpecification);
		}
		
		// Resolve reactive rules
		ReactiveRules:
		for(CommonTree reactiveRule: collectReactiveRuleNodes(tree)) {
			// Child 0 of a reactive rule is its body and child 1 its head, whose first child is
			// the concurrent term.
			CommonTree body = (CommonTree) reactiveRule.getChild(0);
			HashSet<CommonTreeSetWrapper> allBindingsInBody = null;
			CommonTree head = (CommonTree) reactiveRule.getChild(1);
			CommonTree concurrent = (CommonTree) head.getChild(0);
			int childCount = concurrent.getChildCount();
			// When the last three children are all empty, only nested CONCURRENT children among
			// the leading ones are lifted and the rule keeps its own concurrent; with childCount
			// 5, children 0 and 1 are examined and 2, 3 and 4 must be empty.
			if(concurrent.getChild(childCount - 3).getChildCount() <= 0 &&
					concurrent.getChild(childCount - 2).getChildCount() <= 0 &&
					concurrent.getChild(childCount - 1).getChildCount() <= 0) {
				for(int i = 0; i < childCount - 3; i++) {
					// Each leading child holds an identifier at index 0 and its action term at
					// index 1; type 17 is the token type this code builds CONCURRENT nodes with.
					CommonTree childConcurrent = (CommonTree) concurrent.getChild(i).getChild(1);
					if(childConcurrent.getType() == 17) {
						CommonTree actionDefinition = resolveAnonComposition(reactiveRule, childConcurrent, body, allBindingsInBody);
						
						if(EMIT_ANNOTATIONS) {
							CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
							actionDefinition.addChild(annotation);
							annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + AnonymousActionCompositions.this.getClass().getSimpleName() + ".\"")));
							annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of anonymous action composition " + childConcurrent.getParent().toStringTree() + " within reactive rule " + reactiveRule.toStringTree() + ".\"")));
						}
					}
				}
				// Remove the final three (empty) children from the head
				
				concurrent.deleteChild(childCount - 1);
				// Deleting from the highest index down keeps the remaining indexes valid; with
				// childCount 6 this removes 5, then 4, then 3.
				concurrent.deleteChild(childCount - 2);
				concurrent.deleteChild(childCount - 3);
				
				// Remove action identifiers
				for(int i = 0; i < concurrent.getChildCount(); i++) {
					// Drops child 0, the action identifier, from every remaining child, so each is
					// left with only its action term.
					concurrent.getChild(i).deleteChild(0);
				}
				
				// Skips the wrapping below, which applies only when the trailing children are not
				// all empty.
				continue ReactiveRules;
			}
			
			// Replace the head's concurrent term with a new one
			CommonTree newConcurrent = new CommonTree(new CommonToken(17, "CONCURRENT"));
			// The old concurrent is reattached under a new ACTION_EXECUTION node, so during
			// resolution its parent has type 5 but its first child is the concurrent itself (type
			// 17, not 41), and the generated identifier falls back to "action".
			head.deleteChild(0);  // Delete previous child
			head.addChild(newConcurrent);
			
			// Add action execution term to the new concurrent term
			CommonTree actionExec = new CommonTree(new CommonToken(5, "ACTION_EXECUTION"));
			newConcurrent.addChild(actionExec);
			
			// Add action composition
			actionExec.addChild(concurrent);
			
			CommonTree actionDefinition = resolveAnonComposition(reactiveRule, concurrent, body, allBindingsInBody);
			
			if(EMIT_ANNOTATIONS) {
				CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
				actionDefinition.addChild(annotation);
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + AnonymousActionCompositions.this.getClass().getSimpleName() + ".\"")));
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of anonymous action composition " + concurrent.getParent().toStringTree() + " within reactive rule " + reactiveRule.toStringTree() + ".\"")));
			}
		}
	}
	
	/**
	 * Breadth-first scan of a body that collects unification variables (type 73) and variable or
	 * identifier nodes into a set; children of type-18 nodes are never enqueued, so nothing below
	 * them is searched.
	 */
	private HashSet<CommonTreeSetWrapper> collectAllBindingsInBody(CommonTree body) {
		HashSet<CommonTreeSetWrapper> set = new HashSet<CommonTreeSetWrapper>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(body);
		while(!nodeQueue.isEmpty()) {
			CommonTree node = nodeQueue.remove();
			if(node.getType() == 73) {
				set.add(new CommonTreeSetWrapper(this.getVariableFromUnification(node)));
			} else if(node.getType() == 74 || node.getType() == 41 && node.getChildCount() > 0) {
				// Since && binds tighter than ||, type-74 nodes are always added, while type-41
				// nodes are added only when they have children.
				set.add(new CommonTreeSetWrapper(node));
			}
			
			if(node.getChildCount() > 0) {
				for(Object c: node.getChildren()) {
					CommonTree child = (CommonTree) c;
					if(node.getType() != 18) {
						nodeQueue.add(child);
					}
				}
			}
		}
		return set;
	}
	
	/**
	 * Lifts every nested CONCURRENT among the head's leading children, passing the specification's
	 * parent as the definition after which the new action is inserted; with fewer than four head
	 * children the loop runs zero times.
	 */
	private void checkForAndResolveAnonCompositions(CommonTree actionSpecification) {
		CommonTree head = (CommonTree) actionSpecification.getChild(1);
		CommonTree concurrent = (CommonTree) head.getChild(0);
		for(int i = 0; i < concurrent.getChildCount() - 3; i++) {
			CommonTree child = (CommonTree) concurrent.getChild(i);
			CommonTree childConcurrent = (CommonTree) child.getChild(1);
			if(childConcurrent.getType() == 17) {
				// Nested concurrent encountered
				CommonTree annotation = null;
				// The annotation text is built before resolution because resolveAnonComposition
				// replaces the composition inside child, which would change child.toStringTree().
				if(EMIT_ANNOTATIONS) {
					annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + AnonymousActionCompositions.this.getClass().getSimpleName() + ".\"")));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of anonymous action composition " + child.toStringTree() + " within action specification for action " + actionSpecification.getChild(0).getChild(1).getText() + ".\"")));
				}
				
				// Action specifications have no rule body, so both body arguments are null here.
				CommonTree actionDefinition = resolveAnonComposition((CommonTree) actionSpecification.getParent(), childConcurrent, null, null);
				
				if(EMIT_ANNOTATIONS) {
					actionDefinition.addChild(annotation);
				}
			}
		}
	}
	
	/**
	 * Builds and inserts a new ACTION definition for childConcurrent, rewrites the original site,
	 * and returns the definition so callers can attach annotations.
	 */
	private CommonTree resolveAnonComposition(CommonTree def, CommonTree childConcurrent, CommonTree ruleBody, HashSet<CommonTreeSetWrapper> allBindingsInBody) {
		HashMap<String, CommonTree> varNameToExpressionMap = new HashMap<String, CommonTree>();
		HashMap<String, List<CommonTree>> varNameToTypeNodesMap = new HashMap<String, List<CommonTree>>();
		// The name counter is saved, reset so variable names inside this composition start afresh,
		// and restored afterwards so later generated names continue the outer sequence.
		int nextId = this.getNextNameId();
		resetNextNameId();
		this.replaceExpressionsInConcurrent(childConcurrent, varNameToExpressionMap, varNameToTypeNodesMap);
		this.setNextNameId(nextId);
		
		// Create parent term
		CommonTree parentTerm = createParentTerm(childConcurrent, varNameToExpressionMap);

		
		// The schema form replaces each sub-term's variable with copies of that variable's type
		// nodes; every variable name here comes from a key of varNameToExpressionMap.
		CommonTree pseudoSchemaTerm = this.copyTree(parentTerm);
		for(int i = 0; i < pseudoSchemaTerm.getChildCount(); i++) {
			CommonTree subTerm = (CommonTree) pseudoSchemaTerm.getChild(i);
			CommonTree variable = (CommonTree) subTerm.getChild(0);     // Remove variable as primary term
			String varName = variable.getChild(0).getText();
			subTerm.deleteChild(0);
			for(CommonTree t: varNameToTypeNodesMap.get(varName)) {
				subTerm.addChild(this.copyTree(t));
			}
		}
		
		// Put parent term in schema
		CommonTree defs = (CommonTree) def.getParent();
		// The new definition goes directly after def; if def sits at index 2 of defs, the new one
		// lands at index 3.
		int addIndex = def.getChildIndex() + 1;
		CommonTree actionDefinition = new CommonTree(new CommonToken(4, "ACTION"));
		// Inserting into the child list directly does not set parent or child index; the freshen
		// call on defs near the end repairs both for all of defs' children.
		defs.getChildren().add(addIndex, actionDefinition);
		CommonTree modifiers = new CommonTree(new CommonToken(48, "MODIFIERS"));
		actionDefinition.addChild(modifiers);
		CommonTree schema = new CommonTree(new CommonToken(61, "SCHEMA"));
		actionDefinition.addChild(schema);
		schema.addChild(pseudoSchemaTerm);
		
		
		CommonTree schemaTermCopy = this.copyTree(pseudoSchemaTerm);
		// Both maps are keyed by the generated schema name: actionSchemataMap gets a detached
		// copy, while explicitActionSchemataMap gets the node that now lives in the tree.
		this.actionSchemataMap.put(pseudoSchemaTerm.getText(), schemaTermCopy);
		this.explicitActionSchemataMap.put(pseudoSchemaTerm.getText(), pseudoSchemaTerm);
		this.addImplicitActionEntailedEventSchemata(pseudoSchemaTerm.getText(), schemaTermCopy);
		
		schema.addChild(new CommonTree(new CommonToken(66, "SUPPLEMENT")));
		
		// Add action
		CommonTree actionSpec = new CommonTree(new CommonToken(37, "FOR"));
		actionDefinition.addChild(actionSpec);
		CommonTree body = new CommonTree(new CommonToken(12, "BODY"));
		actionSpec.addChild(body);
		
		CommonTree identifier;
		// Reuses the parent's first child as the action identifier only when the parent is an
		// ACTION_EXECUTION whose first child has type 41; otherwise a default "action" identifier
		// is created.
		CommonTree temp = (CommonTree) childConcurrent.getParent().getChild(0);
		if(childConcurrent.getParent().getType() != 5 || temp.getType() != 41) {
			identifier =  new CommonTree(new CommonToken(41, "action"));
		} else {
			identifier = this.copyTree(temp);
		}
		body.addChild(identifier);
		body.addChild(parentTerm);
		CommonTree head = new CommonTree(new CommonToken(39, "HEAD"));
		actionSpec.addChild(head);
		
		// Replace subterms in parent term with corresponding expressions
		parentTerm = this.copyTree(parentTerm);
		for(int i = 0; i < parentTerm.getChildCount(); i++) {
			CommonTree subTerm = (CommonTree) parentTerm.getChild(i);
			CommonTree variable = (CommonTree) subTerm.getChild(0);
			String varName = variable.getChild(0).getText();
			subTerm.deleteChild(0);
			// The expression trees from the map are moved into the copy, not copied.
			subTerm.addChild(varNameToExpressionMap.get(varName));
		}
		
		// Replace concurrent by single term in parent
		CommonTree parent = (CommonTree) childConcurrent.getParent();
		// addChild appends, so the replacement ends up last among the parent's children rather
		// than at the composition's old index.
		parent.deleteChild(childConcurrent.getChildIndex());
		parent.addChild(parentTerm);
		
		// Add concurrent to head
		head.addChild(childConcurrent);
		
		// Needed after the direct list insertion; otherwise defs' later siblings keep stale child
		// indexes and the new definition has no parent set.
		defs.freshenParentAndChildIndexes();
		
		// Recursively traverse the new concurrent term
		this.checkForAndResolveAnonCompositions(actionSpec);
		
		return actionDefinition;
	}
	
	/**
	 * Makes a term with a fresh name N and one sub-term N_0, N_1, and so on per variable, each
	 * holding a VARIABLE node; which variable gets which suffix follows HashMap key order.
	 */
	private CommonTree createParentTerm(CommonTree childConcurrent,	HashMap<String, CommonTree> varNameToExpressionMap) {
		String termName = this.createName();
		CommonTree term = new CommonTree(new CommonToken(67, termName));
		int localNameId = 0;
		for(String varName: varNameToExpressionMap.keySet()) {
			CommonTree subTerm = new CommonTree(new CommonToken(67, termName + "_" + localNameId));
			localNameId++;
			term.addChild(subTerm);
			CommonTree varNode = new CommonTree(new CommonToken(74, "VARIABLE"));
			subTerm.addChild(varNode);
			varNode.addChild(new CommonTree(new CommonToken(40, varName)));
		}
		return term;
	}
}
