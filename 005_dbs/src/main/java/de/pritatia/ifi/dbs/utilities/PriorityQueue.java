package de.pritatia.ifi.dbs.utilities;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A heap of values ordered by a double priority. An ascending queue hands out the smallest
 * priority first, a descending one the largest. Values of equal priority leave in the order they
 * were added. The capacity only sizes the heap; the queue grows beyond it.
 */
public class PriorityQueue<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One value with its priority; the key is the running number of the insertion.
	 */
	private static class Node<T> implements PriorityObject<T>, Serializable {
		private static final long serialVersionUID = 1L;
		private final double priority;
		private final T value;
		/**
		 * The insertion number breaks ties, so equal priorities leave in the order they were
		 * added.
		 */
		private final long seq;

		Node(double priority, T value, long seq) {
			this.priority = priority;
			this.value = value;
			this.seq = seq;
		}

		public Comparable getKey() {
			return seq;
		}

		public T getValue() {
			return value;
		}

		public double getPriority() {
			return priority;
		}
	}

	private final boolean ascending;

	private final int capacity;

	private Node<T>[] heap;

	private int size = 0;

	/**
	 * Never reset, so ties are ordered by insertion over the whole life of the queue.
	 */
	private long seq = 0;

	/**
	 * @param ascending true: smallest priority first; false: largest priority first.
	 * @param capacity initial size of the heap.
	 */
	@SuppressWarnings("unchecked")
	public PriorityQueue(boolean ascending, int capacity) {
		this.ascending = ascending;
		this.capacity = capacity;
		// At least one slot, so a capacity of 0 still gives a heap that ensureCapacity can double.
		this.heap = new Node[Math.max(1, capacity)];
	}

	/**
	 * An ascending queue.
	 */
	public PriorityQueue(int capacity) {
		this(true, capacity);
	}

	public void add(double priority, T value) {
		ensureCapacity(size + 1);
		heap[size] = new Node<T>(priority, value, seq++);
		// up works on the new slot at the old size, then the size is raised.
		up(size++);
	}

	/**
	 * Adds the value if the queue holds fewer than maxSize values, or if its priority comes after
	 * the first one (in a descending queue: is smaller), in which case the first is dropped.
	 *
	 * @return true if the value was added.
	 */
	public boolean addIfBetter(double priority, T value, int maxSize) {
		if (size < maxSize) {
			add(priority, value);
			return true;
		}
		// Only a strictly later priority replaces the first, and an equal one is refused.
		// Ascending example with maxSize 2 holding {1,3}: adding 2 gives {2,3}, while adding 1 is
		// refused. If add has already made the queue larger than maxSize, only one value is
		// dropped.
		if (size > 0 && before(heap[0].priority, priority)) {
			removeFirst();
			add(priority, value);
			return true;
		}
		return false;
	}

	/**
	 * On an empty queue heap[0] is null, so this and getFirst throw NullPointerException.
	 */
	public double firstPriority() {
		return heap[0].priority;
	}

	public T getFirst() {
		return heap[0].value;
	}

	public T removeFirst() {
		if (size == 0) {
			throw new java.util.NoSuchElementException();
		}
		T first = heap[0].value;
		heap[0] = heap[--size];
		// The freed slot is cleared so the heap holds no reference to the removed node.
		heap[size] = null;
		// After removing the only value there is nothing to sift down.
		if (size > 0) {
			down(0);
		}
		return first;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int size() {
		return size;
	}

	public int getCapacity() {
		return capacity;
	}

	public void ensureCapacity(int minCapacity) {
		if (minCapacity > heap.length) {
			// Growth at least doubles, so a run of adds costs amortized constant copying.
			heap = Arrays.copyOf(heap, Math.max(minCapacity, heap.length * 2));
		}
	}

	/**
	 * True if priority a leaves the queue before priority b.
	 */
	private boolean before(double a, double b) {
		return ascending ? a < b : a > b;
	}

	private boolean before(Node<T> a, Node<T> b) {
		// Equal priorities go by insertion number in both directions.
		if (a.priority == b.priority) {
			return a.seq < b.seq;
		}
		return before(a.priority, b.priority);
	}

	private void up(int i) {
		Node<T> n = heap[i];
		while (i > 0) {
			// Parent of slot i; the children of slot i are 2i+1 and 2i+2.
			int p = (i - 1) / 2;
			if (!before(n, heap[p])) {
				break;
			}
			heap[i] = heap[p];
			i = p;
		}
		heap[i] = n;
	}

	private void down(int i) {
		Node<T> n = heap[i];
		while (2 * i + 1 < size) {
			int c = 2 * i + 1;
			// Takes the child that leaves first, so the heap order holds after the swap.
			if (c + 1 < size && before(heap[c + 1], heap[c])) {
				c++;
			}
			if (!before(heap[c], n)) {
				break;
			}
			heap[i] = heap[c];
			i = c;
		}
		heap[i] = n;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		// Shown in heap order, not in removal order.
		for (int i = 0; i < size; i++) {
			sb.append(i == 0 ? "" : ", ").append(heap[i].priority).append(':').append(heap[i].value);
		}
		return sb.append(']').toString();
	}
}
