/*
 * Prepares a fixed augmentation term once per instance and clears the set of already augmented
 * action names. It then adds provenance information to every action reference in the concurrent
 * part of each reactive rule's head. The first time an action name is seen, its action schema is
 * augmented through addActionCompositionInformation and the name is recorded in that set. Every
 * reference then gets its own copy of the parsed term appended and normalized. The copy's two
 * children receive the reference's position and a zero.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

public class ReactiveRuleActionExecutionProvenanceInfoAugmentation extends Transformation {	
	public ReactiveRuleActionExecutionProvenanceInfoAugmentation() {
		// Each desugaring augments the actions of its own program.
		actionCompositionAugmentedActionSet.clear();
		// The term is parsed only here and serves as a template: apply never changes it directly,
		// only copies of it.
		ANTLRStringStream stream = new ANTLRStringStream(compositionAugmentationTermString);
		DuraLexer lexer = new DuraLexer(stream);
		CommonTokenStream tokens = new  CommonTokenStream(lexer);
		DuraParser parser = new DuraParser(tokens);
		
		try {			
			actionCompositionAugmentationTerm = (CommonTree)parser.internalSchemaDefinition().getTree();
			
			normalizeTerm(actionCompositionAugmentationTerm);
		} catch (RecognitionException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void apply(CommonTree tree) {		
		for (CommonTree reactiveRule : collectReactiveRuleNodes(tree)) {
			CommonTree head = (CommonTree)reactiveRule.getChild(1);
			
			// children:
			//  0: CONCURRENT
			//  1: TEMPORAL 
			
			CommonTree concurrent = (CommonTree)head.getChild(0);
			
			if (EMIT_ANNOTATIONS) {
				CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));

				reactiveRule.addChild(annotation);

				annotation.addChild(new CommonTree(new CommonToken(64,
					"\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
				annotation.addChild(new CommonTree(new CommonToken(64,
					"\"Addition of composition-provenance information to action executions in reactive rule " + reactiveRule.toStringTree() + ".\"")));
			}
			
			// The index i also sets the position number written into this reference's copy below.
			for (int i = 0; i < concurrent.getChildCount(); i++) {
				CommonTree child = (CommonTree)concurrent.getChild(i);
				
				CommonTree childTerm = (CommonTree)child.getChild(0);
				
				String childActionName = childTerm.getText();
				
				// An action referenced by several rules, or several times in one rule, has its
				// schema augmented only once in this desugaring. The augmentation term is still
				// appended to every reference.
				if (!actionCompositionAugmentedActionSet.contains(childActionName)) {
					addActionCompositionInformation(tree, childActionName);
					
					actionCompositionAugmentedActionSet.add(childActionName);
					
					if (EMIT_ANNOTATIONS) {
						CommonTree actionDefinition = (CommonTree)explicitActionSchemataMap.get(childActionName)
								.getParent().getParent(); //should be 'ACTION_DEFINITION' node
						CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));

						actionDefinition.addChild(annotation);

						annotation.addChild(new CommonTree(new CommonToken(64,
							"\"Result of transformation " + this.getClass().getSimpleName() + ".\"")));
						annotation.addChild(new CommonTree(new CommonToken(64,
							"\"Addition of composition-provenance information to schema of this action due to reactive rule " + reactiveRule.toStringTree() + ".\"")));
					}
				}
				
				// Each reference gets a fresh copy because setChild below writes a different
				// number into each one. With three concurrent children, i = 0, 1, 2 yields -3, -2,
				// -1.
				CommonTree composition = copyTree(actionCompositionAugmentationTerm);
				
				childTerm.addChild(composition);

				normalizeTerm(childTerm);
				
				// This numbering scheme corresponds to the position in the
				// concurrent compositions of the action reference nodes,
				// counted from the end
				
				composition.getChild(0).setChild(0, new CommonTree(new CommonToken(
						52, Integer.toString(i - concurrent.getChildCount()))));
				// The first child of the second child is always set to 0, whatever the reference's
				// position.
				composition.getChild(1).setChild(0, new CommonTree(new CommonToken(
						52, Integer.toString(0))));
			}
		}
	}
}
