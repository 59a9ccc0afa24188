/*
 * Within each event specification, a breadth-first walk gives a generated name to every childless
 * identifier found as the first child of a type-30 or type-63 node, without descending into
 * type-66 subtrees.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.LinkedList;
import java.util.Queue;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * This class names anonymous identifiers in deductive rules.
 */
public class AnonymousQueryIdentifiers extends Transformation {

	@Override
	public void apply(CommonTree tree) {
		for(CommonTree eventSpecification: this.collectEventSpecificationNodes(tree)) {
			boolean named = false;
			String temp = null;
			if(EMIT_ANNOTATIONS) {
				// The specification is captured before naming so the annotation shows its original
				// form.
				temp = eventSpecification.toStringTree();
			}
			Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
			nodeQueue.add(eventSpecification);
			while(!nodeQueue.isEmpty()) {
				CommonTree node = nodeQueue.remove();
				if(node.getType() == 30  || node.getType() == 63) {
					CommonTree identifier = (CommonTree) node.getChild(0);
					if(identifier.getChildCount() == 0) {
						// This identifier has no name, so assign a generated one
						identifier.addChild(new CommonTree(new CommonToken(40, this.createName())));
						named = true;
					}
				}
				if(node.getChildCount() > 0) {
					for(Object c: node.getChildren()) {
						CommonTree child = (CommonTree) c;
						if(child.getType() != 66) {
							nodeQueue.add(child);
						}
					}
				}
			}
			// Resetting after each specification makes generated names restart from the same
			// counter value for the next one.
			this.resetNextNameId();
	
			if(EMIT_ANNOTATIONS && named) {
				CommonTree annotation = new CommonTree(new CommonToken(8, "ANNOTATION"));
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation " + AnonymousQueryIdentifiers.this.getClass().getSimpleName() + ".\"")));
				annotation.addChild(new CommonTree(new CommonToken(64, "\"Named anonymous identifier in deductive rule " + temp + ".\"")));
				// The annotation is attached to the specification's parent, not to the
				// specification, and only when at least one identifier was named.
				eventSpecification.getParent().addChild(annotation);
			}
		}
	}
}
