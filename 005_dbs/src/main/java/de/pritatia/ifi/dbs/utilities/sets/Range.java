/*
 * Produces integer sequences like a half-open interval: start, start + step, and so on, stopping
 * before stop. It counts up for a positive step and down for a negative one. The constructors
 * validate through set, and iterator picks the matching inner iterator and gives it a fresh
 * position on each call, so one Range can be iterated repeatedly.
 */
package de.pritatia.ifi.dbs.utilities.sets;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Range implements Iterable<Integer> {
    private int start;
    private int stop;
    private int step;

    private class NegativeIterator implements Iterator<Integer> {
        private final int stop;
        private final int step;
        private int pos;

        public NegativeIterator(final int start, final int stop, final int step) {
            assert (step < 0);
            this.pos = start;
            this.stop = stop;
            this.step = step;
        }

        public boolean hasNext() {
            // The strict comparison excludes stop: Range(5, 0, -2) yields 5, 3, 1.
            if (this.pos > this.stop) {
                return true;
            }
            return false;
        }

        public Integer next() {
            if (this.pos > this.stop) {
                final int ret = this.pos;
                this.pos += this.step;
                return ret;
            } else {
                throw new NoSuchElementException();
            }
        }

        public void remove() throws UnsupportedOperationException {
            throw new UnsupportedOperationException();
        }
    }

    private class PositiveIterator implements Iterator<Integer> {
        private final int stop;
        private final int step;
        private int pos;

        public PositiveIterator(final int start, final int stop, final int step) {
            assert (step > 0);
            this.pos = start;
            this.stop = stop;
            this.step = step;
        }

        public boolean hasNext() {
            // The strict comparison excludes stop, and start equal to stop yields nothing;
            // Range(3) yields 0, 1, 2.
            if (this.pos < this.stop) {
                return true;
            }
            return false;
        }

        public Integer next() {
            if (this.pos < this.stop) {
                final int ret = this.pos;
                this.pos += this.step;
                return ret;
            } else {
                throw new NoSuchElementException();
            }
        }

        public void remove() throws UnsupportedOperationException {
            throw new UnsupportedOperationException();
        }
    }

    private void set(final int start, final int stop, final int step) {
        // Rejects a zero step and any step pointing away from stop; start equal to stop passes and
        // gives an empty range.
        if (((step > 0) && (start > stop)) || ((step < 0) && (start < stop)) || (step == 0)) {
            throw new IllegalArgumentException("Invalid range specified");
        }
        this.start = start;
        this.stop = stop;
        this.step = step;
    }

    public Range(final int start, final int stop, final int step) {
        this.set(start, stop, step);
    }

    public Range(final int start, final int stop) {
        this.set(start, stop, 1);
    }

    public Range(final int stop) {
        this.set(0, stop, 1);
    }

    public Iterator<Integer> iterator() {
        if (this.step > 0) {
            return new PositiveIterator(this.start, this.stop, this.step);
        } else {
            return new NegativeIterator(this.start, this.stop, this.step);
        }
    }

}
