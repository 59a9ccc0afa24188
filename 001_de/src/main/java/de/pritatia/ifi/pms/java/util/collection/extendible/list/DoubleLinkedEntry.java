/*
 * Double-linked entry that keeps its value in a field; the two list-taking constructors build the
 * head and foot sentinels with a null value, the value constructor an unlinked element entry.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public class DoubleLinkedEntry<Type> extends AbstractDoubleLinkedEntry<Type, DoubleLinkedEntry<Type>> {

    protected Type value;

    public DoubleLinkedEntry(AbstractSingleLinkedList<Type, DoubleLinkedEntry<Type>> linkingList) {
        super(linkingList);
        this.value = null;
    }

    public DoubleLinkedEntry(DoubleLinkedEntry<Type> head) {
        super(head);
        this.value = null;
    }

    public DoubleLinkedEntry(Type value) {
        this.value = value;
    }

    @Override public Type value() { return value; }
    @Override public void setValue(Type newValue) { value = newValue; }

}
