package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/**
 * Adds bindings back to groupings when a binding used after a grouping was first bound before it
 * and would otherwise be lost by aggregation.
 */
public class HiddenBindingsAfterGrouping  extends Transformation {
	@Override
	public void apply(CommonTree tree) {
		for (CommonTree eventSpecification : collectEventSpecificationNodes(tree)) {
			String tempTreeString = null;
			CommonTree annotation = null;
			if (EMIT_ANNOTATIONS) {
				tempTreeString = eventSpecification.toStringTree();
				annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
				annotation.addChild(new CommonTree(new CommonToken(64,
					"\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
			}
			
			/*
			  children:
			  0: COMPOSITION_HEAD 
			  1: COMPOSITION_BODY
			*/
			
			CommonTree head = (CommonTree)eventSpecification.getChild(0);
			assert head.getType() == 39;
			
			CommonTree headTerm = (CommonTree)head.getChild(0);
			
			CommonTree composition = (CommonTree)eventSpecification.getChild(1).getChild(0);
			CommonTree supplement = (CommonTree)composition.getChild(
					composition.getChildCount() - 1);
			
			List<CommonTree> groupings = collectGroupings(supplement);
			
			List<CommonTree> suppRefBindings = new ArrayList<>();
			
			// no supplement children -> no supplement ref bindings
			if (supplement.getChildCount() > 0) {
				for (Object c : supplement.getChildren()) {
					CommonTree suppChild = (CommonTree)c;
					
					// AGGREGATION nodes are assumed to not be ref bindings
					if (suppChild.getType() != 6) {
						// Each binding found under a non-aggregation supplement child is checked
						// below against every grouping.
						suppRefBindings.addAll(collectBindings(suppChild));
					}
				}
			}
			
			if (!suppRefBindings.isEmpty() && !groupings.isEmpty()) {	
				for (CommonTree b : suppRefBindings) {
					// Look for pseudo binding
					
					CommonTree pseudoBinding = findFirstPseudoBindingOccurrence(b, composition);

					// Skips bindings whose first occurrence is the reference itself, since nothing
					// is hidden then.
					if (pseudoBinding != null && pseudoBinding != b) {
						for (CommonTree g : groupings) {
							// Recovery is needed only when the grouping sits between the first
							// occurrence and the later reference.
							if (isAfter(g, pseudoBinding) && isAfter(b, g)) {
								CommonTree recoveryBinding = pseudoBinding;
								
								if (pseudoBinding.getType() == 72) {
									// turn 'binding' into variable
									recoveryBinding = copyTree(recoveryBinding);
									recoveryBinding.getToken().setType(74);
									recoveryBinding.getToken().setText("VARIABLE");
									recoveryBinding.deleteChild(0);
								}
								
								recoverBindingInGrouping(recoveryBinding, g);
								
								if (EMIT_ANNOTATIONS) {
									annotation.addChild(new CommonTree(new CommonToken(64, "\"Binding " + recoveryBinding.toStringTree() 
										+ " recovered in " + g.toStringTree() + " of deductive rule " + tempTreeString + ".\"")));
								}
							}
						}
					}
				}
			}
			
			List<CommonTree> headTermBindings = collectBindings(headTerm);
			
			/*
			 * This addresses the following complication:
			 * If the head term uses a binding defined in the composition
			 * but this binding occurs exposed after aggregation, it
			 * becomes part of the implicit grouping variables.
			 * This then however leads to the head term variable not
			 * having been defined yet in the aggregation phase --> simply add as
			 * grouping variable after grouping.
			 */
			if (!headTermBindings.isEmpty() && !groupings.isEmpty()) {
				for (CommonTree b : headTermBindings) {
					CommonTree pseudoBinding = findFirstPseudoBindingOccurrence(b, composition);
					
					if (pseudoBinding != null) {
						for (CommonTree g : groupings) {
							// Head terms are read after all groupings, so only the first
							// occurrence has to precede the grouping.
							if (isAfter(g, pseudoBinding)) {
								CommonTree recoveryBinding = pseudoBinding;
								
								if (pseudoBinding.getType() == 72) {
									// turn 'binding' into variable
									recoveryBinding = copyTree(recoveryBinding);
									recoveryBinding.getToken().setType(74);
									recoveryBinding.getToken().setText("VARIABLE");
									recoveryBinding.deleteChild(0);
								}
								
								recoverBindingInGrouping(recoveryBinding, g);
								
								if (EMIT_ANNOTATIONS) {
									annotation.addChild(new CommonTree(new CommonToken(64, "\"Binding " + recoveryBinding.toStringTree() 
										+ " recovered in " + g.toStringTree() + " of deductive rule " + tempTreeString + ".\"")));
								}
							}
						}
					}
				}
			}
			
			// The annotation already holds one header child, so more than one means at least one
			// binding was recovered.
			if (EMIT_ANNOTATIONS && annotation.getChildCount() > 1) {
				eventSpecification.getParent().addChild(annotation);
			}
		}
	}
	
	private void recoverBindingInGrouping(CommonTree recoveryBinding, CommonTree grouping) {
		// Duplicates are skipped by structural equality, so repeated recovery of the same binding
		// adds it only once.
		if (grouping.getChildCount() > 0) {
			for (Object c : grouping.getChildren()) {
				if (treesEqual((CommonTree)c, recoveryBinding)) {
					return;
				}
			}
		}
				
		System.out.println("Binding " + recoveryBinding.toStringTree()
				+ " recovered in " + grouping.toStringTree() + "!");
		grouping.addChild(copyTree(recoveryBinding));
	}
	
	// Finds the first node in 'in' (depth-first, left to right) that
	// matches 'of' depending on the type of 'of'.
	//    CommonTree parameters are unmodified by this method
	private CommonTree findFirstPseudoBindingOccurrence(CommonTree of, CommonTree in) {
		Stack<CommonTree> nodeStack = new Stack<>();
		
		nodeStack.push(in);
		
		while (!nodeStack.isEmpty()) {
			CommonTree node = nodeStack.pop();
			
			// Type 72 matches a variable of type 74 by name only, comparing its second child with
			// the variable's first child.
			if (node.getType() == 74) {
				if (of.getType() == 74
					&& treesEqual(of, node)) {
					return node;
				}
			} else if (node.getType() == 72) {
				if (of.getType() == 74
					&& ((CommonTree)node.getChild(1)).getText().equals(
						((CommonTree)of.getChild(0)).getText())) {
					return node;
				}
			} else if (node.getType() == 41) {
				if (of.getType() == 41
					&& treesEqual(of, node)) {
					return node;
				}
			} else if (node.getChildCount() > 0) {
				// Children are pushed in reverse so the stack pops them left to right, giving
				// pre-order; matched nodes are not descended into.
				for (int i = node.getChildCount() - 1; i >= 0; i--) {
					nodeStack.push((CommonTree)node.getChild(i));
				}
			}
		}
		
		return null;
	}
	
	//true iff treeA is after treeB in tree order
	private boolean isAfter(CommonTree treeA, CommonTree treeB) {
		//Identify lowest common ancestor node
		
		//determine depth of treeA
		Tree tempA = treeA.getParent();
		
		int treeADepth = 0;
		
		// Depth counts ancestors; the root has depth 0.
		while (tempA != null) {
			tempA = tempA.getParent();
			
			treeADepth++;
		}
		
		//determine depth of treeB
		Tree tempB = treeB.getParent();
		
		int treeBDepth = 0;
		
		while (tempB != null) {
			tempB = tempB.getParent();
			
			treeBDepth++;
		}
		
		//reset temp vars
		tempA = treeA;
		tempB = treeB;
		
		//walk upwards in the tree which ever tree is lower (max in one tree necessary)
		if (treeADepth > treeBDepth) {
			for (int i = 0; i < (treeADepth - treeBDepth); i++) {
				//move up in tree of A because treeA is the lower element
				tempA = tempA.getParent();
			}
		} else if (treeBDepth > treeADepth) {
			for (int i = 0; i < (treeBDepth - treeADepth); i++) {
				//move up in tree of B because treeB is the lower element
				tempB = tempB.getParent();
			}
		}
		
		//now walk upwards in parallel until we find a common ancestor
		// (which is unique)
		while (tempA.getParent() != tempB.getParent()) {
			tempA = tempA.getParent();
			tempB = tempB.getParent();
		}
		
		return tempA.getChildIndex() > tempB.getChildIndex();
	}
	
	private List<CommonTree> collectGroupings(CommonTree supplement) {
		assert supplement.getType() == 66;
		
		ArrayList<CommonTree> nodes = new ArrayList<>();
		
		if (supplement.getChildCount() > 0) {
			for (Object c : supplement.getChildren()) {
				CommonTree temp = (CommonTree)c;
				
				if (temp.getType() == 6) {
					// Child 0 of each aggregation is its grouping, as built by
					// ExistentialQuantification.
					nodes.add((CommonTree)temp.getChild(0));
				}
			}
		}
		
		return nodes;
	}
		
	private List<CommonTree> collectBindings(CommonTree tree) {
		ArrayList<CommonTree> nodes = new ArrayList<>();
		
		Queue<CommonTree> nodeQueue = new LinkedList<>();
		
		nodeQueue.add(tree);
		
		while (!nodeQueue.isEmpty()) {
			CommonTree node = nodeQueue.remove();
			
			if (node.getType() == 41 || node.getType() == 74) {
				nodes.add(node);
			}
			
			if (node.getChildCount() > 0) {
				for (Object c : node.getChildren()) {
					CommonTree child = (CommonTree)c;
					
					nodeQueue.add(child);
				}
			}
		}
		
		return nodes;
	}
}
