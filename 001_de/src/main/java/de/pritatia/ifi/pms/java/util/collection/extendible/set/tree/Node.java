/*
 * Declares a generic class with no fields, constructors or methods.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set.tree;

public class Node<Type> {
	
}
