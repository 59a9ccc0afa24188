/*
 * Builds an extendible collection from backward-linked entries ending in an uncounted head entry:
 * add inserts before the head, so the head's predecessor is the last element, and entries adjust
 * size as they are linked or unlinked. The nested iterator walks from the head backwards through
 * the protected entry helpers, so it returns the newest element first.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.extendible.AbstractExtendibleCollection;

public abstract class AbstractSingleLinkedList<Type, ListEntryType extends SingleLinkedListEntry<Type, ListEntryType>>
        extends AbstractExtendibleCollection<Type> {

    public abstract ListEntryType newListHead(final AbstractSingleLinkedList<Type, ListEntryType> linkingList);
    public abstract ListEntryType newUnlinkedEntry(final Type value);

    // only once, so final
    final ListEntryType head = newListHead(this);
    /**
     * Changed only by entries in link and unlink; the head is created without link, so a new list
     * has size 0.
     */
    protected int size = 0;

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean add(final Type value) {
        return addLast(value);
    }

    public boolean addLast(final Type value) {
        insertBefore(head, newUnlinkedEntry(value));
        return true;
    }

    public Type last() {
        // An empty list has no entry before the head, so previous() throws NoSuchElementException;
        // removeLast fails likewise.
        return value(previous(head));
    }

    public void removeLast() {
        removePrevious(head);
    }

    @Override
    public void clear() {
        removePreceeding(head);
    }

    @Override
    public AbstractExtendibleIterator<Type> iterator() {
        return new ListIterator<>(this);
    }

    protected ListEntryType previous(final ListEntryType entry) {
        return entry.previous();
    }

    protected void removePrevious(final ListEntryType entry) {
        entry.removePrevious();
    }

    protected void insertBefore(final ListEntryType entry, final ListEntryType newEntry) {
        entry.insertBefore(newEntry);
    }

    protected void removePreceeding(final ListEntryType entry) {
        entry.removePreceeding();
    }

    protected Type value(final ListEntryType entry) {
        return entry.value();
    }
    protected void setValue(final ListEntryType entry, final Type newValue) {
        entry.setValue(newValue);
    }


    public static class ListIterator<Type, ListEntryType extends SingleLinkedListEntry<Type, ListEntryType>, ListType extends AbstractSingleLinkedList<Type, ListEntryType>>
            extends AbstractExtendibleIterator<Type> {

        protected final ListType list;
        /**
         * Counts the elements still to be returned, starting from size at construction; hasNext
         * only compares this with 0.
         */
        protected int remainingSize;
        /**
         * The entry after presentEntry, set by next() and cleared by remove(), so a second remove
         * without next() is refused.
         */
        protected ListEntryType pastEntry;
        protected ListEntryType presentEntry;

        public ListIterator(final ListType list) {
            this.list = list;
            remainingSize = list.size;
            presentEntry = list.head;
        }

        @Override
        public boolean hasNext() {
            return remainingSize > 0;
        }

        @Override
        public Type next() {
            checkNext();
            // walks from the head towards the front of the list
            pastEntry = presentEntry;
            presentEntry = list.previous(presentEntry);
            remainingSize--;

            return presentEntry.value();
        }

        /**
         * Before any next() the current entry is the head, so the value is appended as the last
         * element and returned by the following next().
         */
        @Override
        public void insert(final Type value) {
            // Inserts before the current entry; the new entry is still to be visited, so it is counted.
            list.insertBefore(presentEntry, list.newUnlinkedEntry(value));
            remainingSize++;
        }

        /**
         * Removing the predecessor of pastEntry removes the element last returned; making
         * pastEntry current lets the next call continue with the element before it.
         */
        @Override
        public void remove() {
            if(pastEntry == null) throw new IllegalStateException();
            try {
                list.removePrevious(pastEntry);
                presentEntry = pastEntry;
                pastEntry = null;
            } catch(NullPointerException e) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public void replace(Type newValue) {
            presentEntry.setValue(newValue);
        }

    }

}
