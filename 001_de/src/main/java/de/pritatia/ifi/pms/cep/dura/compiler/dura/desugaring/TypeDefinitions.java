package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

/**
 * Collects the implicit type definitions and the type definitions found in the syntax tree
 * into a name->CommonTree map of all the type definitions.
 */
public class TypeDefinitions extends Transformation {
	
	/**
	 * Each implicit definition string is parsed once per instance and normalised the same way as
	 * definitions found in the tree, so that treesEqual can compare them directly. A string that
	 * fails to parse is printed and skipped, not rethrown.
	 */
	public TypeDefinitions(){
		for (String defStr: implicitTypeDefinitionStrings) {
			//Parse definition string
			ANTLRStringStream stream = new ANTLRStringStream(defStr);
			DuraLexer lexer = new DuraLexer(stream);
			CommonTokenStream tokens = new CommonTokenStream(lexer);
			DuraParser parser= new DuraParser(tokens);
			try {
				CommonTree term = (CommonTree)parser.typeDefinition().getTree();
				
				//Strip possible tuple constraint supplement from term
				int index = term.getChildCount()-1;
				CommonTree maybeSupplement = (CommonTree) term.getChild(index);
				// The supplement is removed before sorting so that it stays the last child; apply
				// and addConstraints read it at index getChildCount()-1.
				if (maybeSupplement.getType() == 66) {
					term.deleteChild(index);
				}
				
				//Sort term and its children
				Collections.sort(term.getChildren(), termComparator);
				// Sorting reorders the child list without updating child indexes, so the indexes
				// must be refreshed before anything relies on getChildIndex.
				term.freshenParentAndChildIndexes();
				for (Object c: term.getChildren()) {
					CommonTree child = (CommonTree) c;
					normalizeTerm(child);
				}
				
				//Return possible tuple constraint supplement to the term
				if (maybeSupplement.getType() == 66) {
					term.addChild(maybeSupplement);
				}
				implicitTypeDefinitions.add(term);
			} catch (RecognitionException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/*
	 * Collect type definitions from the syntax tree and store them in a name->type-definition map.
	 */
	@Override
	public void apply(CommonTree tree) {
		
		HashMap<String, CommonTree> nameToTypeDefMap = new HashMap<String, CommonTree>();
		
		//Add implicit type definitions into the map
		for (CommonTree typeDef: implicitTypeDefinitions) {
			// A second implicit definition with the same name fails even when it is identical,
			// unlike the tree definitions below.
			if (nameToTypeDefMap.get(typeDef.getText()) != null) {
				throw new RuntimeException("Type name \"" + typeDef.getText() + 
						"\" is already bound to a different definition.");
			}
			nameToTypeDefMap.put(typeDef.getText(), typeDef);
		}
		
		// Type definitions are looked for only among the direct children of the node two levels
		// below the root.
		CommonTree searchRoot = (CommonTree) tree.getChild(0).getChild(0);
		if (searchRoot.getChildCount() > 0) {
			List<CommonTree> children = (List<CommonTree>)searchRoot.getChildren();
			for (CommonTree child: children) {
				//Only type definitions are collected
				if (child.getType() != 71) {
					continue;
				}
				
				//Strip possible tuple constraint supplement from term
				int index = child.getChildCount()-1;
				// This assumes every type definition has at least one child; with none, getChild
				// returns null and the getType call fails.
				CommonTree maybeSupplement = (CommonTree) child.getChild(index);
				if (maybeSupplement.getType() == 66) {
					child.deleteChild(index);
				}
				
				//Sort the tree for easy comparison
				Collections.sort(child.getChildren(), termComparator);
				child.freshenParentAndChildIndexes();
				
				//Return possible tuple constraint supplement to the term
				if (maybeSupplement.getType() == 66) {
					child.addChild(maybeSupplement);
				}
				
				//Check if we already have a definition for the name of the current type definition 
				CommonTree temp = nameToTypeDefMap.get(child.getText());
				// A repeated name is accepted only if the sorted tree equals the stored one; the
				// first definition seen stays in the map.
				if (temp != null) {
					//Has a definition
					if (!treesEqual(child, temp)) {
						throw new RuntimeException("Type name \"" + child.getText() + 
								"\" is already bound to a different (possibly implicit) definition (" + 
								temp.toStringTree() + ").");
					}
					//The existing definition and the found one are equal
				} else {
					nameToTypeDefMap.put(child.getText(), child);
				}
			}
		}
		
		// The map is published only after every duplicate check has passed, so a thrown exception
		// leaves the previous map in place.
		typeDefinitionsMap = nameToTypeDefMap;
	}
	
	/*
	 * Currently unused.
	 */
	private void resolveExternalTypeReferences(CommonTree tree, HashMap<String, CommonTree> nameToTypeDefMap) {
		for (CommonTree schema: collectSchemata(tree)) {
			CommonTree schemaDef = (CommonTree)schema.getChild(0);
			//Look for type refs
			for (CommonTree typeRef: collectNonBasicTypeReferences(schemaDef, nameToTypeDefMap)) {
				CommonTree resolved = nameToTypeDefMap.get(typeRef.getText());
				
				// The copies are inserted in front of the reference, which pushes it right by one
				// per copy. After the loop, index therefore points at the reference itself.
				int originalIndex = typeRef.getChildIndex();
				int index = originalIndex;
				CommonTree typeRefParent = (CommonTree) typeRef.getParent();
				List<CommonTree> typeRefSiblings = typeRefParent.getChildren();
				
				//Insert copies of the referenced definition's children up to its tuple constraint supplement
				for (Object c: resolved.getChildren()) {
					CommonTree child = (CommonTree) c;
					if (child.getType() == 66) {
						break;
					}
					
					CommonTree childCopy = copyTree(child);
					typeRefSiblings.add(index, childCopy);
					index++;
				}
				//Remove the type reference itself
				typeRefParent.deleteChild(index);
				// Indexes are refreshed from originalIndex onward, since only siblings from there
				// on have moved.
				typeRefParent.freshenParentAndChildIndexes(originalIndex);
				
				//////////////
				//Add constraints of the referenced type to the schema
				//////////////
				addConstraints(schema, typeRefParent, resolved);
			}
		}
	}
	
	/*
	 * Add the tuple constraints of addTypeDef to schemaOrTypeDef
	 */
	private void addConstraints(CommonTree schemaOrTypeDef, CommonTree insertedInTerm, CommonTree addTypeDef) {
		//Fetch tuple constraints from the term that is to be inserted
		CommonTree addSupplement = (CommonTree) addTypeDef.getChild(addTypeDef.getChildCount()-1);
		
		// A definition whose supplement has no children contributes no constraints. The last child
		// is assumed to be the supplement.
		if (addSupplement.getChildCount() == 0) {
			return;
		}
		CommonTree addTupleConstraints = (CommonTree) addSupplement.getChild(0);
		
		//Only tuple constraints are merged
		if (addTupleConstraints.getType() == 70) {
			//Base path used for prefixing the paths of the copied constraints
			CommonTree constraintBasePath = new CommonTree(new CommonToken(55, null));

			/* The inserted term might be nested in a chain of parent terms;
			 * collect them, outermost first.
			 */
			ArrayList<CommonTree> tempList = new ArrayList<CommonTree>();
			// The walk goes up through parents for as long as their type is 67. Inserting each one
			// at the front leaves the outermost first, so term a containing term b gives the path
			// [a, b].
			for (CommonTree temp=insertedInTerm; temp.getType()==67; temp = (CommonTree)temp.getParent()) {
				tempList.add(0, temp);
			}
			
			for (CommonTree term: tempList) {
				constraintBasePath.addChild(new CommonTree(new CommonToken(67, term.getText())));
			}
			
			CommonTree supplement = (CommonTree)schemaOrTypeDef.getChild(schemaOrTypeDef.getChildCount()-1);
			CommonTree tupleConstraints = null;
			if (supplement.getChildCount() > 0 && supplement.getChild(0).getType() == 70) {
				tupleConstraints = (CommonTree)supplement.getChild(0);
			}
			//Don't have a TUPLE_CONSTRAINTS in the schema. Make one.
			else {
				tupleConstraints = new CommonTree(new CommonToken(70, "TUPLE_CONSTRAINTS"));
				if (supplement.getChildCount() == 0) {
					supplement.addChild(tupleConstraints);
				} else {
					//The supplement already has children, insert the constraints at the front, not to the end
					supplement.getChildren().add(0, tupleConstraints);
					supplement.freshenParentAndChildIndexes();
				}
			}
			
			//Add the constraints of the inserted type to the other schema's constraints
			for (Object sc: addTupleConstraints.getChildren()) {
				CommonTree constraint  = (CommonTree) sc;
				CommonTree newConstraint = copyTree(constraint);
				
				//Prefix the constraint's path nodes with constraintBasePath so they are rooted
				//at the place where the type was inserted
				for (CommonTree path: collectPaths(newConstraint)) {
					// A fresh copy is made for every path, because addAll moves the same child
					// nodes into each target path.
					CommonTree newPath = copyTree(constraintBasePath);
					path.getChildren().addAll(0, newPath.getChildren());
					path.freshenParentAndChildIndexes();
				}
				
				//Don't add constraints that already exist
				boolean exists = false;
				if (tupleConstraints.getChildCount() > 0) {
					for (Object sc2: tupleConstraints.getChildren()) {
						CommonTree tupleConstraintsChild = (CommonTree) sc2;
						// The copy is compared after prefixing, so a constraint counts as a
						// duplicate only if it has the same rooted path.
						if (treesEqual(tupleConstraintsChild, newConstraint)) {
							exists = true;
						}
					}
				}		
				if (!exists) {
					tupleConstraints.addChild(newConstraint);
				}
			}
		}
	}
	
	/**
	 * This is a breadth-first search that collects nodes of type 55 without descending into them,
	 * so nested paths are not collected separately.
	 */
	private LinkedList<CommonTree> collectPaths(CommonTree tree) {
		LinkedList<CommonTree> nodes = new LinkedList<CommonTree>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(tree);
		while (!nodeQueue.isEmpty()) {
			CommonTree node = nodeQueue.remove();
			if (node.getType() == 55) {
				nodes.add(node);
				continue;
			}
			if (node.getChildCount() > 0) {
				for (Object c: node.getChildren()) {
					CommonTree child = (CommonTree) c;
					nodeQueue.add(child);
				}
			}
		}
		return nodes;
	}
	
	/**
	 * References are expanded only from definitions that have no remaining references themselves,
	 * so each inlined copy is already fully expanded.
	 */
	private void resolveInternalTypeReferences(HashMap<String, CommonTree> nameToTypeDefMap) {
		//Expand type references in each type definition
		Collection<CommonTree> typeDefs = nameToTypeDefMap.values();
		//associate collected lists of type references with their given type definition
		IdentityHashMap<CommonTree, LinkedList<CommonTree>> typeDefToRefsMap = new IdentityHashMap<CommonTree, LinkedList<CommonTree>>();
		for (CommonTree typeDef: typeDefs) {
			typeDefToRefsMap.put(typeDef, collectNonBasicTypeReferences(typeDef, nameToTypeDefMap));
		}
		Queue<CommonTree> typeDefQueue = new LinkedList<CommonTree>();
		
		//Now take type definitions with usage of other type aliases and add all defs to a queue.
		//These type defs will have zero type refs when all type refs have been expanded.
		for (CommonTree typeDef: typeDefs) {
			if (typeDefToRefsMap.get(typeDef).size() > 0) {
				typeDefQueue.add(typeDef);
			}
		}
		
		int unexpandedTypeDefCount = typeDefQueue.size();
		int checkedTypeDefCount = 0;
		//for each type alias with type references
		while (!typeDefQueue.isEmpty()) {
			CommonTree typeDef = typeDefQueue.remove();
			boolean requeueTypeDef = false;
			ListIterator<CommonTree> typeRefsIter = typeDefToRefsMap.get(typeDef).listIterator(0);
			while (typeRefsIter.hasNext()) {
				CommonTree typeRef = typeRefsIter.next();
				CommonTree resolved = nameToTypeDefMap.get(typeRef.getText());
				// The reference was checked to exist when it was collected, so resolved is
				// non-null here.
				if (typeDefToRefsMap.get(resolved).isEmpty()) {
					//Expand resolved type alias inside definition for the current alias
					
					int originalIndex = typeRef.getChildIndex();
					int index = originalIndex;
					CommonTree typeRefParent = (CommonTree) typeRef.getParent();
					List<CommonTree> typeRefSiblings = typeRefParent.getChildren();
					
					//Insert copies of the referenced definition's children up to its tuple constraint supplement
					for (Object c: resolved.getChildren()) {
						CommonTree child = (CommonTree) c;
						if (child.getType() == 66) {
							break;
						}
						CommonTree childCopy = copyTree(child);
						typeRefSiblings.add(index, childCopy);
						index++;
					}

					typeRefParent.deleteChild(index);
					typeRefParent.freshenParentAndChildIndexes(originalIndex);
					
					//Add constraints from the referenced type to the type definition where it was inlined
					addConstraints(typeDef, typeRefParent, resolved);					
					typeRefsIter.remove();		//Get rid of the expanded type reference
				} else {
					//A definition contains an unexpanded reference to another type alias.
					//Add this definition to the queue.
					requeueTypeDef = true;
				}
			}
			if (requeueTypeDef) {
				typeDefQueue.add(typeDef);	//Requeue while unexpanded type references remain
			}
			
			//Check whether the input contains cycles for alias usage
			if (++checkedTypeDefCount > unexpandedTypeDefCount) {
				if (typeDefQueue.size() == unexpandedTypeDefCount) {
					StringBuilder sb = new StringBuilder();
					// The queue is drained to list every name in the cycle message; the method
					// always throws out of this loop.
					while (true) {
						CommonTree temp = typeDefQueue.remove();
						sb.append("\"");
						sb.append(temp.getText());
						sb.append("\"");
						if (typeDefQueue.isEmpty()) {
							throw new RuntimeException("Cycle in usage of type name(s) " + sb.toString() + ".");
						}
						sb.append(", ");
					}
				}
				checkedTypeDefCount = 0;
				unexpandedTypeDefCount = typeDefQueue.size();
			}
		}
	}
	
	/**
	 * Every node of type 16 found breadth-first is treated as a reference to a named type, and its
	 * name must already be in the map. References are not descended into.
	 */
	private LinkedList<CommonTree> collectNonBasicTypeReferences(CommonTree tree, HashMap<String, CommonTree> nameToTypeDefMap) {
		LinkedList<CommonTree> nodes = new LinkedList<CommonTree>();
		Queue<CommonTree> nodeQueue = new LinkedList<CommonTree>();
		nodeQueue.add(tree);
		while (!nodeQueue.isEmpty()) {
			CommonTree node = nodeQueue.remove();
			//Type name references
			if (node.getType() == 16) {
				if (nameToTypeDefMap.get(node.getText()) == null) {
					throw new RuntimeException("No type definition for name " + node.getText() + " could be found.");
				}
				nodes.add(node);
				continue;
			}
			if (node.getChildCount() > 0) {
				for (Object c: node.getChildren()) {
					CommonTree child = (CommonTree) c;
					nodeQueue.add(child);
				}
			}
		}
		return nodes;
	}
}
