/*
 * Adds forward links to backward-linked entries. The head has no next and the foot no previous;
 * hasNext and hasPrevious exclude those ends, so stepping and removing only reach entries between
 * them, and insertions and removals rewire links both ways.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

import java.util.NoSuchElementException;

public abstract class AbstractDoubleLinkedEntry<Type, ListEntryType extends AbstractDoubleLinkedEntry<Type, ListEntryType>>
extends AbstractSingleLinkedEntry<Type, ListEntryType>
implements DoubleLinkedListEntry<Type, ListEntryType>{

    protected ListEntryType next;

    public AbstractDoubleLinkedEntry() {
        super();
    }

    public AbstractDoubleLinkedEntry(final AbstractSingleLinkedList<Type, ListEntryType> linkingList) {
        super(linkingList);
    }

    /**
     * Builds the foot in front of the given head, sharing its list without counting itself in
     * size.
     */
    public AbstractDoubleLinkedEntry(final ListEntryType head) {
        super(head.linkingList);
        setNext(head);
        head.setPrevious((ListEntryType) this);
    }

    @Override
    public boolean hasPrevious() {
        return previous != null && !previous.isFoot();
    }

    @Override
    public boolean hasNext() {
        return next != null && !next.isHead();
    }

    @Override
    public boolean isHead() {
        return next == null;
    }

    protected void checkNext() {
        if(!hasNext()) throw new NoSuchElementException();
    }

    @Override
    public ListEntryType next() {
        checkNext();
        return next;
    }

    protected void setNext(final ListEntryType entry) {
        next = entry;
    }

    @Override
    public void insertBefore(final ListEntryType entry) {
        super.insertBefore(entry);
        entry.setNext((ListEntryType) this);
        // link the former predecessor forward to the new entry
        entry.previous.setNext(entry);
    }

    /**
     * Uses the raw next field, so it works from the foot, whose next is the head; the head itself
     * has no next.
     */
    @Override
    public void insertBehind(ListEntryType entry) {
        next.insertBefore(entry);
    }

    @Override
    public void remove() {
        unlink();
        ((AbstractDoubleLinkedEntry)previous).setNext(next);
        next.setPrevious(previous);
    }

    @Override
    public void removePrevious() {
        previous().remove();
    }

    /**
     * Each removal relinks this entry to the removed entry's successor, so foot, a, b, head is
     * emptied in two passes, until next is the head.
     */
    @Override
    public void removeFollowing() {
        while(hasNext()) removeNext();
    }

    @Override
    public void removeNext() {
        next().remove();
    }

}
