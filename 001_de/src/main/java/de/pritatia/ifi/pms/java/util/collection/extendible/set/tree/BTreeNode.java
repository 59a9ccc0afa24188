/*
 * Declares the operations of a node in a sorted tree set. A node takes an add that may signal
 * OverflowException and a remove that may signal UnderflowException, and it can split into a
 * Tripple holding one element and two nodes. It also reports whether it has children and exposes
 * its elements as a fixed sorted set and its children by index.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set.tree;

import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSortedSet;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.tupel.Tripple;

public abstract class BTreeNode<Type> implements SortedSet<Type> {
	/**
	 * OverflowException is checked, so every caller of add must catch it or declare it.
	 */
	public abstract void add(Type element) throws OverflowException;
	public abstract void remove(Type element) throws UnderflowException;
	public abstract Tripple<Object, Type, BTreeNode<Type>, BTreeNode<Type>> split();
	public abstract boolean hasChilds();
	public abstract FixedSortedSet<Type> elements();
	public abstract BTreeNode<Type> child(int index);
}
