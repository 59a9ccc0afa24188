/*
 * Adds a foot sentinel in front of the head, so elements lie between foot and head, and offers
 * addFirst, first and removeFirst, which work just behind the foot.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

public abstract class AbstractDoubleLinkedList<Type, ListEntryType extends DoubleLinkedListEntry<Type, ListEntryType>>
        extends AbstractSingleLinkedList<Type, ListEntryType> {

    /**
     * Runs after the superclass field initializer has set head; the foot is built without link, so
     * size stays 0.
     */
    final ListEntryType foot = newListFoot(head);

    public abstract ListEntryType newListHead(final AbstractSingleLinkedList<Type, ListEntryType> linkingList);
    public abstract ListEntryType newListFoot(final ListEntryType head);
    @Override
    public abstract ListEntryType newUnlinkedEntry(final Type value);

    public boolean addFirst(final Type value) {
        insertBehind(foot, newUnlinkedEntry(value));
        return true;
    }

    /**
     * On an empty list the foot's next is the head, which next() rejects with
     * NoSuchElementException; removeFirst fails the same way.
     */
    public Type first() {
        return value(next(foot));
    }

    public void removeFirst() {
        removeNext(foot);
    }

    protected ListEntryType next(final ListEntryType entry) {
        return entry.next();
    }

    protected void insertBehind(final ListEntryType entry, final ListEntryType newEntry) {
        entry.insertBehind(newEntry);
    }

    protected void removeNext(final ListEntryType entry) {
        entry.removeNext();
    }

    protected void removeFollowing(final ListEntryType entry) {
        entry.removeFollowing();
    }

}
