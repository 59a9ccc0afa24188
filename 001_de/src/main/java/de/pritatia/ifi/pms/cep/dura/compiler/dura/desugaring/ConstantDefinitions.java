package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

/**
 * Resolves all usages of constants (i.e., 0-arity definitions)
 * by replacing them with copies of their definitions.
 *
 */
public class ConstantDefinitions extends Transformation {

	/** List of implicit constant definitions
	 *  as strings of syntactically correct
	 *  statements that declare constants. */
	private String[] implicitConstantDefinitionStrings = {};
	
	/** List of syntax trees of
	 *  implicit constant definitions. */
	private ArrayList<CommonTree> implicitConstantDefinitions;

	public ConstantDefinitions() {

		implicitConstantDefinitions = new ArrayList<CommonTree>();
		
		for (String defStr : implicitConstantDefinitionStrings) {

			ANTLRStringStream stream = new ANTLRStringStream(defStr);
			DuraLexer lexer = new DuraLexer(stream);
			CommonTokenStream tokens = new CommonTokenStream(lexer);
			DuraParser parser = new DuraParser(tokens);
			
			try {
				
				CommonTree term = (CommonTree) parser.constDefinition().getTree();
				
				normalizeTerm((CommonTree) term.getChild(0));
				
				implicitConstantDefinitions.add(term);
				
			} catch (RecognitionException e) {e.printStackTrace();}
			
		}
		
	}

	@Override
	public void apply(CommonTree tree) {

		// map from names to corresponding
		// definition nodes
		HashMap<String, CommonTree> nameToConstDefMap = new HashMap<String, CommonTree>();
		
		// add all implicit constant definitions
		for (CommonTree constDef : implicitConstantDefinitions) {
			
			// Duplicate names among the implicit definitions are rejected before any explicit
			// definitions are read.
			if (nameToConstDefMap.get(constDef.getText()) != null)
				throw new RuntimeException("Constant name \"" + constDef.getText() + "\" is already bound to a different definition.");
			
			nameToConstDefMap.put(constDef.getText(), constDef);
			
		}

		// add all explicit constant definitions
		CommonTree searchRoot = (CommonTree) tree.getChild(0).getChild(0);

		// only continue to search if there are child nodes
		if (searchRoot.getChildCount() > 0) {

			@SuppressWarnings("unchecked")
			List <CommonTree> children = searchRoot.getChildren();
			
			for (CommonTree child : children) {
				
				// handle constant definitions
				if (child.getType() != 21)
					continue;

				CommonTree temp = nameToConstDefMap.get(child.getText());
				
				// first time definition
				if (temp == null)
					nameToConstDefMap.put(child.getText(), child);
				else
					// equal to previous definition -> no need for action
					if (treesEqual(child, temp)) {
						continue;
					} else
						// different definition -> exception
						throw new RuntimeException("Constant name \"" + child.getText() + "\" is already bound to a different (possibly implicit) definition (" + temp.toStringTree() + ").");
						
			}
		}
		
		// resolve internal constant references
		resolveInternalConstReferences(nameToConstDefMap);

		// resolve external constant references
		resolveExternalConstReferences(tree, nameToConstDefMap);
		
	}

	private void resolveExternalConstReferences(CommonTree tree,
			HashMap<String, CommonTree> nameToConstDefMap) {
		
		for (CommonTree constRef : collectConstantReferences(tree, nameToConstDefMap)) {
			CommonTree resolved = nameToConstDefMap.get(constRef.getChild(0).getText());
			
			// the defined term is in the first child
 			CommonTree resolvedCopy = copyTree((CommonTree) resolved.getChild(0));
 			int index = constRef.getChildIndex();
			constRef.getParent().replaceChildren(index, index, resolvedCopy);
		}

	}

	private void resolveInternalConstReferences(
			HashMap<String, CommonTree> nameToConstDefMap) {

		// collect all constant definition trees
		Collection<CommonTree> constDefs = nameToConstDefMap.values();
		
		// constant definition nodes to list of constant reference nodes contained within that definition map
		IdentityHashMap<CommonTree, LinkedList<CommonTree>> constDefToRefsMap = new IdentityHashMap<CommonTree, LinkedList<CommonTree>>();
		
		// fill the definitions-to-used-constants-map, i.e., map constant definitions to their
		// actually used ("referenced") constants
		for (CommonTree constDef : constDefs) {

			constDefToRefsMap.put(constDef, collectConstantReferences(constDef, nameToConstDefMap));
			
		}
		
		// initialize recursion detection search queue
		Queue<CommonTree> constDefQueue = new LinkedList<CommonTree>();
		
		// fill the definitions queue with all constants to be resolved / looked up
		for (CommonTree constDef : constDefs)
			// add only non-leaf nodes (i.e. only definitions that have 
			// references to other constants
			if (constDefToRefsMap.get(constDef).size() > 0)
				constDefQueue.add(constDef);

		// temporary constant definition node
		CommonTree constDef;
		
		// decreasing constant rank
		int unexpandedConstDefCount = constDefQueue.size();
		
		// number of sequentially visited constants
		// without matching ones
		int checkedConstDefCount = 0;
		
		// while there still are constant definitions
		// with unresolved references
		while (!constDefQueue.isEmpty()) {
			
			constDef = constDefQueue.remove();
			
			boolean requeueConstDef = false;
			
			// A reference is resolved only when the referenced definition has no unresolved
			// references left, so constants are expanded leaves-first.
			ListIterator<CommonTree> constRefsIter = constDefToRefsMap.get(constDef).listIterator(0); 
					
			while (constRefsIter.hasNext()) {
				
				CommonTree constRef = constRefsIter.next();
				
				CommonTree resolved = nameToConstDefMap.get(constRef.getChild(0).getText());
				
				// if the referenced definition has no references
				// to other constants, remove and resolve this instance
				// of the reference
				if (constDefToRefsMap.get(resolved).isEmpty()) {

		 			CommonTree resolvedCopy = copyTree((CommonTree) resolved.getChild(0));
		 			int index = constRef.getChildIndex();
					constRef.getParent().replaceChildren(index, index, resolvedCopy);
					
					// remove from references list
					constRefsIter.remove();
				} else
					// there was a reference that could not be resolved due
					// to other references (i.e., dependency)
					requeueConstDef = true;
				
			}
			
			// there where references that could not be
			// resolved -> re-add to queue for re-trying
			if (requeueConstDef)
				constDefQueue.add(constDef);
			
			// After more than one full pass over the queue without any definition leaving it, the
			// remaining definitions depend on each other in a cycle and an exception lists their
			// names.
			if (++checkedConstDefCount > unexpandedConstDefCount) 
				if (constDefQueue.size() == unexpandedConstDefCount) {
					
					// if a whole round constant definitions has been checked
					// and the queue still has the same size =>
					// the constant(s) in the queue are recursive
					//
					// throw an immediate exception
					
					
					StringBuilder sb = new StringBuilder();
					
					while (true) {
						
						CommonTree temp = constDefQueue.remove();
						sb.append("\"");
						sb.append(temp.getText());
						sb.append("\"");
						
						if (constDefQueue.isEmpty())
							break;
						
						sb.append(", ");
					}
					
					throw new RuntimeException("Cycle in usage of constant name(s) " + sb.toString() + ".");
					
				} else {
					
					// there was no round with no changes,
					// reset counter and 
					// update unexpanded constant definitions count
					checkedConstDefCount = 0;
					unexpandedConstDefCount = constDefQueue.size();
					
				}
			
		}
			
	}

	/**
	 * Returns the list of constant references
	 * contained within the given tree.
	 * 
	 * @param constDef  the tree to search
	 * @param nameToConstDefMap  map from names to corresponding definition nodes
	 * @return the list of constant reference nodes
	 */
	private LinkedList<CommonTree> collectConstantReferences(
			CommonTree constDef, HashMap<String, CommonTree> nameToConstDefMap) {

		// the (i.e., lists of) nodes to return
		LinkedList<CommonTree> nodes = new LinkedList<CommonTree>();
		
		// for breath-first search
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		
		// add the given node
		nodeQueue.add(constDef);
		
		while (!nodeQueue.isEmpty()) {
			
			CommonTree node = nodeQueue.remove();
			
			// collect constant reference nodes without descending into them
			if (node.getType() == 20) {
				
				// requested to refer to non-existing definition
				if (nameToConstDefMap.get(node.getChild(0).getText()) == null)
					throw new RuntimeException("No constant definition for name " + node.getChild(0).getText() + " could be found.");
				
				nodes.add(node);
				
			} else
			
			// enqueue all children of the currently processed node
			if(node.getChildCount() > 0) {
				for (Object p : node.getChildren()) {
					CommonTree param = (CommonTree) p;
					nodeQueue.add(param);
				}
				
			}
		}
		
		return nodes;
	}

}
