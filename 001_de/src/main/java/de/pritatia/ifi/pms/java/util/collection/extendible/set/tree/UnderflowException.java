/*
 * A checked exception with no members, declared by BTreeNode.remove.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set.tree;

public class UnderflowException extends Exception {

}
