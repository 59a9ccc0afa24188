/*
 * Concrete double-linked list using DoubleLinkedEntry for the head, for the foot built in front of
 * it, and for each element entry, which stays unlinked until inserted.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public class DoubleLinkedList<Type> extends AbstractDoubleLinkedList<Type, DoubleLinkedEntry<Type>> {

    @Override public DoubleLinkedEntry<Type> newListHead(AbstractSingleLinkedList<Type, DoubleLinkedEntry<Type>> linkingList) { return new DoubleLinkedEntry<>(linkingList); }
    @Override public DoubleLinkedEntry<Type> newListFoot(DoubleLinkedEntry<Type> head) { return new DoubleLinkedEntry<>(head); }
    @Override public DoubleLinkedEntry<Type> newUnlinkedEntry(Type value) { return new DoubleLinkedEntry<>(value); }

}
