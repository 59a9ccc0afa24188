/*
 * Checks the terms of each event specification and reactive rule against declared schemata, then
 * expands schema-matched variables in place. For every rule node not yet in handledRules, apply
 * gathers the body query terms, then the head term or the head's action terms.
 * matchTermToSchemaTerm compares each term with the schema looked up by the term's text, and fills
 * two maps keyed by the text of a type-74 node's first child. resolveSchemaMatchedVariables then
 * replaces each type-74 node in the gathered terms with copies of the sequence recorded for its
 * key. Both maps are rebuilt for each rule, so a key links terms only within one rule, and any
 * mismatch throws RuntimeException and stops the pass.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import org.antlr.runtime.tree.CommonTree;

public class SchemaMatching extends Transformation {
	/**
	 * Rule nodes already processed, keyed by object identity, so a later apply on the same tree
	 * skips them while a structurally equal copy is processed again. The field is static, so every
	 * instance shares it.
	 */
	public static IdentityHashMap<CommonTree, Boolean> handledRules;
	
	static {
		SchemaMatching.handledRules = new IdentityHashMap<CommonTree, Boolean>();
	}
	
	@Override
	public void apply(CommonTree tree) {
		List<CommonTree> eventSpecifications = collectEventSpecificationNodes(tree);
		for (CommonTree eventSpecification : eventSpecifications) {
			if (SchemaMatching.handledRules.get(eventSpecification) != null) {
				continue;
			}
			
			CommonTree conjunctionOrDisjunction = (CommonTree) eventSpecification.getChild(1).getChild(0);
			
			HashMap<String, List<CommonTree>> varToTermSeqMap;
			HashMap<String, List<CommonTree>> varToSchemaTermSeqMap;
			
			varToTermSeqMap = new HashMap<String, List<CommonTree>>();
			varToSchemaTermSeqMap = new HashMap<String, List<CommonTree>>();
			
			ArrayList<CommonTree> terms = new ArrayList<CommonTree>();
			
			List<CommonTree> queries = collectAtomicQueries(conjunctionOrDisjunction);
			for (CommonTree query : queries) {
				CommonTree term = (CommonTree) query.getChild(1).getChild(0);
				// A type-51 node wraps the term; its first child is what gets matched and later
				// rewritten.
				if (term.getType() == 51) {
					term = (CommonTree) term.getChild(0);
				}
				
				HashMap<String, CommonTree> schemataMap = eventSchemataMap;
				// Type-63 queries are checked against stateSchemataMap, and all others against
				// eventSchemataMap.
				if (query.getType() == 63) {
					schemataMap = stateSchemataMap;
				}
				CommonTree schema = schemataMap.get(term.getText());
				matchTermToSchemaTerm(term, schema, varToTermSeqMap, varToSchemaTermSeqMap);
				
				terms.add(term);
			}
			
			// The head term is matched after the body and with the same maps, so a key first
			// constrained in the body must meet a structurally equal schema sequence here.
			CommonTree headTerm = (CommonTree) eventSpecification.getChild(0).getChild(0);
			CommonTree headTermSchema = eventSchemataMap.get(headTerm.getText());
			matchTermToSchemaTerm(headTerm, headTermSchema, varToTermSeqMap, varToSchemaTermSeqMap);
			terms.add(headTerm);
			
			// Expansion runs only after every term of the rule is matched, because varToTermSeqMap
			// must be complete before any variable is replaced.
			resolveSchemaMatchedVariables(terms, varToTermSeqMap);
			
			resetNextNameId();
			
			SchemaMatching.handledRules.put(eventSpecification, true);
		}
		
		List<CommonTree> reactiveRules = collectReactiveRuleNodes(tree);
		for (CommonTree reactiveRule : reactiveRules) {
			if (SchemaMatching.handledRules.get(reactiveRule) != null) {
				continue;
			}
			
			CommonTree body = (CommonTree) reactiveRule.getChild(0);
			CommonTree bodyComposition = (CommonTree) body.getChild(0);
			
			HashMap<String, List<CommonTree>> varToTermSeqMap;
			HashMap<String, List<CommonTree>> varToSchemaTermSeqMap;
			
			varToTermSeqMap = new HashMap<String, List<CommonTree>>();
			varToSchemaTermSeqMap = new HashMap<String, List<CommonTree>>();
			
			ArrayList<CommonTree> terms = new ArrayList<CommonTree>();
			
			List<CommonTree> queries = collectAtomicQueries(bodyComposition);
			for (CommonTree query : queries) {
				CommonTree term = (CommonTree) query.getChild(1).getChild(0);
				if (term.getType() == 51) {
					term = (CommonTree) term.getChild(0);
				}
				
				HashMap<String, CommonTree> schemataMap = eventSchemataMap;
				if (query.getType() == 63) {
					schemataMap = stateSchemataMap;
				}
				CommonTree schema = schemataMap.get(term.getText());
				matchTermToSchemaTerm(term, schema, varToTermSeqMap, varToSchemaTermSeqMap);
				
				terms.add(term);
			}
			
			CommonTree head = (CommonTree) reactiveRule.getChild(1);
			CommonTree concurrent = (CommonTree) head.getChild(0);
			
			for (CommonTree actionEx : collectAtomicActionExecutions(concurrent)) {
				CommonTree term;
				// With more than one child the term is the second child; a lone child is the term
				// itself.
				if (actionEx.getChildCount() > 1) {
					term = (CommonTree) actionEx.getChild(1);
				} else {
					term = (CommonTree) actionEx.getChild(0);
				}
				HashMap<String, CommonTree> schemataMap = actionSchemataMap;
				CommonTree schema = schemataMap.get(term.getText());
				matchTermToSchemaTerm(term, schema, varToTermSeqMap, varToSchemaTermSeqMap);
				
				terms.add(term);
			}
			
			resolveSchemaMatchedVariables(terms, varToTermSeqMap);
			
			resetNextNameId();
			
			SchemaMatching.handledRules.put(reactiveRule, true);
		}
	}

	/**
	 * Breadth-first search returning type-74 nodes; it does not descend into a match, so type-74
	 * nodes nested below one are not returned.
	 */
	private LinkedList<CommonTree> collectVariablesInTerm(CommonTree tree) {
		LinkedList<CommonTree> nodes = new LinkedList<CommonTree>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		nodeQueue.add(tree);
		while (nodeQueue.isEmpty() == false) {
			CommonTree node = nodeQueue.remove();
			
			if (node.getType() == 74) {
				nodes.add(node);
			} else if (node.getChildCount() > 0) {
				for (Object c : node.getChildren()) {
					CommonTree child = (CommonTree) c;
					nodeQueue.add(child);
				}
			}
		}
		
		return(nodes);
	}
	
	/**
	 * Each collected type-74 node whose key has a recorded sequence is replaced by fresh copies of
	 * that sequence, spliced in at its position. The node list is built before any edit, so
	 * type-74 nodes inside the inserted copies are not expanded again.
	 */
	private void resolveSchemaMatchedVariables(List<CommonTree> terms, HashMap<String, List<CommonTree>> varToTermSeqMap) {
		for (CommonTree term : terms) {
			for (CommonTree variable : collectVariablesInTerm(term)) {
				List<CommonTree> resolvedList = varToTermSeqMap.get(variable.getChild(0).getText());
				if (resolvedList != null) {
					int originalIndex;
					int index;
					originalIndex = index = variable.getChildIndex();
					
					CommonTree variableParent = (CommonTree) variable.getParent();
					List<CommonTree> variableSiblings = variableParent.getChildren();
					for (CommonTree resolved : resolvedList) {
						CommonTree resolvedCopy = copyTree(resolved);
						variableSiblings.add(index, resolvedCopy);
						index++;
					}
					
					// Example: a variable at index 2 with a two-element sequence gets copies at 2
					// and 3 and shifts to 4, and index ends at 4, so this removes the original
					// node.
					variableParent.deleteChild(index);
					// Inserting through the raw child list leaves child indexes and parent links
					// stale; this renumbers from the first insertion point onward.
					variableParent.freshenParentAndChildIndexes(originalIndex);
				}
			}
		}
	}

	/**
	 * Structural equality of two term sequences, checked breadth-first over paired nodes, which
	 * must agree in type, text and child count at every level; sequences of different length are
	 * unequal.
	 */
	private boolean termSequencesEqual(List<CommonTree> termSeqA, List<CommonTree> termSeqB) {
		if (termSeqA.size() != termSeqB.size()) {
			return(false);
		}
		
		class TermEquation {
			public CommonTree left;
			public CommonTree right;
			
			TermEquation(CommonTree left, CommonTree right) {
				this.left = left;
				this.right = right;
			}
		}
		
		Queue<TermEquation> termEqQueue = new LinkedList<TermEquation>();
		
		Iterator<CommonTree> termSeqAIter = termSeqA.iterator();
		Iterator<CommonTree> termSeqBIter = termSeqB.iterator();
		while (termSeqAIter.hasNext()) {
			CommonTree termA = termSeqAIter.next();
			if (!termSeqBIter.hasNext()) {
				return(false);
			}
			CommonTree termB = termSeqBIter.next();
			
			termEqQueue.add(new TermEquation(termA, termB));
		}
		
		while (termEqQueue.isEmpty() == false) {
			TermEquation equation = termEqQueue.remove();
			
			CommonTree left = equation.left;
			int leftType = left.getType();
			String leftText = left.getText();
			CommonTree right = equation.right;
			int rightType = right.getType();
			String rightText = right.getText();
			
			if (leftType != rightType) {
				return(false);
			}
			if (!leftText.equals(rightText)) {
				return(false);
			}

			if (left.getChildCount() != right.getChildCount()) {
				return(false);
			}
			
			if (left.getChildCount() > 0) {
				int leftChildType = left.getChild(0).getType();
				int rightChildType = right.getChild(0).getType();
				if (rightChildType != leftChildType) {
					return(false);
				}
				
				Iterator<CommonTree> leftChildrenIter = left.getChildren().iterator();
				Iterator<CommonTree> rightChildrenIter = right.getChildren().iterator();
				while (leftChildrenIter.hasNext()) {
					CommonTree childLeft = leftChildrenIter.next();
					if (!rightChildrenIter.hasNext()) {
						return(false);
					}
					CommonTree childRight = rightChildrenIter.next();
					
					termEqQueue.add(new TermEquation(childLeft, childRight));
				}
			}
		}
		
		return(true);
	}

	/**
	 * Walks the term and the schema term in parallel, breadth-first, throwing on any difference in
	 * type or text. When a node's first child is type 74, its key is recorded. If the schema
	 * node's first child is type 67, a copy of the schema node has each type-11 node replaced by a
	 * variable with the same key, and the copy's children become that key's expansion. The schema
	 * node's children are also stored under the key, or compared with the sequence stored earlier.
	 */
	private void matchTermToSchemaTerm(CommonTree termNode, CommonTree schemaTermNode, HashMap<String, List<CommonTree>> varToTermSeqMap, HashMap<String, List<CommonTree>> varToSchemaTermSeqMap) {
		class TermSchemaTermEquation {
			public CommonTree term;
			public CommonTree schemaTerm;
			
			TermSchemaTermEquation(CommonTree term, CommonTree schema) {
				this.term = term;
				this.schemaTerm = schema;
			}
		}
		
		Queue<TermSchemaTermEquation> termSchemaTermEqQueue = new LinkedList<TermSchemaTermEquation>();
		
		termSchemaTermEqQueue.add(new TermSchemaTermEquation(termNode, schemaTermNode));
		
		while (termSchemaTermEqQueue.isEmpty() == false) {
			TermSchemaTermEquation equation = termSchemaTermEqQueue.remove();
			
			CommonTree term = equation.term;
			int termType = term.getType();
			String termText = term.getText();
			CommonTree schemaTerm = equation.schemaTerm;
			int schemaTermType = schemaTerm.getType();
			String schemaTermText = schemaTerm.getText();
			
			if (termType != schemaTermType) {
				throw(new RuntimeException("Schema mismatch!"));
			}
			if (!termText.equals(schemaTermText)) {
				throw(new RuntimeException("Schema mismatch!"));
			}
			
			if (term.getChildCount() > 0) {
				CommonTree termChild = (CommonTree) term.getChild(0);
				int termChildType = termChild.getType();
				int schemaTermChildType = schemaTerm.getChild(0).getType();
				
				if (termChildType == 74) {
					String varId = termChild.getChild(0).getText();
					
					if (schemaTermChildType == 67) {
						CommonTree schemaTermCopy = copyTree(schemaTerm);
						for (CommonTree basicType : collectBasicTypes(schemaTermCopy)) {
							CommonTree variable = createVariableNode(varId);
							int index = basicType.getChildIndex();
							basicType.getParent().replaceChildren(index, index, variable);
						}
						// Only the first occurrence of a key defines its expansion; later
						// occurrences just go through the compatibility check below.
						if (varToTermSeqMap.get(varId) == null) {
							varToTermSeqMap.put(varId, schemaTermCopy.getChildren());
						}
					}
					
					List<CommonTree> temp = varToSchemaTermSeqMap.get(varId);
					if (temp == null) {
						varToSchemaTermSeqMap.put(varId, schemaTerm.getChildren());
					} else {
						// A repeated key must meet structurally equal schema sequences; the
						// message lists both sequences as toStringTree output joined by ", ".
						if (!termSequencesEqual(temp, schemaTerm.getChildren())) {
							StringBuilder sb = new StringBuilder();
							
							sb.append("Schema for variable \"var " + varId + "\" ([");
							if (!temp.isEmpty()) {
								int i;
								for (i = 0; i < temp.size() - 1; i++) {
									sb.append(temp.get(i).toStringTree());
									sb.append(", ");
								}
								sb.append(temp.get(i).toStringTree());
							}
							sb.append("]) is not compatible with schema [");
							temp = schemaTerm.getChildren();
							if (!temp.isEmpty()) {
								int i;
								for (i = 0; i < temp.size() - 1; i++) {
									sb.append(temp.get(i).toStringTree());
									sb.append(", ");
								}
								sb.append(temp.get(i).toStringTree());
							}
							sb.append("].");
							
							throw(new RuntimeException(sb.toString()));
						}
					}
				} else if (termChildType == 67) {
					// A type-67 first child on the term side requires one on the schema side too;
					// any other first-child type ends the check at this node.
					if (schemaTermChildType != termChildType) {
						throw(new RuntimeException("Schema mismatch!"));
					}
					
					Iterator<CommonTree> termChildrenIter = term.getChildren().iterator();
					Iterator<CommonTree> schemaTermChildrenIter = schemaTerm.getChildren().iterator();
					// The schema iterator is shared across term children, so labels must appear in
					// schema order, with gaps allowed. Example: schema labels a,b,c,d accept term
					// labels b,d but reject d,b, because the search for b resumes after d.
					while (termChildrenIter.hasNext()) {
						termChild = termChildrenIter.next();
						boolean labelMatched = false;
						while (schemaTermChildrenIter.hasNext()) {
							CommonTree schemaTermChild = schemaTermChildrenIter.next();
							if (!termChild.getText().equals(schemaTermChild.getText())) {
								continue;
							}
							
							termSchemaTermEqQueue.add(new TermSchemaTermEquation(termChild, schemaTermChild));
							
							labelMatched = true;
							break;
						}
						if (!labelMatched) {
							throw(new RuntimeException("Schema mismatch!"));
						}
					}
				}
			}
		}
	}

	/**
	 * Depth-first, pre-order collection of type-11 nodes in left-to-right order, since children
	 * are pushed in reverse; it does not descend into a match.
	 */
	private LinkedList<CommonTree> collectBasicTypes(CommonTree tree) {
		LinkedList<CommonTree> nodes = new LinkedList<CommonTree>();
		Stack<CommonTree> nodeStack = new Stack<CommonTree>();
		
		nodeStack.add(tree);
		while (nodeStack.isEmpty() == false) {
			CommonTree node = nodeStack.pop();
			
			if (node.getType() == 11) {
				nodes.add(node);
			} else {
				for (int i = node.getChildCount() - 1; i >= 0; i--) {
					CommonTree child = (CommonTree) node.getChild(i);
					nodeStack.push(child);
				}
			}
		}
		
		return(nodes);
	}
	
	/**
	 * Breadth-first collection of type-30 and type-63 nodes whose second child ends in a type-67
	 * node. Subtrees under type-66 children are skipped, and matched nodes are still searched for
	 * nested ones.
	 */
	private List<CommonTree> collectAtomicQueries(CommonTree conjunctionOrDisjunction) {
		ArrayList<CommonTree> nodes = new ArrayList<CommonTree>();
		
		assert(conjunctionOrDisjunction.getType() == 19 ||
				conjunctionOrDisjunction.getType() == 26);
		
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		nodeQueue.add(conjunctionOrDisjunction);
		while (nodeQueue.isEmpty() == false) {
			CommonTree node = nodeQueue.remove();
			
			switch (node.getType()) {
			case 30:
			case 63:
				CommonTree q = (CommonTree) node.getChild(1);
				
				if (q.getChild(q.getChildCount() - 1).getType() == 67) {
					nodes.add(node);
				}
				break;
			default:
				break;
			}
			
			if (node.getChildCount() > 0) {
				for (Object c : node.getChildren()) {
					CommonTree child = (CommonTree) c;
					
					if (child.getType() == 66) {
						continue;
					}
					
					nodeQueue.add(child);
				}
			}
		}
		
		return(nodes);
	}
	
	/**
	 * Breadth-first collection of type-5 nodes that have one child or whose second child is not
	 * type 17; children of type 31, 65 or 36 are not entered. A type-5 node with a type-17 second
	 * child is passed over, but its children are still queued, so nested ones are found.
	 */
	private List<CommonTree> collectAtomicActionExecutions(CommonTree concurrent) {
		ArrayList<CommonTree> nodes = new ArrayList<CommonTree>();
		
		assert(concurrent.getType() == 17);
		
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		nodeQueue.add(concurrent);
		while (nodeQueue.isEmpty() == false) {
			CommonTree node = nodeQueue.remove();
			
			if (node.getType() == 5) {
				if (node.getChildCount() == 1 || node.getChild(1).getType() != 17) {
					nodes.add(node);
				}
			}
			
			if (node.getChildCount() > 0) {
				for (Object c : node.getChildren()) {
					CommonTree child = (CommonTree) c;
					
					if (child.getType() == 31 ||
							child.getType() == 65 ||
							child.getType() == 36) {
						continue;
					}
					
					nodeQueue.add(child);
				}
			}
		}
		
		return(nodes);
	}
}
