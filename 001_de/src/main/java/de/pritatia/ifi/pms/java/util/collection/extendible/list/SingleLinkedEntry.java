/*
 * Backward-linked entry that keeps its value in a field; the list constructor makes the head entry
 * with a null value, the value constructor an unlinked element entry.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public class SingleLinkedEntry<Type> extends AbstractSingleLinkedEntry<Type, SingleLinkedEntry<Type>> {

    protected Type value;

    public SingleLinkedEntry(AbstractSingleLinkedList<Type, SingleLinkedEntry<Type>> linkingList) {
        super(linkingList);
        this.value = null;
    }

    public SingleLinkedEntry(Type value) {
        this.value = value;
    }

    @Override public Type value() { return value; }
    @Override public void setValue(Type newValue) { value = newValue; }

}
