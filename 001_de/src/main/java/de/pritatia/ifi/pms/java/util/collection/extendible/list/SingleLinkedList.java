/*
 * Concrete single-linked list whose head and element entries are SingleLinkedEntry objects;
 * elements start unlinked and are counted once inserted before the head.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public class SingleLinkedList<Type> extends AbstractSingleLinkedList<Type, SingleLinkedEntry<Type>> {

    @Override
    public SingleLinkedEntry<Type> newListHead(AbstractSingleLinkedList<Type, SingleLinkedEntry<Type>> linkingList) { return new SingleLinkedEntry<>(linkingList); }
    @Override
    public SingleLinkedEntry<Type> newUnlinkedEntry(Type value) { return new SingleLinkedEntry<>(value); }

}
