/*
 * Exposes the double linked list under the name LinkedList, adding nothing.
 */
package de.pritatia.ifi.pms.java.util.collection.compatibility;

import de.pritatia.ifi.pms.java.util.collection.extendible.list.DoubleLinkedList;

public class LinkedList<Type> extends DoubleLinkedList<Type> {
}
