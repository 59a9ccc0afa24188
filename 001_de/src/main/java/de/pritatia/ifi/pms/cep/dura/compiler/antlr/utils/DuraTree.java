/*
 * Deep-copies an ANTLR CommonTree into nodes of this class, each keeping the absolute path of its
 * source file, and adds typed child and parent lookups and a printable position. A position spans
 * from a node's own line to the line reached by repeatedly following last children.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils;

import java.io.File;

import org.antlr.runtime.tree.CommonTree;

public class DuraTree extends CommonTree
{
	private final String filename;

	/**
	 * Leaves filename null; only implicit trees use this, and they print their origin's position
	 * instead.
	 */
	DuraTree(final CommonTree tree)
	{
		super(tree);
		
		this.filename = null;
	}
	
	public DuraTree(final Object tree, final String filename)
	{
		this((CommonTree) tree, null, filename);
	}
	
	public DuraTree(final CommonTree tree, final String filename)
	{
		this(tree, null, filename);
	}
	
	public DuraTree(final CommonTree tree, final DuraTree parent, final String filename)
	{
		super(tree);
		
		this.setChildIndex(tree.childIndex);
		
		this.setParent(parent);
		
		for (int i = 0; i < tree.getChildCount(); i++)
		{
			CommonTree child = (CommonTree) tree.getChild(i);
			DuraTree newSubTree = new DuraTree(child, this, filename);
			this.addChild(newSubTree);
		}
		
		// The filename must not be null, as File rejects it; every node of one copy stores the
		// same absolute path.
		this.filename = new File(filename).getAbsolutePath();
	}

	@Override
	public DuraTree getChild(int i)
	{
		if (children == null || i >= children.size())
			return null;
		return (DuraTree) children.get(i);
	}
	
	public DuraTree getParent()
	{
		return (DuraTree) parent;
	}

	/**
	 * @return the filename
	 */
	public String getFilename()
	{
		return filename;
	}
	
	public String getPositionDescription()
	{
		return getPositionDescription(this);
	}
	
	public String getPositionDescription(DuraTree tree)
	{
		if (tree.comprisesMultipleLines())
			return String.format("\tat %s:%d-%d", tree.getFilename(), tree.getLine(), tree.getLastLine());
		return String.format("\tat %s:%d", tree.getFilename(), tree.getLine());
	}
	
	public int getLastLine()
	{
		// Assumes the last child lies lowest in the source; a leaf ends on its own line.
		int n = this.getChildCount();
		if (n == 0)
			return getLine();
		return getChild(n - 1).getLastLine();
	}

	public boolean comprisesMultipleLines()
	{
		return getLine() < this.getLastLine();
	}
}
