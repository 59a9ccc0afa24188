/*
 * Extends the backward entry contract with forward links: stepping, inserting behind and removing
 * following entries, removing itself, and spotting the head end.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public interface DoubleLinkedListEntry<Type, ListEntryType extends DoubleLinkedListEntry<Type, ListEntryType>>
        extends SingleLinkedListEntry<Type, ListEntryType> {

    // Additional methods
    void remove();

    boolean hasNext();
    ListEntryType next();

    void insertBehind(ListEntryType entry);

    void removeNext();
    void removeFollowing();

    boolean isHead();

}
