/*
 * Walks a tree depth-first in pre-order and yields only nodes whose type is among the given types.
 * It is its own Iterable, so it can be walked once. The next match is always found one step ahead,
 * which is what hasNext reports.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

public class TreeIterator implements Iterable<DuraTree>, Iterator<DuraTree>
{
	DuraTree next = null;
	
	final LinkedList<DuraTree> nodes = new LinkedList<DuraTree>();
	
	final Set<Integer> typeFilter = new TreeSet<Integer>();
	
	public TreeIterator(DuraTree root, int... nodeTypes)
	{
		for (int type : nodeTypes)
			typeFilter.add(type);
		
		nodes.add(root);
		findNext();
	}
	

	@Override
	public Iterator<DuraTree> iterator()
	{
		return this;
	}

	@Override
	public boolean hasNext()
	{
		return next != null;
	}

	@Override
	public DuraTree next()
	{
		final DuraTree result = next;
		if (!nodes.isEmpty())
			findNext();
		else
			next = null;
		return result;
	}

	@Override
	public void remove()
	{
		throw new UnimplementedMethodError();
	}
	
	/**
	 * Uses the list as a stack: children are pushed in reverse so the leftmost comes out first,
	 * and non-matching nodes are skipped by recursing until a match or an empty stack.
	 */
	private void findNext()
	{
		final DuraTree node = nodes.poll();
		for (int i = node.getChildCount() - 1; i >= 0; i--)
			nodes.push(node.getChild(i));
		
		if (typeFilter.contains(node.getType()))
			next = node;
		else if (!nodes.isEmpty())
			findNext();
		else
			next = null;
	}
}
