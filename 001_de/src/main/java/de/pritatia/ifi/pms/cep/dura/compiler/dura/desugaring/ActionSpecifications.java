/*
 * Rewrites a parsed DURA program tree in place so that no action specification remains. apply
 * walks the definitions list three times. The first pass records which actions declare success.
 * The second turns each action specification into DO rules for its child actions
 * (translateComposition, calculateDependencies, appendDependencyInformation) and into event
 * definitions for its succeeds on and fails on blocks (translateSucceedsFailsOn,
 * createSucceedsFailsEvent, resolveActionInstanceReferences), then deletes it. The third
 * translates and removes the blocks of every action definition. Generated definitions are inserted
 * right after the definition they come from, and each action schema is given composition
 * information at most once, tracked in actionCompositionAugmentedActionSet.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/**
 * Transforms sugared DURA programs into desugared ones by eliminating
 * all action specifications.
 */
public class ActionSpecifications extends Transformation{
	/**
	 * Names of actions whose success is declared, either by a non-empty succeeds on block of the
	 * definition or by a non-empty succeeds on block inside its action specification; rebuilt at
	 * the start of every apply and read by calculateDependencies to reject a wait on the end of an
	 * action whose success is never declared.
	 */
	private HashSet<String> actionsWithSuccessSpecificationSet;
	
	@Override
	public void apply(CommonTree tree) {
		// Filled completely before any specification is translated, because calculateDependencies
		// consults it for every specification, including ones that refer to actions defined later
		// in the list.
		actionsWithSuccessSpecificationSet = new HashSet<>();
		// The definitions list is the second child of the tree's first child; all generated
		// definitions are inserted into this list.
		Tree temp = tree.getChild(0).getChild(1);
		CommonTree searchRoot = (CommonTree) temp;
		
		for (int i = 0; i < searchRoot.getChildCount(); i++) {
			temp = searchRoot.getChild(i);
			// action definition
			if (temp.getType() == 4){
				// A definition keeps its succeeds on block as child 2 and its fails on block as
				// child 3; the action is identified by the text of the schema term, the first
				// child of child 1.
				if (temp.getChild(2).getChildCount() > 0){
					actionsWithSuccessSpecificationSet.add(temp.getChild(1).getChild(0).getText());
				}else if (temp.getChildCount() > 4 && temp.getChild(4).getType() == 37){	
					// action specification: succeeds on block is the second last child of the concurrent node
					CommonTree actSpec = (CommonTree) temp.getChild(4);
					CommonTree head = (CommonTree) actSpec.getChild(1);
					CommonTree concurrent = (CommonTree) head.getChild(0);
					// The concurrent node always ends with three fixed children, namely execution
					// constraints, succeeds on and fails on in that order; every child before them
					// is a child action.
					CommonTree succeedsOn = (CommonTree) concurrent.getChild(concurrent.getChildCount() - 2);

					if (succeedsOn.getChildCount() > 0){
						actionsWithSuccessSpecificationSet.add(temp.getChild(1).getChild(0).getText());
					}
				}
			}
		}
		
		// Each specification is deleted at the end of its own iteration, so the nodes are
		// collected once up front and that list drives the loop.
		for (CommonTree actionSpecification : collectActionSpecificationNodes(tree)){
			CommonTree body = (CommonTree) actionSpecification.getChild(0);
			HashSet<String> actionIdentSet = new HashSet<String>();
			
			// The name counter is saved and reset so that names created for unnamed children come
			// from a restarted sequence; it is restored before translateComposition, which saves
			// and resets it for its own names.
			int nextId = getNextNameId();
			resetNextNameId();
			
			CommonTree parentTerm = (CommonTree) body.getChild(1);
			String parentIdent = null;
			// Without an explicit identifier the parent is called _no_ident_parent; the same
			// string is passed for plain action definitions later, and because it is put into
			// actionIdentSet no child can reuse it.
			if (body.getChild(0).getChildCount() > 0){
				parentIdent = body.getChild(0).getChild(0).getText();
			}else{
				parentIdent = ("_no_ident_parent");
			}
			actionIdentSet.add(parentIdent);
			
			String parentActionName = parentTerm.getText();
			// Each action schema is augmented at most once over the whole tree; the same check is
			// made for every child below and for every definition in the third pass.
			if (!actionCompositionAugmentedActionSet.contains(parentActionName)){
				addActionCompositionInformation(tree, parentActionName);
				actionCompositionAugmentedActionSet.add(parentActionName);
				
				if (EMIT_ANNOTATIONS){
					// append annotation for this
					CommonTree actionDefinition = (CommonTree) this.explicitActionSchemataMap.get(parentActionName).getParent().getParent();
					
					CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
					actionDefinition.addChild(annotation);
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Addition of composition-provenance information to schema of this action due to action specification of action " + parentActionName + ".\"")));
				}
			}
			
			CommonTree head = (CommonTree) actionSpecification.getChild(1);
			CommonTree concurrent = (CommonTree) head.getChild(0);
			HashMap<String, Integer> childActionIdentToIndexMap = new HashMap<String,Integer>();
			ArrayList<CommonTree> childActionTerms = new ArrayList<CommonTree>();
			// Stops three before the end to skip the constraint, succeeds on and fails on
			// children. Each child action holds its optional identifier in child 0 and its action
			// term in child 1.
			for (int i = 0; i < concurrent.getChildCount() - 3; i++){
				CommonTree child = (CommonTree) concurrent.getChild(i);
				
				CommonTree childTerm = (CommonTree) child.getChild(1);
				String childIdent = null;
				if (child.getChild(0).getChildCount() > 0){
					childIdent = child.getChild(0).getChild(0).getText();
					
					// Only explicit identifiers are checked, against the parent identifier and
					// earlier children; generated names are taken as they come. Example: children
					// named x, y, x throw on the third one.
					if (actionIdentSet.contains(childIdent)){
						throw new RuntimeException("Action identifier " + childIdent + " has already been defined!");
					}
				}else{
					childIdent = createName();
				}
				actionIdentSet.add(childIdent);
				// The index is the child's position among child actions, counting from 0; it is
				// written into every _composition term and decides the order of generated rules,
				// so reordering children changes the generated program.
				childActionIdentToIndexMap.put(childIdent, childActionTerms.size());
				
				childActionTerms.add(childTerm);
				
				{
					String childActionName = childTerm.getText();
					if (!actionCompositionAugmentedActionSet.contains(childActionName)){
						addActionCompositionInformation(tree, childActionName);
						actionCompositionAugmentedActionSet.add(childActionName);
						
						if (EMIT_ANNOTATIONS){
							// append annotation for this
							CommonTree actionDefinition = (CommonTree) this.explicitActionSchemataMap.get(childActionName).getParent().getParent();
							
							CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
							actionDefinition.addChild(annotation);
							annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
							annotation.addChild(new CommonTree(new CommonToken(64, "\"Addition of composition-provenance information to schema of this action due to action specification of action " + parentActionName + ".\"")));
						}
					}
				}
			}
			// Restores the counter saved above so names generated afterwards continue the sequence
			// from before this specification.
			setNextNameId(nextId);
			
			CommonTree execConstraints = (CommonTree) concurrent.getChild(concurrent.getChildCount() - 3);
			// Rules are inserted first, right after the definition; the succeeds on and fails on
			// events below are inserted at the same place, pushing those rules further down.
			translateComposition(actionSpecification, parentIdent, parentTerm, actionIdentSet, execConstraints, childActionIdentToIndexMap, childActionTerms);
			
			CommonTree succeedsOn = (CommonTree) concurrent.getChild(concurrent.getChildCount() - 2);
			int failsOnOffset = succeedsOn.getChildCount() > 0 ? 2 : 0;
			if (succeedsOn.getChildCount() > 0){
				// Offset 0 places the success events directly after the definition; the fails on
				// translation below uses offset 2 when those two events were generated, so that it
				// lands after them.
				translateSucceedsFailsOn("$succeeded", (CommonTree) actionSpecification.getParent(), 0, succeedsOn, parentIdent, parentTerm, childActionIdentToIndexMap, childActionTerms);	
			}
			
			CommonTree failsOn = (CommonTree) concurrent.getChild(concurrent.getChildCount() - 1);
			if (failsOn.getChildCount() > 0){
				translateSucceedsFailsOn("$failed", (CommonTree) actionSpecification.getParent(), failsOnOffset, failsOn, parentIdent, parentTerm, childActionIdentToIndexMap, childActionTerms);
			}
			
			// Deleted only after all translations, since they navigate from this node to its
			// definition and to the definitions list.
			actionSpecification.getParent().deleteChild(actionSpecification.childIndex);
		}
		
		// translate succeeds on and fails on of plain action definitions
		temp = tree.getChild(0).getChild(1);
		searchRoot = (CommonTree) temp;
		
		// Plain definitions have no child actions, so empty maps are passed; a reference in their
		// blocks that names any identifier other than _no_ident_parent makes
		// resolveActionInstanceReferences throw.
		HashMap<String, Integer> emptyIdentToIndexMap = new HashMap<>();
		ArrayList<CommonTree> emptyActionTerms = new ArrayList<>();
		
		for (int i = 0; i < searchRoot.getChildCount(); i++) {
			temp = searchRoot.getChild(i);
			// action definition
			if (temp.getType() == 4){
				CommonTree schemaTerm = (CommonTree) temp.getChild(1).getChild(0);
				
				if (!actionCompositionAugmentedActionSet.contains(schemaTerm.getText())){
					addActionCompositionInformation(tree, schemaTerm.getText());
					actionCompositionAugmentedActionSet.add(schemaTerm.getText());
					
					if (EMIT_ANNOTATIONS){
						// append annotation for this
						CommonTree actionDefinition = (CommonTree) this.explicitActionSchemataMap.get(schemaTerm.getText()).getParent().getParent();
						
						CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
						actionDefinition.addChild(annotation);
						annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
						annotation.addChild(new CommonTree(new CommonToken(64, "\"Addition of composition-provenance information to schema of this action.\"")));
					}
				}
			
				CommonTree succeedsOn = (CommonTree) temp.getChild(2);
				// Example: with both blocks non-empty the list reads definition, success event,
				// its helper, failure event, its helper; with only a fails on block the failure
				// pair follows the definition directly.
				int failsOnOffset = succeedsOn.getChildCount() > 0 ? 2 : 0;
				if (temp.getChild(2).getChildCount() > 0){
					
					translateSucceedsFailsOn("$succeeded", (CommonTree) temp, 0, succeedsOn, "_no_ident_parent", schemaTerm, emptyIdentToIndexMap, emptyActionTerms);	
				}
				
				CommonTree failsOn = (CommonTree) temp.getChild(3);
				if (temp.getChild(3).getChildCount() > 0){
					translateSucceedsFailsOn("$failed", (CommonTree) temp, failsOnOffset, failsOn, "_no_ident_parent", schemaTerm, emptyIdentToIndexMap, emptyActionTerms);
				}
				
				// Both blocks are dropped after translation; the second deleteChild(2) removes the
				// fails on block, which moved to index 2 when the succeeds on block was deleted.
				temp.deleteChild(2);
				temp.deleteChild(2);	
			}
		}
	}
	
	/**
	 * Translates a succeeds on or fails on block into an event definition
	 * and a helper event definition.
	 * 
	 * @param addIndexOffset The offset into the list of event definitions at which
	 * (generated) events should be inserted.
	 */
	private void translateSucceedsFailsOn(String labelSuffix, CommonTree actionDefinition, int addIndexOffset, CommonTree succeedsOnOrFailsOn, String parentIdent, CommonTree parentTerm, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms) {
		// The event goes into the list containing actionDefinition, right after it plus the
		// offset; the helper event is placed one position further.
		CommonTree defs = (CommonTree) actionDefinition.getParent();
		int addIndex = actionDefinition.getChildIndex() + 1 + addIndexOffset;
		
		// append E specified in schema(\Phi)
		CommonTree eventDefinition = new CommonTree(new CommonToken(29, "EVENT"));
		defs.getChildren().add(addIndex, eventDefinition);
		addIndex++;
		
		// append MODIFIERS
		eventDefinition.addChild(new CommonTree(new CommonToken(48, "MODIFIERS")));
		
		// append SCHEMA
		CommonTree schema = new CommonTree(new CommonToken(61, "SCHEMA"));
		eventDefinition.addChild(schema);
		
		// Example: for parent text move and suffix $succeeded the label is move$succeeded; its
		// schema must already be in eventSchemataMap, and its payload child becomes the payload of
		// the new event's schema.
		String label = parentTerm.getText() + labelSuffix;
		CommonTree temp = eventSchemataMap.get(label);
		int payloadIndex = 0;
		// Scans the schema term's children for the one named payload and stops at the first match.
		for ( ; payloadIndex < temp.getChildCount(); payloadIndex++){
			if (temp.getChild(payloadIndex).getText().equals("payload")){
				break;
			}
		}
		CommonTree payloadSchema = (CommonTree) temp.getChild(payloadIndex);
		CommonTree schemaTerm = new CommonTree(new CommonToken(67, label));
		schema.addChild(schemaTerm);
		schemaTerm.addChild(copyTree(payloadSchema));
		
		schema.addChild(new CommonTree(new CommonToken(66, "SUPPLEMENT")));
		
		// append DETECT
		// create helper event (i.e. E' specified in Phi(e))
		String name = createName();
		// The helper event carries the detection logic from the block; the labelled event defined
		// here only passes on helper events that the negation built below lets through.
		CommonTree helperEvent = createSucceedsFailsEvent(name, payloadSchema, succeedsOnOrFailsOn, parentIdent, parentTerm, childActionIdentToIndexMap, childActionTerms);
		defs.getChildren().add(addIndex, helperEvent);
	
		{
			// append to implicit/explicit event schemata map
			CommonTree helperEventSchemaTerm = (CommonTree) helperEvent.getChild(1).getChild(0);
			// eventSchemataMap receives a copy joined with implicitEventSchemaTerms, while
			// explicitEventSchemataMap receives the very node inside the new helper definition.
			CommonTree helperEventSchemaTermCopy = copyTree(helperEventSchemaTerm);
			joinTermCopiesWithTermChildren(implicitEventSchemaTerms, helperEventSchemaTermCopy);
			this.eventSchemataMap.put(name, helperEventSchemaTermCopy);
			this.explicitEventSchemataMap.put(name, helperEventSchemaTerm);
		}
		
		CommonTree eventSpec = new CommonTree(new CommonToken(25, "DETECT"));
		eventDefinition.addChild(eventSpec);
		
		// append HEAD
		CommonTree head = new CommonTree(new CommonToken(39, "HEAD"));
		eventSpec.addChild(head);
		
		// append TERM (use helpers construct term with different name)
		CommonTree constructTerm = (CommonTree) helperEvent.getChild(2).getChild(0).getChild(0);
		constructTerm = copyTree(constructTerm);
		head.addChild(constructTerm);
		constructTerm.getToken().setText(label);
		
		// append BODY
		CommonTree body = new CommonTree(new CommonToken(12, "BODY"));
		eventSpec.addChild(body);
		{
			// append CONJUNCTION
			CommonTree conjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
			body.addChild(conjunction);
			
			// append EVENT_QUERY (query helper event)
			CommonTree positiveHelperEventQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
			conjunction.addChild(positiveHelperEventQuery);
			CommonTree positiveHelperEventQueryIdentifier = new CommonTree(new CommonToken(41, "event"));
			positiveHelperEventQuery.addChild(positiveHelperEventQueryIdentifier);
			positiveHelperEventQueryIdentifier.addChild(new CommonTree(new CommonToken(40, "a")));
			
			CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
			positiveHelperEventQuery.addChild(query);
			// The helper query reuses that term under the helper's name; an id term with variable
			// A is inserted in front through the raw children list, which is why indexes are
			// refreshed right after.
			CommonTree queryTerm = copyTree(constructTerm);
			queryTerm.getToken().setText(name);// replace with helper!
			query.addChild(queryTerm);
			
			// handle id and unification therein separately since id not necessarily appears in succeeds / fails on block
			CommonTree idTerm = new CommonTree(new CommonToken(67, "id"));
			queryTerm.getChildren().add(0, idTerm);
			queryTerm.freshenParentAndChildIndexes();
			
			CommonTree positiveHelperEventQueryIdVariable = new CommonTree(new CommonToken(74, "VARIABLE"));
			positiveHelperEventQueryIdVariable.addChild(new CommonTree(new CommonToken(40, "A")));
			idTerm.addChild(positiveHelperEventQueryIdVariable);
			
			CommonTree querySupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
			positiveHelperEventQuery.addChild(querySupplement);
			
			// append negation with negated EVENT_QUERY
			CommonTree negation = new CommonTree(new CommonToken(51, "NEGATION"));
			conjunction.addChild(negation);
			
			// The negated query is a full copy of the positive one with the event variable renamed
			// from a to b and the id variable from A to B, so the two can be compared in the
			// negation's condition.
			CommonTree negativeHelperEventQuery = copyTree(positiveHelperEventQuery);
			negation.addChild(negativeHelperEventQuery);
			
			CommonTree negativeHelperEventQueryIdentifier = (CommonTree) negativeHelperEventQuery.getChild(0);
			((CommonTree) negativeHelperEventQueryIdentifier.getChild(0)).getToken().setText("b");// replace event variable

			// Path: child 1 is QUERY, its first child the helper term, whose first child is the id
			// term inserted above, whose first child is the VARIABLE node.
			CommonTree negativeHelperEventQueryIdVariable = (CommonTree) negativeHelperEventQuery.getChild(1).getChild(0).getChild(0).getChild(0);
			((CommonTree) negativeHelperEventQueryIdVariable.getChild(0)).getToken().setText("B");
			
			// append supplement of negation with constraints end(b) <= end(a) and B < A
			CommonTree negationSupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
			negation.addChild(negationSupplement);
			CommonTree negationSupplementCondition = new CommonTree(new CommonToken(18, "CONDITION"));
			negationSupplement.addChild(negationSupplementCondition);
			CommonTree negationSupplementConjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
			negationSupplementCondition.addChild(negationSupplementConjunction);
			
			// Together the two conditions exclude an a for which another helper event b with the
			// same bindings ended no later and has a smaller id. Example: helpers with ids 3 and 7
			// both match; the one with id 7 is blocked by the one with id 3 when that one did not
			// end later.
			CommonTree constraint = new CommonTree(new CommonToken(10, "<="));
			negationSupplementConjunction.addChild(constraint);
			CommonTree left = new CommonTree(new CommonToken(45, "end"));
			constraint.addChild(left);
			left.addChild(copyTree(negativeHelperEventQueryIdentifier));
			CommonTree right = new CommonTree(new CommonToken(45, "end"));
			constraint.addChild(right);
			right.addChild(copyTree(positiveHelperEventQueryIdentifier));
			
			constraint = new CommonTree(new CommonToken(10, "<"));
			negationSupplementConjunction.addChild(constraint);
			left = copyTree(negativeHelperEventQueryIdVariable);
			constraint.addChild(left);
			right = copyTree(positiveHelperEventQueryIdVariable);
			constraint.addChild(right);
			
			// append SUPPLEMENT
			CommonTree supplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
			conjunction.addChild(supplement);
		}
		
		if (EMIT_ANNOTATIONS){
			CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
			eventDefinition.addChild(annotation);
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of " + succeedsOnOrFailsOn.getText() + " for action " + parentTerm.getText() + ".\"")));
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Maintains that the event is only generated once using helper event " + helperEvent.getChild(1).getChild(0).getText() + ".\"")));
		
			annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
			helperEvent.addChild(annotation);
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of " + succeedsOnOrFailsOn.getText() + " for action " + parentTerm.getText() + ".\"")));
			annotation.addChild(new CommonTree(new CommonToken(64, "\"Helper event! Does NOT maintain that this is event only detected once. Deductive rule for event " + label + " does this!\"")));
		}
		
		// Children were added through the raw children list, which does not set parent or
		// childIndex, so the whole list is refreshed before any later step reads indexes.
		defs.freshenParentAndChildIndexes();
	}
	
	/**
	 * Builds, but does not insert, the helper event definition called name. Its head is the
	 * payload schema with every type replaced by a fresh variable; its body joins the parent's
	 * $initiated event, bound through those variables, with the query from the block, whose action
	 * references are rewritten to share the id variable. Throws when a block with references does
	 * not expose that variable.
	 */
	private CommonTree createSucceedsFailsEvent(String name,
			CommonTree payloadSchema, CommonTree succeedsOnOrFailsOn, String parentIdent, CommonTree parentTerm, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms) {
		// use a separate name space for the names generated here
		int nextId = getNextNameId();
		resetNextNameId();
		
		CommonTree eventDefinition = new CommonTree(new CommonToken(29, "EVENT"));
		
		// append MODIFIERS
		eventDefinition.addChild(new CommonTree(new CommonToken(48, "MODIFIERS")));
		
		// append SCHEMA
		CommonTree schema = new CommonTree(new CommonToken(61, "SCHEMA"));
		eventDefinition.addChild(schema);
		
		CommonTree schemaTerm = new CommonTree(new CommonToken(67, name));
		schema.addChild(schemaTerm);
		schemaTerm.addChild(copyTree(payloadSchema));
		
		schema.addChild(new CommonTree(new CommonToken(66, "SUPPLEMENT")));
		
		// append DETECT
		CommonTree eventSpec = new CommonTree(new CommonToken(25, "DETECT"));
		eventDefinition.addChild(eventSpec);
		
			// append HEAD
			CommonTree head = new CommonTree(new CommonToken(39, "HEAD"));
			eventSpec.addChild(head);
			{
				// append TERM
				CommonTree constructTerm = copyTree(schemaTerm);
				head.addChild(constructTerm);
				
				// replace types with unique variables (with name as name space)
				CommonTree actionIdVariableNode = null;
				// For each type node, the parent's first child, expected to be that type, is
				// deleted and a fresh variable appended in its place; the variable that lands
				// under id is kept because action references are later tied to it.
				for (CommonTree type : collectTypes(constructTerm)){
					Tree parent = type.getParent();
					parent.deleteChild(0);
					
					CommonTree v = createVariableNode("for" + name);
					parent.addChild(v);// add replacement variable
					
					if (parent.getText().equals("id")){
						// memorize id for later
						actionIdVariableNode = v;
					}
				}
			
			// append BODY
			CommonTree body = new CommonTree(new CommonToken(12, "BODY"));
			eventSpec.addChild(body);
			{
				// append CONJUNCTION
				CommonTree conjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
				body.addChild(conjunction);
				
				// append query to parent initiated event
				CommonTree initEventQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
				conjunction.addChild(initEventQuery);
				{
					// append identifier
					CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
					initEventQuery.addChild(identifier);
					
					// append query
					CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
					initEventQuery.addChild(query);
					CommonTree initQueryTerm = copyTree(constructTerm);
					// The initiated query uses the same construct term, so the helper's variables,
					// the id among them, are bound by the parent's initiation event.
					initQueryTerm.getToken().setText(parentTerm.getText() + "$initiated");// query initiated part
					query.addChild(initQueryTerm);
					
					// append empty supplement
					CommonTree querySupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
					initEventQuery.addChild(querySupplement);
				}
				
				// append query to events described in succeeds / fails on block
				CommonTree eventQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
				conjunction.addChild(eventQuery);
				{
					// append identifier
					CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
					eventQuery.addChild(identifier);
					
					// append query
					CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
					eventQuery.addChild(query);
					
					// The block's first child is attached directly, not copied, so the rewriting
					// below changes that subtree in place.
					CommonTree specialQueryConjunctionOrDisjunction = (CommonTree) succeedsOnOrFailsOn.getChild(0);
					query.addChild(specialQueryConjunctionOrDisjunction);
					
					// append empty supplement
					CommonTree querySupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
					eventQuery.addChild(querySupplement);
					
					// copy of the initiated query whose payload only keeps the id
					CommonTree shortenedInitEventQuery = copyTree(initEventQuery);
					CommonTree shortenedInitEventQueryTermPayload = (CommonTree) shortenedInitEventQuery.getChild(1).getChild(0).getChild(0);
					// i advances only when a child is kept, because deleteChild shifts the
					// following children down one position.
					for (int i = 0; i < shortenedInitEventQueryTermPayload.getChildCount(); ){
						if (shortenedInitEventQueryTermPayload.getChild(i).getText().equals("id")){
							i++;
						}else{
							shortenedInitEventQueryTermPayload.deleteChild(i);
						}
					}
					
					// The returned map holds the event queries lying on a path from an action
					// reference up to eventQuery; eventQuery itself is in it exactly when the
					// block contains at least one reference.
					IdentityHashMap<CommonTree,Boolean> markedEventQueriesMap = resolveActionInstanceReferences(shortenedInitEventQuery, actionIdVariableNode, eventQuery, parentIdent, parentTerm, childActionIdentToIndexMap, childActionTerms);
					
					// The check applies only to blocks with at least one reference; a block
					// without any is accepted as it is.
					if (markedEventQueriesMap.get(eventQuery) != null && !exposesVariable(eventQuery, (actionIdVariableNode.getChild(0).getText()))){
						throw new RuntimeException("The query expressed by the succeeds / fails on block ( " + eventQuery.toStringTree() + " ) "
								+ "does not expose the required bindings.\nIf such a block contains an action instance reference in a disjunction every other query in the disjunction needs to\n"
								+ "contain an action instance reference (does not necessarily have to be the same) as well.\n"
								+ "If a conjunction contains a negated query that contains an action instance reference the conjunction also needs to contain\n"
								+ "a positive query that contains an action instance reference.");
					}
					
					// append empty supplement
					CommonTree supplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
					conjunction.addChild(supplement);
				}
			}
		}
		// Restores the caller's counter so its names continue where they left off.
		setNextNameId(nextId);
		
		return eventDefinition;
	}

	/**
	 * Breadth-first walk over the block's query that rewrites each action instance reference, an
	 * identifier node with text action, into a plain query on a renamed event. Parent references
	 * become name$initiated with their id bound to actionIdVariableNode; child references become
	 * childName$kind with a _composition term carrying the child index and that same variable.
	 * Supplements are not entered.
	 */
	private IdentityHashMap<CommonTree,Boolean> resolveActionInstanceReferences(
			CommonTree shortenedInitEventQuery,
			CommonTree actionIdVariableNode,
			CommonTree eventQuery, String parentIdent, CommonTree parentTerm,
			HashMap<String, Integer> childActionIdentToIndexMap,
			ArrayList<CommonTree> childActionTerms) {
		// eventQuery is the query to the events named in the succeeds / fails on block;
		// it does not contain the reference to the initiated event for the parent action
		IdentityHashMap<CommonTree,Boolean> ammendedGroupBysMap = new IdentityHashMap<>();
		IdentityHashMap<CommonTree,Boolean> markedEventQueriesMap = new IdentityHashMap<>();
		
		// traverse
		LinkedList<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(eventQuery);
		while (!nodeQueue.isEmpty()){
			CommonTree node = nodeQueue.remove();
			
			// Identifier nodes of the same type with text event are ordinary event identifiers and
			// are left alone.
			if (node.getType() == 41 && node.getText().equals("action")){
				markEventQueries(node, eventQuery, markedEventQueriesMap);
				
				String ident;
				if (node.getChildCount() > 0){
					ident = node.getChild(0).getText();
				}else{
					// without identifier the parent action is referenced
					ident = parentIdent;
				}
				
				// The reference's parent is the QUERY node: child 0 is the reference itself and
				// child 1 the queried term, whose text must be succeeded, initiated or failed.
				CommonTree query = (CommonTree) node.getParent();
				CommonTree term = (CommonTree) query.getChild(1);
				if (term.getText().equals("succeeded") || term.getText().equals("initiated") || term.getText().equals("failed")){
					// For the parent only initiated may be queried. Example: a reference to the
					// parent's initiated term, for a parent action move, becomes move$initiated.
					if (ident.equals(parentIdent)){
						if (term.getText().equals("succeeded") || term.getText().equals("failed")){
							throw new RuntimeException("Invalid referenced action event query: " + query.toStringTree() + ". " +
									"For this action (parent) you can only query for initiation.");
						}
						term.getToken().setText(parentTerm.getText() + "$" + term.getText());
						
						// replace id
						int payloadIndex = 0;
						for ( ; payloadIndex < term.getChildCount(); payloadIndex++){
							if (term.getChild(payloadIndex).getText().equals("payload")){
								break;
							}
						}
						
						// Cases for the parent's payload: an id holding a variable gets the shared
						// id variable and the old variable is unified with it in a LET; an empty
						// id just gets the variable; a payload without id is left unchanged; no
						// payload at all gets payload(id(variable)) created; an id holding
						// anything but a variable throws.
						if (payloadIndex < term.getChildCount()){
							CommonTree payloadTerm = (CommonTree) term.getChild(payloadIndex);
							int idIndex = 0;
							for ( ; idIndex < payloadTerm.getChildCount(); idIndex++){
								if (payloadTerm.getChild(idIndex).getText().equals("id")){
									break;
								}
							}
							
							if (idIndex < payloadTerm.getChildCount()){
								CommonTree idTerm = (CommonTree) payloadTerm.getChild(idIndex);
								if (idTerm.getChildCount() > 0){
									CommonTree c = (CommonTree) idTerm.getChild(0);
									if (c.getType() == 74){
										// The QUERY's parent is the enclosing event query, whose
										// last child is its supplement; the LET goes there.
										CommonTree par = (CommonTree) query.getParent();
										CommonTree supp = (CommonTree) par.getChild(par.getChildCount() - 1);
										
										CommonTree let = new CommonTree(new CommonToken(46, "LET"));
										// The LET must come first in the supplement; when it is
										// inserted into a non-empty supplement through the raw
										// list, indexes are refreshed.
										if (supp.getChildCount() == 0){
											supp.addChild(let);
										}else{
											supp.getChildren().add(0, let);
											supp.freshenParentAndChildIndexes();
										}
										
										idTerm.deleteChild(0);
										idTerm.addChild(copyTree(actionIdVariableNode));
										
										CommonTree unification = createUnificationNode(new CommonToken(11, "identifier"), copyTree(c), copyTree(actionIdVariableNode));
										let.addChild(unification);
									}else{
										throw new RuntimeException("Illegal leaf: " + idTerm.toStringTree());
									}
								}else{
									// simply add it
									idTerm.addChild(copyTree(actionIdVariableNode));
								}
							}
						}else{
							// init payload with id
							CommonTree payloadTerm = new CommonTree(new CommonToken(67, "payload"));
							term.addChild(payloadTerm);
							
							CommonTree idTerm = new CommonTree(new CommonToken(67, "id"));
							payloadTerm.addChild(idTerm);
							
							idTerm.addChild(copyTree(actionIdVariableNode));
							
							normalizeTerm(term);
						}
					}else{
						// ident != parentIdent
						Integer childIndex = childActionIdentToIndexMap.get(ident);
						// The identifier must belong to a child action of this specification,
						// otherwise the transformation stops with an exception naming it.
						if (childIndex == null){
							throw new RuntimeException("No action identifier " + ident + " found: " + query.toStringTree());
						}
						CommonTree childTerm = childActionTerms.get(childIndex);
						
						int payloadIndex = 0;
						for ( ; payloadIndex < term.getChildCount(); payloadIndex++){
							if (term.getChild(payloadIndex).getText().equals("payload")){
								break;
							}
						}
						
						// Example: a reference to child c with term grip querying succeeded
						// becomes grip$succeeded, and its payload gains _composition whose first
						// slot holds c's index and whose second holds the parent id variable
						// shared with the initiated query.
						term.getToken().setText(childTerm.getText() + "$" + term.getText());// set name of child
						CommonTree payloadTerm;
						if (payloadIndex < term.getChildCount()){
							payloadTerm = (CommonTree) term.getChild(payloadIndex);
						}else{
							payloadTerm = new CommonTree(new CommonToken(67, "payload"));
							term.addChild(payloadTerm);
							normalizeTerm(term);
						}
						
						// add composition with child index and parent id variable
						CommonTree composition = copyTree(actionCompositionAugmentationTerm);
						payloadTerm.addChild(composition);
						composition.getChild(0).setChild(0, new CommonTree(new CommonToken(52, Integer.toString(childIndex))));
						composition.getChild(1).setChild(0, copyTree(actionIdVariableNode));

						normalizeTerm(payloadTerm);
					}
					
					// if the event query identifier occurs in a group by clause of the enclosing
					// conjunction, the id variable is added to that group by clause
					if (query.getParent().getChild(0).getChildCount() > 0){
						CommonTree eventQueryIdentifier = (CommonTree) query.getParent().getChild(0);
						
						CommonTree composition = (CommonTree) query.getParent().getParent();
						if (composition.getType() == 19){
							CommonTree supplement = (CommonTree) composition.getChild(composition.getChildCount() - 1);
							
							// traverse all aggregations (group by clause is the first child)
							for (int i = 0; i<supplement.getChildCount(); i++){
								CommonTree aggregation = (CommonTree) supplement.getChild(i);
								if (aggregation.getType() == 6){
									CommonTree groupBy = (CommonTree) aggregation.getChild(0);
									
									if (ammendedGroupBysMap.get(groupBy) == null){
										for (int j = 0; j < groupBy.getChildCount(); j++){
											if(treesEqual((CommonTree) groupBy.getChild(j), eventQueryIdentifier)){
												groupBy.addChild(copyTree(actionIdVariableNode));
												ammendedGroupBysMap.put(groupBy, true);
												break;
											}
										}
									}
								}
							}
						}
					}
					
					// Removing the reference leaves the QUERY holding only the rewritten term.
					query.deleteChild(0);
				}else{
					throw new RuntimeException("Invalid referenced action event query: " + query.toStringTree());
				}
			}
			
			// Children are enqueued last to first, so siblings are visited in reverse order;
			// supplement nodes, which hold LETs and conditions, are never entered.
			if (node.getChildCount() > 0){
				for (int i = node.getChildCount() - 1; i >= 0; i--){
					CommonTree child = (CommonTree) node.getChild(i);
					
					if (child.getType() != 66){// do not traverse supplements
						nodeQueue.add(child);
					}
				}
			}
		}
		
		return markedEventQueriesMap;
	}

	/**
	 * Walk upwards the tree starting with node
	 * until the node is the parent of stopNode,
	 * thereby marking every event query on the
	 * upwards path.
	 */
	private void markEventQueries(CommonTree node, CommonTree stopNode, IdentityHashMap<CommonTree, Boolean> markedEventQueriesMap) {
		// The walk stops at eventQuery's parent, so eventQuery itself is marked; it ends early at
		// an already marked node, whose ancestors an earlier walk covered. Only EVENT_QUERY nodes,
		// type 30, are recorded.
		for ( ; node != stopNode.getParent(); node = (CommonTree) node.getParent()){
			if (markedEventQueriesMap.get(node) != null){
				break;
			}

			if (node.getType() == 30){
				markedEventQueriesMap.put(node, true);
			}
		}
	}
	
	/**
	 * Results are keyed by node identity; the map is a field that is not cleared, so results stay
	 * across blocks and across apply calls.
	 */
	private IdentityHashMap<CommonTree,Boolean> exposedVariableMemoizationMap = new IdentityHashMap<>();
	/**
	 * Decides whether variableName is bound by eventQuery from its query content: a single term
	 * binds it if a VARIABLE with that name occurs anywhere outside supplements; a conjunction if
	 * any positive member does; a disjunction only if every positive member does. Negated members
	 * and supplements never count. Example: a disjunction of q1 and q2 where only q1 mentions the
	 * variable returns false.
	 */
	private boolean exposesVariable(CommonTree eventQuery, String variableName) {
		Boolean temp = exposedVariableMemoizationMap.get(eventQuery);
		if (temp != null){
			return temp.booleanValue();
		}
		
		CommonTree termConjunctionOrDisjunction = (CommonTree) eventQuery.getChild(1).getChild(0);
		
		if (termConjunctionOrDisjunction.getType() == 67){
			// find occurrences of this variable in this event
			LinkedList<CommonTree> nodeQueue = new LinkedList<CommonTree>();
			nodeQueue.add(termConjunctionOrDisjunction);
			while (!nodeQueue.isEmpty()){
				CommonTree node = nodeQueue.remove();
				if (node.getType() == 74){
					if (node.getChild(0).getText().equals(variableName)){
						exposedVariableMemoizationMap.put(node, true);
						return true;
					}
				}
				for (int i = 0; i < node.getChildCount(); i++){
					CommonTree child = (CommonTree) node.getChild(i);
					if (child.getType() != 66){
						nodeQueue.add(child);
					}
				}
			}
		}else if (termConjunctionOrDisjunction.getType() == 19){
			// if one case exposes the variable the
			// conjunction does as well
			for (int i =0; i < termConjunctionOrDisjunction.getChildCount(); i++){
				CommonTree c = (CommonTree) termConjunctionOrDisjunction.getChild(i);
				if (c.getType() != 51 && c.getType() != 66){
					if (exposesVariable(c, variableName)){
						exposedVariableMemoizationMap.put(eventQuery, true);
						return true;
					}
				}
			}
		}else if (termConjunctionOrDisjunction.getType() == 26){
			// if one case does not expose the variable the
			// disjunction does not as well
			boolean exposedInAll = true;
			for (int i =0; i < termConjunctionOrDisjunction.getChildCount(); i++){
				CommonTree c = (CommonTree) termConjunctionOrDisjunction.getChild(i);
				if (c.getType() != 51 && c.getType() != 66){
					if (!exposesVariable(c, variableName)){
						exposedInAll = false;
					}
				}
			}
			
			if (exposedInAll){
				exposedVariableMemoizationMap.put(eventQuery, true);
				return true;
			}
		}
		
		// Any other shape, and a term in which the variable is not found, ends up recorded as
		// false.
		exposedVariableMemoizationMap.put(eventQuery, false);
		return false;
	}

	/**
	 * Collect all type nodes below the given term.
	 */
	private List<CommonTree> collectTypes(CommonTree term) {
		// Depth-first preorder walk: children are pushed last to first, so nodes of type 11 or 16
		// are collected in left-to-right tree order.
		ArrayList<CommonTree> nodes = new ArrayList<>();
		
		Stack<CommonTree> nodeStack = new Stack<CommonTree>();
		nodeStack.add(term);
		while (!nodeStack.isEmpty()){
			CommonTree node = nodeStack.pop();
			if (node.getType() == 11 || node.getType() == 16){
				nodes.add(node);
			}
			if (node.getChildCount() > 0){
				for (int i = node.getChildCount() - 1; i >= 0; i--){
					CommonTree child = (CommonTree) node.getChild(i);
					nodeStack.push(child);
				}
			}
		}
		
		return nodes;
	}
	
	/**
	 * Generates the DO rules that start the child actions of one specification and inserts them
	 * right after its definition: children without explicit dependency share one rule, and each
	 * dependent child gets its own rule carrying dependency queries. Example: children a (0), b
	 * (1), c (2), with one constraint making c wait for a, give one rule executing a and b
	 * followed by one rule for c.
	 */
	private void translateComposition(CommonTree actionSpecification, String parentIdent, CommonTree parentTerm, HashSet<String> actionIdentSet,
			CommonTree execConstraints, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms) {
		int nextId = getNextNameId();
		resetNextNameId();
		
		// calculate dependencies
		HashMap<String, List<ActionExecutionDependency>> identToDependenciesMap = calculateDependencies(parentIdent, actionIdentSet, execConstraints, childActionIdentToIndexMap, childActionTerms);
		
		// definitions
		CommonTree defs = (CommonTree) actionSpecification.getParent().getParent();
		
		// we add new defs next to the definition in which the
		// action specification was placed.
		int addIndex = actionSpecification.getParent().getChildIndex() + 1;
		
		// first bundle the executions that do not wait for any other action
		// into one rule.
		ArrayList<Integer> bundledExecutions = new ArrayList<>();
		// HashMap key order is unspecified, hence the sort; the lowest index goes into the rule
		// head through createReactiveRule and the others are appended to its CONCURRENT node.
		for (String ident : childActionIdentToIndexMap.keySet()){
			if (identToDependenciesMap.get(ident).isEmpty()){
				int index = childActionIdentToIndexMap.get(ident).intValue();
				bundledExecutions.add(index);
			}
		}
		Collections.sort(bundledExecutions);
		if (!bundledExecutions.isEmpty()){
			// first one written directly in rule description
			// all others just as child actions of the concurrent term!
			CommonTree parentActionIdVariableNode = createVariableNode();
			resetNextNameId();
			int index = bundledExecutions.get(0);
			CommonTree reactiveRule = createReactiveRule(parentActionIdVariableNode, parentIdent, parentTerm, childActionTerms.get(index), index);
			
			CommonTree annotation = null;
			if (EMIT_ANNOTATIONS){
				annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
				reactiveRule.addChild(annotation);
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of bundled action execution " + childActionTerms.get(index).getText() + " within action specification for action " + parentTerm.getText() + ".\"")));
			}
			
			defs.getChildren().add(addIndex, reactiveRule);
			addIndex++;
			CommonTree concurrent = (CommonTree) reactiveRule.getChild(1).getChild(0);
			// Each further bundled child receives the same _composition augmentation that
			// createReactiveRule gives the first, tied to this rule's parent id variable; the term
			// node itself is attached, not a copy.
			for (int i = 1; i < bundledExecutions.size(); i++){
				index = bundledExecutions.get(i);
				CommonTree term = childActionTerms.get(index);
				CommonTree actionEx = new CommonTree(new CommonToken(5, "ACTION_EXECUTION"));
				concurrent.addChild(actionEx);
				actionEx.addChild(term);
				
				// while at it add the '_composition' term
				CommonTree composition = copyTree(actionCompositionAugmentationTerm);
				term.addChild(composition);
				normalizeTerm(term);
				
				composition.getChild(0).setChild(0, new CommonTree(new CommonToken(52, Integer.toString(index))));
				composition.getChild(1).setChild(0, copyTree(parentActionIdVariableNode));
				
				if (EMIT_ANNOTATIONS){
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of bundled action execution " + term.getText() + " within action specification for action " + parentTerm.getText() + ".\"")));
				}
			}
		}
		
		// now consider rules for the remaining actions!
		ArrayList<Integer> ruleIndexes = new ArrayList<>();
		HashMap<Integer,CommonTree> indexToRuleMap = new HashMap<>();
		for (String ident : childActionIdentToIndexMap.keySet()){
			if (!identToDependenciesMap.get(ident).isEmpty()){
				CommonTree parentActionIdVariableNode = createVariableNode();
				resetNextNameId();
				int index = childActionIdentToIndexMap.get(ident).intValue();
				CommonTree reactiveRule = createReactiveRule(parentActionIdVariableNode, parentIdent, parentTerm, childActionTerms.get(index), index);
			
				// Rules are buffered with their index and inserted only after the loop, sorted,
				// because the key order they were built in is unspecified.
				ruleIndexes.add(index);// buffer index
				indexToRuleMap.put(index, reactiveRule);// buffer rule
				
				appendDependencyInformation(parentIdent, reactiveRule, ident, identToDependenciesMap.get(ident), childActionIdentToIndexMap, childActionTerms);
				
				if (EMIT_ANNOTATIONS){
					CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
					reactiveRule.addChild(annotation);
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
					annotation.addChild(new CommonTree(new CommonToken(64, "\"Translation of action execution " + childActionTerms.get(index).getText() + " (action "+ ident + ") within action specification for action " + parentTerm.getText() + ".\"")));
				}
			}
		}
		// insert the rules ordered by action index
		Collections.sort(ruleIndexes);
		// They follow the bundled rule, so the inserted block reads bundled rule, then dependent
		// rules by ascending child index.
		for (Integer index : ruleIndexes){
			defs.getChildren().add(addIndex, indexToRuleMap.get(index));
			addIndex++;
		}
		
		defs.freshenParentAndChildIndexes();
		setNextNameId(nextId);
	}
	
	/**
	 * Appends dependency information to the passed reactiveRule: a negated
	 * query for the initiation of the action to execute (constrained by
	 * the wait constraints) and queries for the events the action depends on.
	 */
	private void appendDependencyInformation(String parentIdent, CommonTree reactiveRule, String actionToExecuteIdent, List<ActionExecutionDependency> dependencies, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms){
		// Relies on the layout built by createReactiveRule: BODY, then CONJUNCTION, whose first
		// child is the parent's initiated query with an id term in its payload.
		CommonTree outerConjunction = (CommonTree) reactiveRule.getChild(0).getChild(0);
		CommonTree parentBeginQuery = (CommonTree) outerConjunction.getChild(0);// dependency queries are inserted after this query
		
		CommonTree parentBeginQueryTerm = (CommonTree) parentBeginQuery.getChild(1).getChild(0);
		CommonTree parentBeginQueryPayload = (CommonTree) parentBeginQueryTerm.getChild(0);
		CommonTree parentPayloadId = null;
		for (int i = 0; i < parentBeginQueryPayload.getChildCount(); i++){
			if (parentBeginQueryPayload.getChild(i).getText().equals("id")){
				parentPayloadId = (CommonTree) parentBeginQueryPayload.getChild(i);
			}
		}
		CommonTree parentActionIdVariableNode = (CommonTree) parentPayloadId.getChild(0);
		
		// The negation is inserted at this index without advancing it, so dependency queries
		// inserted later at the same index land in front of it; the conjunction ends up as parent
		// begin, dependency queries in order, negation, supplement.
		int addIndex = parentBeginQuery.getChildIndex() + 1;
		{
			// base dependency: negated begin of action that has to be performed

			// append NEGATION term
			CommonTree negation = new CommonTree(new CommonToken(51, "NEGATION"));
			outerConjunction.getChildren().add(addIndex, negation);
			{
				// append QUERY
				CommonTree negationQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
				negation.addChild(negationQuery);
				{
					// append event identifier
					CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
					negationQuery.addChild(identifier);
					{
						CommonTree idToken = new CommonTree(new CommonToken(40, actionToExecuteIdent + "_begin"));
						identifier.addChild(idToken);
					}

					// append QUERY
					CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
					negationQuery.addChild(query);
					{
						String actionToExecuteName = childActionTerms.get(childActionIdentToIndexMap.get(actionToExecuteIdent).intValue()).getText(); 
						// Example: child c with index 2 and term grip gives a query identified
						// c_begin on grip$initiated whose payload is _composition(2, parent id
						// variable).
						CommonTree term = new CommonTree(new CommonToken(67, actionToExecuteName + "$initiated"));
						query.addChild(term);
						
						CommonTree negationQueryPayload = new CommonTree(new CommonToken(67, "payload"));
						term.addChild(negationQueryPayload);
						
						// add composition with respective action index and parent ID variable
						CommonTree composition = copyTree(actionCompositionAugmentationTerm);
						negationQueryPayload.addChild(composition);
						
						composition.getChild(0).setChild(0, new CommonTree(new CommonToken(52, Integer.toString(childActionIdentToIndexMap.get(actionToExecuteIdent)))));
						composition.getChild(1).setChild(0, copyTree(parentActionIdVariableNode));
					}
					
					// append empty SUPPLEMENT
					CommonTree querySupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
					negationQuery.addChild(querySupplement);
				}
				
				// append supplement
				CommonTree negationSupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
				negation.addChild(negationSupplement);
				{
					// append conjunction of all wait constraints.
					CommonTree negationSupplementCondition = new CommonTree(new CommonToken(18, "CONDITION"));
					negationSupplement.addChild(negationSupplementCondition);
					
					CommonTree negationSupplementConjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
					negationSupplementCondition.addChild(negationSupplementConjunction);
					
					HashSet<String> addedBeginDependencyQueries = new HashSet<>();
					HashSet<String> addedEndDependencyQueries = new HashSet<>();
					for (ActionExecutionDependency dependency : dependencies){
						// the begin of the parent is already queried above
						if (!dependency.getDependsOn().equals(parentIdent)){
							// at most one dependency query is generated
							// for each referenced action and time point.
							if (dependency.getSuccess() && !addedEndDependencyQueries.contains(dependency.getDependsOn())){
								CommonTree depQuery = createDependencyQuery(dependency.getDependsOn(), dependency.getSuccess(), parentActionIdVariableNode, childActionIdentToIndexMap, childActionTerms);
								addedEndDependencyQueries.add(dependency.getDependsOn());
								outerConjunction.getChildren().add(addIndex, depQuery);// insert inside the outer conjunction
								addIndex++;// incrementing so that we keep the order of the dependencies
							}else if (!dependency.getSuccess() && !addedBeginDependencyQueries.contains(dependency.getDependsOn())){
								CommonTree depQuery = createDependencyQuery(dependency.getDependsOn(), dependency.getSuccess(), parentActionIdVariableNode, childActionIdentToIndexMap, childActionTerms);
								addedBeginDependencyQueries.add(dependency.getDependsOn());
								outerConjunction.getChildren().add(addIndex, depQuery);// insert inside the outer conjunction
								addIndex++;// incrementing so that we keep the order of the dependencies
							}
						}
						
						// A condition is added for every dependency, repeats and waits on the
						// parent's begin included; the parent's identifier parentIdent_begin is
						// the one createReactiveRule gave the first query.
						CommonTree negationConstraint = createConstraint(actionToExecuteIdent + "_begin", dependency);
						negationSupplementConjunction.addChild(negationConstraint);
					}
					
				}
			}

		}
		
		outerConjunction.freshenParentAndChildIndexes();
	}

	/**
	 * Builds end of the child's begin event minus end of the referenced event, compared with the
	 * stored wait duration; strictness is flipped, so a parsed < yields <= and a parsed <= yields
	 * <. Example: end(a) - begin(c) < -5 is stored with wait 5, the operand of the minus, and
	 * gives end(c_begin) - end(a_end) <= 5.
	 */
	private CommonTree createConstraint(String negatedEventQueryIdentifier,
			ActionExecutionDependency dependency) {
		String rel = dependency.getStrict() ? "<=" : "<";
		CommonTree constraint = new CommonTree(new CommonToken(10, rel));
		
		CommonTree left = new CommonTree(new CommonToken(9, "-"));
		constraint.addChild(left);
		
		CommonTree leftLeft = new CommonTree(new CommonToken(45, "end"));
		left.addChild(leftLeft);
		CommonTree leftLeftIdentifier = new CommonTree(new CommonToken(41, "event"));
		leftLeft.addChild(leftLeftIdentifier);
		leftLeftIdentifier.addChild(new CommonTree(new CommonToken(40, negatedEventQueryIdentifier)));
		
		CommonTree leftRight = new CommonTree(new CommonToken(45, "end"));
		left.addChild(leftRight);
		CommonTree leftRightIdentifier = new CommonTree(new CommonToken(41, "event"));
		leftRight.addChild(leftRightIdentifier);
		String suffix = dependency.getSuccess() ? "_end" : "_begin";
		leftRightIdentifier.addChild(new CommonTree(new CommonToken(40, dependency.getDependsOn() + suffix)));
		
		CommonTree right = dependency.getWaitDuration();
		constraint.addChild(right);
		
		return constraint;
	}

	/**
	 * Builds the positive query on a referenced child's success (identifier ident_end, event
	 * name$succeeded) or initiation (ident_begin, name$initiated) for the same parent id; these
	 * identifiers are the ones createConstraint refers to, and actionIdent must be a child
	 * identifier.
	 */
	private CommonTree createDependencyQuery(String actionIdent, boolean success, CommonTree parentActionIdVariableNode, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms) {
		// append EVENT_QUERY
		CommonTree dependencyQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
		{
			// append event identifier
			CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
			dependencyQuery.addChild(identifier);
			{
				String suffix = success ? "_end" : "_begin";
				CommonTree idToken = new CommonTree(new CommonToken(40, actionIdent + suffix));
				identifier.addChild(idToken);
			}
			
			// append QUERY
			CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
			dependencyQuery.addChild(query);
			{
				String actionToExecuteName = childActionTerms.get(childActionIdentToIndexMap.get(actionIdent).intValue()).getText(); 
				String suffix = success ? "$succeeded" : "$initiated";
				CommonTree term = new CommonTree(new CommonToken(67, actionToExecuteName + suffix));
				query.addChild(term);
				
				CommonTree negationQueryPayload = new CommonTree(new CommonToken(67, "payload"));
				term.addChild(negationQueryPayload);
				
				// add composition with respective action index and parent ID variable
				CommonTree composition = copyTree(actionCompositionAugmentationTerm);
				negationQueryPayload.addChild(composition);
				
				composition.getChild(0).setChild(0, new CommonTree(new CommonToken(52, Integer.toString(childActionIdentToIndexMap.get(actionIdent)))));
				composition.getChild(1).setChild(0, copyTree(parentActionIdVariableNode));
			}
			
			// append empty SUPPLEMENT
			CommonTree querySupplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
			dependencyQuery.addChild(querySupplement);
		}
		
		return dependencyQuery;
	}

	/**
	 * Builds a DO rule whose body queries the parent's initiation as parentIdent_begin, with a
	 * payload copied from the parent term minus its first _composition child plus an id term
	 * holding the parent id variable, and whose head executes childTerm inside CONCURRENT,
	 * augmented with _composition(childIndex, parent id variable).
	 */
	private CommonTree createReactiveRule(CommonTree parentActionIdVariableNode, String parentIdent, CommonTree parentTerm, CommonTree childTerm, int childIndex) {
		// append reactive rule for initiation of this action
		CommonTree rule = new CommonTree(new CommonToken(27, "DO"));
		{
			// append BODY
			CommonTree body = new CommonTree(new CommonToken(12, "BODY"));
			rule.addChild(body);
			{
				// append CONJUNCTION
				CommonTree conjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
				body.addChild(conjunction);
				{
					// append query for the initiation of the parent action
					CommonTree eventQuery = new CommonTree(new CommonToken(30, "EVENT_QUERY"));
					conjunction.addChild(eventQuery);
					{
						// append event identifier
						CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
						eventQuery.addChild(identifier);
						{
							CommonTree idToken = new CommonTree(new CommonToken(40, parentIdent + "_begin"));
							identifier.addChild(idToken);
						}
						
						// append QUERY
						CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
						eventQuery.addChild(query);
						{
							CommonTree parentBeginQueryTerm = new CommonTree(new CommonToken(67, parentTerm.getText() + "$initiated"));
							query.addChild(parentBeginQueryTerm);
							
							// use the terms of the parent action as payload
							CommonTree parentBeginQueryPayload = copyTree(parentTerm);
							parentBeginQueryTerm.addChild(parentBeginQueryPayload);
							parentBeginQueryPayload.getToken().setText("payload");
							
							// Only the first _composition child is removed; the loop breaks right
							// after deleting it.
							for (int i = 0; i < parentBeginQueryPayload.getChildCount(); i++){
								if (parentBeginQueryPayload.getChild(i).getText().equals("_composition")){
									parentBeginQueryPayload.deleteChild(i);
									break;
								}
							}
							
							CommonTree parentPayloadId = new CommonTree(new CommonToken(67, "id"));
							parentBeginQueryPayload.addChild(parentPayloadId);
							normalizeTerm(parentBeginQueryPayload);
							
							// The variable is attached after normalizeTerm, directly to the id
							// node created above.
							parentPayloadId.addChild(copyTree(parentActionIdVariableNode));
						}
					
						// append EMPTY query supplement
						CommonTree supplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
						eventQuery.addChild(supplement);
					}
					
					// append EMPTY conjunction supplement
					CommonTree supplement = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
					conjunction.addChild(supplement);
				}
			}
			
			// append HEAD
			CommonTree head = new CommonTree(new CommonToken(39, "HEAD"));
			rule.addChild(head);
			{
				// append CONCURRENT
				CommonTree concurrent = new CommonTree(new CommonToken(17, "CONCURRENT"));
				head.addChild(concurrent);
				{
					// append ACTION_EXECUTION
					CommonTree actionEx = new CommonTree(new CommonToken(5, "ACTION_EXECUTION"));
					concurrent.addChild(actionEx);
					
					// childTerm is attached itself, not copied, and receives the _composition
					// term, so the node held in childActionTerms is changed as well.
					actionEx.addChild(childTerm);
					
					// while at it add the '_composition' term
					CommonTree composition = copyTree(actionCompositionAugmentationTerm);
					childTerm.addChild(composition);
					normalizeTerm(childTerm);
					
					composition.getChild(0).setChild(0, new CommonTree(new CommonToken(52, Integer.toString(childIndex))));
					composition.getChild(1).setChild(0, copyTree(parentActionIdVariableNode));
				}
			}
		}
		return rule;
	}

	/**
	 * Builds a graph over time points, begin and end of the parent and of each child, from the
	 * parsed execution constraints, checks each constraint's shape and that the graph has no
	 * cycle, and returns for each child identifier its list of explicit dependencies, empty when
	 * it has none. Throws on a malformed constraint, on a wait for the end of an action without
	 * declared success, and on a cycle.
	 */
	private HashMap<String, List<ActionExecutionDependency>> calculateDependencies(String parentIdent, HashSet<String> actionIdentSet, 
			CommonTree execConstraints, HashMap<String, Integer> childActionIdentToIndexMap, ArrayList<CommonTree> childActionTerms) {
		HashMap<String,List<ActionExecutionDependency>> actionDependencies = new HashMap<String,List<ActionExecutionDependency>>();
		
		// we construct a dependency graph for the controllable time points (begin and end of each action)
		ArrayList<Integer>[] timePointDependencies = new ArrayList[2 * actionIdentSet.size()];
		HashMap<String, Integer> identToBeginIndexMap = new HashMap<String, Integer>();
		HashMap<String, Integer> identToEndIndexMap = new HashMap<String, Integer>();
		String[] indexToNames = new String[timePointDependencies.length];
		
		timePointDependencies[0] = new ArrayList<Integer>();
		identToBeginIndexMap.put(parentIdent, 0);
		timePointDependencies[1] = new ArrayList<Integer>();
		identToEndIndexMap.put(parentIdent, 1);
		int index = 2;
		for (String ident : actionIdentSet){
			if (!ident.equals(parentIdent)){
				timePointDependencies[index] = new ArrayList<Integer>();
				identToBeginIndexMap.put(ident, index);
				timePointDependencies[index + 1] = new ArrayList<Integer>();
				identToEndIndexMap.put(ident, index + 1);
				
				indexToNames[index] = "begin(" + ident + ")";
				indexToNames[index + 1] = "end(" + ident + ")";
				
				// end depends on begin
				timePointDependencies[index + 1].add(index);
				// begin depends on begin of the parent
				timePointDependencies[index].add(0);
				actionDependencies.put(ident, new ArrayList<ActionExecutionDependency>());// init with empty dependencies as default!
				index += 2;
			}
		}
		// specify parsed constraints on controllable time points:
		for (int i = 0; i < execConstraints.getChildCount(); i++){
			CommonTree constraint = (CommonTree) execConstraints.getChild(i);
			
			if (constraint.getType() == 10){
				if (!constraint.getText().equals("<") && !constraint.getText().equals("<=")){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				
				CommonTree left = (CommonTree) constraint.getChild(0);
				CommonTree right = (CommonTree) constraint.getChild(1);
				
				// The right side is the wait duration: either a unary minus over a type 28 node,
				// where only the operand is kept, or a type 28 node each of whose children has a
				// first child whose text, read as an integer, is at most 0. Example: a component
				// with text 3 is rejected, one with 0 passes; non-integer text makes
				// Integer.valueOf throw.
				if (right.getText().equals("-")){
					if (right.getChildCount() > 1){
						throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
					}
					right = (CommonTree) right.getChild(0);
					if (right.getType() != 28){
						throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
					}
				}else{
					if (right.getType() != 28){
						throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
					}else{
						for (int j = 0; j < right.getChildCount(); j++){
							if (Integer.valueOf(right.getChild(j).getChild(0).getText()) > 0){
								throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
							}
						}
					}
					
				}
				
				// The left side must be a difference of two time points.
				if (!left.getText().equals("-")){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				
				// left left is the end or begin of an action (not the end of the parent),
				// left right is the begin of a child action
				if (left.getChildCount() < 2){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				CommonTree leftLeft = (CommonTree) left.getChild(0);
				// The left point must be a begin or end of an action reference and not the end of
				// the parent; any text other than end on such a node is taken as begin.
				if ( leftLeft.getType() != 45
						|| leftLeft.getChild(0).getType() != 41
						|| !leftLeft.getChild(0).getText().equals("action")
						|| (leftLeft.getText().equals("end") && leftLeft.getChild(0).getChild(0).getText().equals(parentIdent))
						){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				
				CommonTree leftRight = (CommonTree) left.getChild(1);
				// The right point must be the begin of an action other than the parent.
				if (    leftRight.getType() != 45
						|| leftRight.getText().equals("end") 
						|| leftRight.getChild(0).getType() != 41
						|| !leftRight.getChild(0).getText().equals("action")
						|| (leftRight.getChild(0).getChild(0).getText().equals(parentIdent))
						){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				
				boolean dependsOnSuccess = false;
				String leftLeftActionIdent = leftLeft.getChild(0).getChild(0).getText();
				int leftLeftTimePoint;
				if (leftLeft.getText().equals("end")){
					leftLeftTimePoint = identToEndIndexMap.get(leftLeftActionIdent).intValue();
					dependsOnSuccess = true;
				}else{
					leftLeftTimePoint = identToBeginIndexMap.get(leftLeftActionIdent).intValue();
				}
				String leftRightActionIdent = leftRight.getChild(0).getChild(0).getText();
				int leftRightTimePoint = identToBeginIndexMap.get(leftRightActionIdent).intValue();
				
				if (!actionIdentSet.contains(leftLeftActionIdent) || !actionIdentSet.contains(leftRightActionIdent)){
					throw new RuntimeException("Invalid execution constraint (" + constraint.toStringTree() + ").");
				}
				
				// Edge direction: the begin of the right action depends on the left time point.
				// Example: end(a) - begin(c) < -5 adds a's end slot to the list of c's begin slot.
				timePointDependencies[leftRightTimePoint].add(leftLeftTimePoint);
				
				boolean dependsOnStrict = constraint.getText().equals("<");
				
				// waiting on the end of an action requires its success to be specified
				if (dependsOnSuccess){
					// dependsOnSuccess is only set for an end, and the parent's end is rejected
					// above, so this identifier is a child with an index.
					int tempIndex = childActionIdentToIndexMap.get(leftLeftActionIdent).intValue();
					String tempName = childActionTerms.get(tempIndex).getText();
					if (!actionsWithSuccessSpecificationSet.contains(tempName)){
						throw new RuntimeException("Futile wait detected due to constraint ("
								+ constraint.toStringTree() + "). Success of action " + tempName + " is not specified.");
					}
				}
				
				// Recorded under the waiting child; every child got an empty list when the slots
				// were created.
				actionDependencies.get(leftRightActionIdent).add(new ActionExecutionDependency(leftLeftActionIdent, dependsOnSuccess, dependsOnStrict, right));
			}
		}
		
		// check for cycles!
		ArrayList<Integer> detectedCycles = new ArrayList<Integer>();
		// From each time point a breadth-first walk follows its dependencies, and reaching the
		// start point again records it. visited is set on removal, so a point can be enqueued more
		// than once. Example: end(a) - begin(b) and end(b) - begin(a) lead from begin(b) to
		// end(a), begin(a), end(b) and back to begin(b).
		for (int i = 0; i < timePointDependencies.length; i++){
			boolean[] visited = new boolean[timePointDependencies.length];
			
			Queue<Integer> indexQueue = new LinkedList<Integer>();
			for (int j : timePointDependencies[i]){
				indexQueue.add(j);
			}
			
			outer : while (!indexQueue.isEmpty()){
				int ix = indexQueue.remove();
				visited[ix] = true;
				if (ix == i){
					detectedCycles.add(i);
					break outer;
				}
				if (timePointDependencies[ix].size() > 0){
					for (int j : timePointDependencies[ix]){
						if (!visited[j]){
							indexQueue.add(j);
						}
					}
				}
			}
		}
		// Only begin points are named in the message; end points found on a cycle are left out.
		if (!detectedCycles.isEmpty()){
			StringBuffer cyclesDetectedMessage = new StringBuffer("Cycles detected for controllable time points: ");
			for (int i : detectedCycles){
				if (identToBeginIndexMap.containsValue(i)){
					cyclesDetectedMessage.append(indexToNames[i]);
					cyclesDetectedMessage.append(" ");
				}
			}

			throw new RuntimeException(cyclesDetectedMessage.toString());
		}
		
		return actionDependencies;
	}

	/**
	 * One parsed constraint seen from the waiting child: the identifier waited for, whether its
	 * end (true) or begin is meant, whether the relation was < (strict), and the wait duration
	 * subtree used as right side by createConstraint.
	 */
	private class ActionExecutionDependency {
		private String dependsOn;
		private boolean success;
		private boolean strict;
		private CommonTree waitDuration;
		
		ActionExecutionDependency(String dependsOn, boolean success, boolean strict, CommonTree waitDuration){
			this.dependsOn = dependsOn;
			this.success = success;
			this.strict = strict;
			this.waitDuration = waitDuration;
		}
		
		public String getDependsOn(){
			return this.dependsOn;
		}
		
		public boolean getSuccess(){
			return this.success;
		}
		
		public boolean getStrict(){
			return this.strict;
		}
		
		public CommonTree getWaitDuration(){
			return this.waitDuration;
		}
	}
}
