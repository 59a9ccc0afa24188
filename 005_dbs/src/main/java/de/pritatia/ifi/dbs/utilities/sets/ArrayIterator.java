/*
 * Walks a fixed array in both directions as a ListIterator, allowing elements to be replaced but
 * never added or removed. The cursor field holds -1 until the first move, and after that the index
 * the next forward read takes. lastIndex records the element last returned so that set can
 * overwrite it. Going past either end turns the array bounds error into NoSuchElementException.
 */
package de.pritatia.ifi.dbs.utilities.sets;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ArrayIterator<T> implements ListIterator<T> {
    protected T[] array;
    protected int length;
    protected int cursor;
    protected int lastIndex;

    public ArrayIterator(T[] array) {
        this.array = array;
        this.length = array.length;
        // -1 marks an untouched iterator, so hasNext and hasPrevious both report true for any
        // non-empty array, and the first move picks the front or the end.
        this.cursor = -1;
        this.lastIndex = -1;
    }

    public boolean hasNext() {
        if (cursor == -1) {// array not yet touched
            if (length > 0) {
                return true;
            }
            return false;
        }

        if (cursor < length) {
            return true;
        }
        return false;
    }

    public T next() {
        // A local copy is used so that a failing read leaves this.cursor and lastIndex unchanged.
        int cursor = this.cursor;
        if (cursor == -1) { // nothing iterated yet, start at the front
            cursor = 0;
        }

        try {
            T o = array[cursor];
            lastIndex = cursor;
            this.cursor = cursor + 1;
            return o;

        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            NoSuchElementException nsee = new NoSuchElementException("ArrayIndexOutOfBoundsException");
            nsee.initCause(aioobe);
            throw nsee;
        }

    }

    public boolean hasPrevious() {
        if (cursor == -1) { // array not yet touched
            if (length > 0) {
                return true;
            }
            return false;
        }

        if (cursor > 0) {
            return true;
        }
        return false;
    }

    public T previous() {
        int cursor = this.cursor;
        if (cursor == -1) { // nothing iterated yet, start at the end
            cursor = length;
        }
        try {
            // Pre-decrement: with cursor 3 after a full forward pass over three elements, this
            // reads index 2 and leaves cursor at 2, so a following next() returns that same
            // element again.
            T o = array[--cursor];
            lastIndex = cursor;
            this.cursor = cursor;
            return o;
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            NoSuchElementException nsee = new NoSuchElementException("ArrayIndexOutOfBoundsException");
            nsee.initCause(aioobe);
            throw nsee;
        }
    }

    /**
     * Both index methods are derived from cursor; before any move they return 0 and length - 1,
     * where next() and previous() would start.
     */
    public int nextIndex() {
        return cursor == -1 ? 0 : cursor;
    }

    public int previousIndex() {
        return cursor == -1 ? length - 1 : cursor - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException("Size of array is fixed");
    }

    public void set(T o) {
        try {
            // lastIndex stays -1 until next or previous succeeds, so the index error here becomes
            // IllegalStateException.
            array[lastIndex] = o;
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            IllegalStateException ise = new IllegalStateException("Neither next() nor previous() have been called");
            ise.initCause(aioobe);
            throw ise;
        }
    }

    public void add(T o) {
        throw new UnsupportedOperationException("Size of array is fixed");
    }


    public static void main(String[] argv) {
        String[] fruits = {"apple", "orange", "apricot"};

        ArrayIterator<String> iter = new ArrayIterator<String>(fruits);
        // Prints the three fruits forwards and then, from the end, backwards, giving six lines.
        while (iter.hasNext())
            System.out.println(iter.next());
        while (iter.hasPrevious())
            System.out.println(iter.previous());

    }
}
