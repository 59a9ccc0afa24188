/*
 * Contract for an entry linked to its predecessor: membership in a list, the stored value, moving
 * and inserting backwards, removing preceding entries, and spotting the foot, the entry with
 * nothing before it.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public interface SingleLinkedListEntry<Type, ListEntryType extends SingleLinkedListEntry<Type, ListEntryType>> {

    // required methods
    boolean isLinked();
    AbstractSingleLinkedList<Type, ListEntryType> linkingList();

    Type value();
    void setValue(Type newValue);

    // Additional methods
    boolean hasPrevious();
    ListEntryType previous();

    void insertBefore(ListEntryType entry);

    void removePrevious();
    void removePreceeding();

    boolean isFoot();

}
