/*
 * Replaces each type-9, type-28 or type-45 node in the head term of every event specification with
 * a fresh variable, and moves the expression into a unification in the rule body. The
 * unification's type comes from the single matching node in the schema beside the specification,
 * found through getTypeNodes; a complex type or several type nodes raise RuntimeException. The
 * unifications are appended to a type-46 node that sits last in a type-66 node at the end of the
 * body conjunction or disjunction, and each of those nodes is created if absent.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class SpecialExpressionsInHeadTerm extends Transformation {
	@Override
	public void apply(CommonTree tree) {
		List<CommonTree> eventSpecifications = collectEventSpecificationNodes(tree);
		for (CommonTree eventSpecification : eventSpecifications) {
			// Captured before any replacement so the annotation shows the rule as written.
			String tempTreeString = eventSpecification.toStringTree();
			
			CommonTree head = (CommonTree) eventSpecification.getChild(0);
			
			assert(head.getType() == 39);
			
			CommonTree headTerm = (CommonTree) head.getChild(0);
			
			ArrayList<CommonTree> unifications = new ArrayList<CommonTree>();
			
			List<CommonTree> expressions = collectSpecialExpressionNodes(headTerm);
			for (CommonTree exp : expressions) {
				// create a new variable node for the current expression
				CommonTree variable = createVariableNode();
				
				// replace current expression by new variable node
				int index;
				index = exp.getChildIndex();
				exp.getParent().replaceChildren(index, index, variable);
				
				// create a copy of the new variable node to be used in the new unification node
				CommonTree variableCopy = copyTree(variable);
				
				// find basic type in schema that is associated with current expression
				CommonTree schemaTerm = (CommonTree) eventSpecification.getParent().getChild(1).getChild(0);
				List<CommonTree> typeNodes;
				typeNodes = getTypeNodes(schemaTerm, exp);
				// Only a single type node that is not type 67 is accepted.
				if (typeNodes.size() > 1 || typeNodes.get(0).getType() == 67) {
					throw(new RuntimeException("Placeholder or unification variable for expression " +
							exp.toStringTree() + " is of complex type!"));
				}
				CommonTree typeNode = typeNodes.get(0);
				
				// create a new unification node and save it for later
				// The replaced expression still names its former parent.
				exp.setParent(null);
				CommonTree unification = createUnificationNode((CommonToken) typeNode.getToken(), variableCopy, exp);
				unifications.add(unification);
			}
			
			if (unifications.size() > 0) {
				CommonTree conjunctionOrDisjunction = (CommonTree) eventSpecification.getChild(1).getChild(0);
				
				// get the last component of the conjunction/disjunction
				CommonTree temp = (CommonTree) conjunctionOrDisjunction.getChild(conjunctionOrDisjunction.getChildCount() - 1);
				// Reuses an existing trailing type-66 node, or else appends a new one, so the
				// unifications always land in the last component.
				if (temp.getType() != 66) {
					CommonTree supplement = new CommonTree(new CommonToken(66));
					conjunctionOrDisjunction.addChild(supplement);
					temp = supplement;
				}
				
				CommonTree maybeLet = null;
				int childCount = temp.getChildCount();
				if (childCount > 0) {
					maybeLet = (CommonTree) temp.getChild(childCount - 1);
				}
				
				CommonTree let;
				// Likewise reuses a trailing type-46 node, so all unifications of the rule gather
				// in one node.
				if (maybeLet == null || maybeLet.getType() != 46) {
					let = new CommonTree(new CommonToken(46));
					temp.addChild(let);
				} else {
					let = maybeLet;
				}
				
				for (CommonTree unification : unifications) {
					let.addChild(unification);
				}
				
				if (EMIT_ANNOTATIONS) {
					CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + getClass().getSimpleName() + ".\"")));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Handled expressions in head of deductive rule " + tempTreeString + ".\"")));
					eventSpecification.getParent().addChild(annotation);
				}
			}
			
			resetNextNameId();
		}
	}
	
	/**
	 * Breadth-first search that stops at a match, so an expression nested inside a matched one
	 * moves with it rather than being replaced on its own.
	 */
	private List<CommonTree> collectSpecialExpressionNodes(CommonTree tree) {
		ArrayList<CommonTree> nodes = new ArrayList<CommonTree>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		nodeQueue.add(tree);
		while (nodeQueue.isEmpty() == false) {
			CommonTree node = nodeQueue.remove();
			
			switch (node.getType()) {
			case 9:
			case 28:
			case 45:
				nodes.add(node);
				break;
			default:
				if (node.getChildCount() > 0) {
					for (Object c : node.getChildren()) {
						CommonTree child = (CommonTree) c;
						nodeQueue.add(child);
					}
				}
				break;
			}
		}
		
		return(nodes);
	}
}
