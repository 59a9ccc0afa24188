/*
 * A checked exception with no members, declared by BTreeNode.add.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.set.tree;

public class OverflowException extends Exception {

}
