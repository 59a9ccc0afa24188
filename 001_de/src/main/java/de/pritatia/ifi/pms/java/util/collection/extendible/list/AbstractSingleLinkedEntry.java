/*
 * Base for list entries linked to their predecessor and to the list that owns them. The owning
 * list's size changes only through link and unlink, and an entry without a predecessor is the
 * foot. New entries go in front of an existing one with insertBefore, removePrevious drops the
 * predecessor, and subclasses store the value.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

import java.util.NoSuchElementException;

public abstract class AbstractSingleLinkedEntry<Type, ListEntryType extends AbstractSingleLinkedEntry<Type, ListEntryType>>
        implements SingleLinkedListEntry<Type, ListEntryType> {

    protected AbstractSingleLinkedList<Type, ListEntryType> linkingList;

    protected ListEntryType previous;

    public AbstractSingleLinkedEntry(final AbstractSingleLinkedList<Type, ListEntryType> linkingList) {
        this.linkingList = linkingList;
    }

    public AbstractSingleLinkedEntry() {
        this(null);
    }

    @Override
    public boolean isLinked() { return linkingList != null; }

    public boolean isUnlinked() { return linkingList == null; }

    /**
     * Guards insertBefore so an entry already in a list cannot be linked a second time and counted
     * twice.
     */
    protected void checkUnlinked() { if(isLinked()) throw new IllegalStateException(); }

    @Override
    public AbstractSingleLinkedList<Type, ListEntryType> linkingList() {
        if(isUnlinked()) throw new IllegalStateException();
        return linkingList;
    }

    protected void unlink() {
        linkingList.size--;
        linkingList = null;
    }

    protected void link(AbstractSingleLinkedList<Type, ListEntryType> list) {
        assert isUnlinked();
        linkingList = list;
        linkingList.size++;
    }

    @Override
    public boolean hasPrevious() {
        return !isFoot();
    }

    @Override
    public boolean isFoot() { return previous == null; }

    protected void checkPrevious() {
        if(!hasPrevious()) throw new NoSuchElementException();
    }

    @Override
    public ListEntryType previous() {
        checkPrevious();
        return previous;
    }

    protected void setPrevious(final ListEntryType entry) {
        previous = entry;
    }

    /**
     * Reads this entry's previous before overwriting it, so with p before head,
     * head.insertBefore(x) gives p, x, head.
     */
    @Override
    public void insertBefore(final ListEntryType entry) {
        entry.checkUnlinked();
        entry.link(linkingList);

        entry.setPrevious(previous);
        setPrevious(entry);
    }

    /**
     * The unlinked entry keeps its own previous pointer, which is read here to bridge the gap: a,
     * b, head becomes a, head.
     */
    @Override
    public void removePrevious() {
        previous().unlink();
        setPrevious(previous.previous);
    }

    @Override
    public void removePreceeding() {
        while(hasPrevious()) removePrevious();
    }

    @Override
    public abstract Type value();

    @Override
    public abstract void setValue(Type newValue);

}
