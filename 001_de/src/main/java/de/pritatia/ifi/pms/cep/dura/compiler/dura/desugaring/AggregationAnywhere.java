/*
 * Rewrites each event specification so that aggregation operators (type-7 nodes) move out of
 * supplement children and the rule head into type-6 nodes. Each distinct operator is replaced in
 * place by a fresh variable, and a unification of a copy of that variable with the detached
 * operator is appended to the type-6 node. The supplement pass runs before the head pass for each
 * rule. Both passes use determineAndGetTypeToken, which takes a fixed result type or searches the
 * rule body and the inherited schema maps.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class AggregationAnywhere extends Transformation
{ 	
	/**
	 * Operators with a fixed result type; any other operator text gets its type from the variable
	 * it aggregates.
	 */
	private HashMap<String, String> opNameToTypeNameMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L; {
			put("avg", "double");
			put("mean", "double");
			put("count", "long");
		}
	};
		
	@Override
	public void apply(CommonTree tree)
	{
		for (CommonTree eventSpecification : collectEventSpecificationNodes(tree))
		{
			// Captured before the rewrite, so annotations quote the rule as it was written.
			String temp = null;
			if (EMIT_ANNOTATIONS)
				temp = eventSpecification.toStringTree();
			CommonTree head = (CommonTree) eventSpecification.getChild(0);
			assert head.getType() == 39;
			
			CommonTree body = (CommonTree) eventSpecification.getChild(1);
			CommonTree composition = (CommonTree) body.getChild(0);
			CommonTree supplement = (CommonTree) composition.getChild(composition.getChildCount() - 1);
			
			// The supplement pass runs first, so a type-6 node that the head pass moves into the
			// supplement is not among the children this pass walks.
			boolean aggOpsInLetOrWhereExisted = handleAggOpsInLetOrWhere(body, composition, supplement);
			boolean aggOpsInInHeadExisted = handleAggOpsInHead(head, body, supplement);
			
			if (EMIT_ANNOTATIONS && (aggOpsInLetOrWhereExisted || aggOpsInInHeadExisted))
			{
				// the annotation is appended to the parent of the rule
				CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + getClass().getSimpleName() + ".\"")));
				if (aggOpsInLetOrWhereExisted)
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Handled aggregation operators in let or where blocks in deductive rule " + temp + ".\"")));
				if (aggOpsInInHeadExisted)
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Handled aggregation operators in head of deductive rule " + temp + ".\"")));
				eventSpecification.getParent().addChild(annotation);
			}
		}
		resetNextNameId();
	}

	/**
	 * Supplement children are read in order, and each operator goes to the latest type-6 child
	 * before it. For example, with children [A, G, B] and G of type 6, an operator in B gets its
	 * unification in G, but one in A throws.
	 */
	private boolean handleAggOpsInLetOrWhere(CommonTree body, CommonTree composition, CommonTree supplement)
	{
		if (supplement.getChildCount() > 0)
		{
			CommonTree lastAggregation = null;
			for (Object c : supplement.getChildren())
			{
				CommonTree suppChild = (CommonTree) c;
				if (suppChild.getType() == 6)
					lastAggregation = suppChild;
				else
				{
					List<CommonTree> aggregationOpNodes = collectAggregationOpNodes(suppChild);
					if (!aggregationOpNodes.isEmpty())
					{
						if (lastAggregation == null)
							throw new RuntimeException("Aggregation in supplement without grouping.");
						
						// Built anew for each supplement child, so equal operators in two
						// different children get separate variables and separate unifications.
						HashMap<String, CommonTree> treeStrToVarMap = new HashMap<String, CommonTree>();
						for (CommonTree aggregationOp : aggregationOpNodes)
						{
							String treeStr = aggregationOp.toStringTree();
							CommonTree variable = treeStrToVarMap.get(treeStr);
							if (variable == null)
							{
								variable = createVariableNode();
								treeStrToVarMap.put(treeStr, variable);
								
								// The collector never descends into type-7 nodes, so no collected
								// operator lies inside another. Replacing one therefore never
								// detaches a later one from the tree.
								int index = aggregationOp.getChildIndex();
								((CommonTree) aggregationOp.getParent()).replaceChildren(index, index, variable);
								
								CommonTree variableCopy = copyTree(variable);

								CommonToken typeToken = determineAndGetTypeToken(body, aggregationOp, suppChild);
								// The replaced operator still names its former parent.
								aggregationOp.setParent(null);
								CommonTree unification = createUnificationNode(typeToken, variableCopy, aggregationOp);
								lastAggregation.addChild(unification);
							}
							else
							{
								// A repeat of an operator text gets a copy of the same variable,
								// since one node can sit in only one place, and it adds no second
								// unification.
								variable = copyTree(variable);
								
								int index = aggregationOp.getChildIndex();
								((CommonTree) aggregationOp.getParent()).replaceChildren(index, index, variable);
							}
						}
					}
				}
			}
			
			// Reports true whenever the supplement has a type-6 child, even if no operator was
			// replaced.
			if (lastAggregation != null)
				return true;
		}
		return false;
	}

	/**
	 * A second head child is taken out and appended to the supplement as the target node;
	 * otherwise a type-6 last supplement child is used. Operators in the head term then get the
	 * same variable and unification scheme. The result is true whenever a target exists.
	 */
	private boolean handleAggOpsInHead(CommonTree head, CommonTree body,
				CommonTree supplement)
	{
		CommonTree aggregation = null;
		if (head.getChildCount() > 1)
			aggregation = (CommonTree) head.deleteChild(1);
		
		if (aggregation != null)
			supplement.addChild(aggregation);
		else if (supplement.getChildCount() > 0)
		{
			CommonTree maybeAggInSupp = (CommonTree) supplement.getChild(supplement.getChildCount() - 1);
			if (maybeAggInSupp.getType() == 6)
				aggregation = maybeAggInSupp;
		}
		
		CommonTree headTerm = (CommonTree) head.getChild(0);
		List<CommonTree> aggregationOpNodes = collectAggregationOpNodes(headTerm);
		if (!aggregationOpNodes.isEmpty())
		{
			if (aggregation == null)
				throw new RuntimeException("Aggregation in rule head without grouping.");
			
			HashMap<String, CommonTree> treeStrToVarMap = new HashMap<String, CommonTree>();
			for (CommonTree aggregationOp : aggregationOpNodes)
			{
				String treeStr = aggregationOp.toStringTree();
				CommonTree variable = treeStrToVarMap.get(treeStr);
				if (variable == null)
				{
					variable = createVariableNode();
					treeStrToVarMap.put(treeStr, variable);
					
					int index = aggregationOp.getChildIndex();
					((CommonTree) aggregationOp.getParent()).replaceChildren(index, index, variable);
					
					CommonTree variableCopy = copyTree(variable);

					CommonToken typeToken = determineAndGetTypeToken(body, aggregationOp, aggregation);
					aggregationOp.setParent(null);
					CommonTree unification = createUnificationNode(typeToken, variableCopy, aggregationOp);
					aggregation.addChild(unification);
				}
				else
				{
					variable = copyTree(variable);
					
					int index = aggregationOp.getChildIndex();
					((CommonTree) aggregationOp.getParent()).replaceChildren(index, index, variable);
				}
			}
		}
		if (aggregation != null)
			return true;
		return false;
	}
	
	/**
	 * Breadth-first, so of equal operators the shallowest one comes first and is the one that gets
	 * the unification; the subtrees of matches are not searched.
	 */
	protected List<CommonTree> collectAggregationOpNodes(CommonTree tree)
	{ 
		ArrayList<CommonTree> nodes = new ArrayList<CommonTree>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(tree);
		while (!nodeQueue.isEmpty())
		{
			CommonTree node = nodeQueue.remove();
			if (node.getType() == 7)
				nodes.add(node);
			else if (node.getChildCount() > 0)
				for (Object c : node.getChildren())
				{
					CommonTree child = (CommonTree) c;
					nodeQueue.add(child);
				}
		}
		return nodes;
	}
	
	private CommonToken determineAndGetTypeToken(CommonTree body,
			CommonTree aggregationOp, CommonTree beforeSupplementChild)
	{
		// For example, "count" yields a type-11 token with text "long" without any search of the
		// body.
		String typeName = opNameToTypeNameMap.get(aggregationOp.getText());
		if (typeName != null)
			return new CommonToken(11, typeName);
			
		// Otherwise the operator's first grandchild names the variable whose declared type is
		// searched for.
		String variableName = aggregationOp.getChild(0).getChild(0).getText();
		
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(body);
		
		CommonTree tempTerm = null;
		int beforeSuppChildIndex = beforeSupplementChild.getChildIndex();
		// Breadth-first search of the body: the first type-74 child of a type-67 node with a
		// matching name ends the search, while a matching type-72 node returns a copy of its first
		// child's token at once.
		while (!nodeQueue.isEmpty())
		{
			CommonTree node = nodeQueue.remove();
			// search a matching variable
			if (node.getType() == 74 && node.getParent().getType() == 67)
			{
				if (node.getChild(0).getText().equals(variableName))
				{
					tempTerm = node;
					break;
				}
			}
			// or a matching unification, whose type token is returned
			else if (node.getType() == 72 && node.getChild(1).getText().equals(variableName))
				return (CommonToken) copyTree((CommonTree) node.getChild(0)).getToken();
			if (node.getChildCount() > 0)
				 for (Object c : node.getChildren())
				 {
					CommonTree child = (CommonTree) c;
					CommonTree parent = (CommonTree) node.getParent();
					// stop before the children at or after the supplement child being handled
					if (node.getType() == 66 && (parent.getType() == 19 || parent.getType() == 26) 
							&& child.getChildIndex() >= beforeSuppChildIndex)
						break;
					nodeQueue.add(child);
				 }
		}
		if (tempTerm == null)
		{
			throw new RuntimeException("Type matching failed (variable: " + variableName + ")!");
		}
		
		// Climbs the type-67 ancestors while collecting their labels from the innermost outward;
		// the last label is the outermost one, termLabel. For example, a variable inside b inside
		// a gives [b, a] and termLabel a, so the schema of a is looked up and then its child
		// labelled b.
		ArrayList<String> pathToTermRoot = new ArrayList<String>();
		CommonTree parent = (CommonTree) tempTerm.getParent();
		while (parent.getType() == 67)
		{
			pathToTermRoot.add(parent.getText());
			tempTerm = parent;
			parent = (CommonTree) tempTerm.getParent();
		}
		String termLabel = tempTerm.getText();
		
		// The grandparent of the outermost term picks the map: type 30 chooses event schemata, and
		// anything else chooses state schemata.
		int schemaType = parent.getParent().getType() == 30
			? 29 
			: 62 ;
		
		if (schemaType == 29)
		{
			tempTerm = eventSchemataMap.get(termLabel);
		}
		else
		{
			tempTerm = stateSchemataMap.get(termLabel);
		}
		if ((tempTerm) == null)
			throw new RuntimeException("Type matching failed (variable: " + variableName + ")!");
		
		for (int i = pathToTermRoot.size() - 2; i >= 0; i--)
		{
			String label = pathToTermRoot.get(i);
			// A later child with the same label wins, and if no child matches, the next label is
			// sought at the same schema node.
			if (tempTerm.getChildCount() > 0)
				for (Object c : tempTerm.getChildren())
				{
					CommonTree schemaChild = (CommonTree) c;
					String schemaChildLabel = schemaChild.getText();
					if (label.equals(schemaChildLabel))
						tempTerm = schemaChild;
				}
			else
				break;
		}
		// A schema node that still has children is replaced by its first child, which must be of
		// type 11 or 16.
		if (tempTerm.getChildCount() > 0)
			tempTerm = (CommonTree) tempTerm.getChild(0);
		
		if (!(tempTerm.getType() == 11 || tempTerm.getType() == 16))
			throw new RuntimeException("Type matching failed (variable: " + variableName + ")!");
		
		return (CommonToken) copyTree(tempTerm).getToken();
	}
}
