/*
 * Deep-copies a parsed subtree into nodes that report their source position through one shared
 * origin node instead of through their own line, while their own filename stays null as the
 * package-private DuraTree constructor leaves it.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils;

import org.antlr.runtime.tree.CommonTree;

public class DuraImplicitTree extends DuraTree
{
	public final DuraTree origin;
	
	public DuraImplicitTree(Object tree, DuraTree origin)
	{
		this((CommonTree) tree, null, origin, null);
	}
	
	public DuraImplicitTree(CommonTree tree, DuraImplicitTree parent, DuraTree origin, String filename)
	{
		super(tree);
		
		this.setChildIndex(tree.childIndex);
		
		this.setParent(parent);
		
		for (int i = 0; i < tree.getChildCount(); i++)
		{
			CommonTree child = (CommonTree) tree.getChild(i);
			DuraImplicitTree newSubTree = new DuraImplicitTree(child, this, origin, filename);
			this.addChild(newSubTree);
		}
		
		this.origin = origin;
	}	

	public String getPositionDescription()
	{
		// Uses the origin's line span and file, so every node of one copy prints the same
		// position.
		return super.getPositionDescription(origin);
	}
	
	public DuraImplicitTree getChild(int i)
	{
		if (children == null || i >= children.size())
			return null;
		return (DuraImplicitTree) children.get(i);
	}
	
	public DuraImplicitTree getParent()
	{
		return (DuraImplicitTree) parent;
	}
}
