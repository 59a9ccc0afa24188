package de.pritatia.ifi.pms.java.util.collection.array.extendible;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.Queue;
import de.pritatia.ifi.pms.java.util.collection.array.AbstractExtendibleArray;
import de.pritatia.ifi.pms.java.util.collection.array.AbstractModifyableArray;
import de.pritatia.ifi.pms.java.util.collection.array.ModifyableArray;

import java.util.NoSuchElementException;

/**
 * Stores elements in power-of-two blocks: arrays[31] holds index 0 and arrays[j] holds indices 2^j
 * to 2^(j+1)-1. Blocks are never moved, so growing copies no elements.
 */
public class GenericIArrayQueue<Type> extends AbstractExtendibleArray<Type> implements Queue<Type> {
	
	public GenericIArrayQueue(final int initialSize, final Class<Type> type) {
		AbstractModifyableArray<Type> baseArray = newModifyableArray(1, type);
		// Slot 31 holds the fixed block of length 1 for index 0, since the block for j = 0 would
		// cover index 1 alone.
		this.arrays = new ModifyableArray<>(32, AbstractModifyableArray.class);
		this.arrays.set(31, baseArray);
		this.capacityExp = 0;
		initialize(initialSize);
	}

	public GenericIArrayQueue(final int initialSize) {
		this(initialSize, (Class<Type>) Object.class);
	}

	public GenericIArrayQueue() {
		this(0);
	}
	
	public GenericIArrayQueue(final Collection<? extends Type> collection) {
		this(collection.size());
		int i = 0;
		for(Type e: collection) set(i++, e);
	}
	
	protected AbstractModifyableArray<Type> newModifyableArray(final int length, final Class<? super Type> type) {
		return new ModifyableArray<>(length, type);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? super Type> ensuredType() {
		assert this.arrays.get(31) != null;
		return this.arrays.get(31).ensuredType();
	}
	
	protected final AbstractModifyableArray<AbstractModifyableArray<Type>> arrays;
	private int capacityExp;
	private int size;
	
	private void addArray(final int j) {
		assert j >= 0 && j < 31;
		// Block j holds 2^j elements, e.g. j = 3 holds indices 8 to 15.
		arrays.set(j, newModifyableArray(1 << j, ensuredType()));
	}
	
	private void ensureArrays(final int j) {
		if(j < 31) {
			while(this.capacityExp <= j) {
				addArray(this.capacityExp);
				this.capacityExp++;
			}
		}
	}
	
	private void dropArrays(final int j) {
		assert j >= 0;
		while(this.capacityExp > j) {
			this.capacityExp--;
			this.arrays.set(this.capacityExp, null);
		}
	}

	protected void initialize(final int size) {
		assert (size >= size());
		if(size > 0) {
			// Masking with 0x1f sends size 1, where numberOfLeadingZeros(0) gives 63 - 32 = 31, to
			// slot 31. Size 10 gives last index 9, which is j = 3.
			int j = 63 - Integer.numberOfLeadingZeros(size - 1) & 0x1f;
			ensureArrays(j);
			this.size = size;
		}
		else this.size = 0;
	}

	@Override
	public Type get(int i) {
		checkIndex(i);
		//index i > 0 lies in array j with 2^j <= i < 2^(j+1); index 0 lies in array 31
		int j = 63 - Integer.numberOfLeadingZeros(i) & 0x1f;
		// For i = 0 and j = 31, 1 << 31 is masked to 0, so the offset within the block stays 0.
		i -= (1 << j) & 0x7fffffff;
		return arrays.get(j).get(i);
	}

	@Override
	public void set(final int i, final Type value) {
		int j = 63 - Integer.numberOfLeadingZeros(i) & 0x1f;
		if(i >= size()) {
			ensureArrays(j);
			this.size = i + 1;
		}
		int index = i - ((1 << j) & 0x7fffffff);
		arrays.get(j).set(index, value);
	}

	@Override
	public void insert(final int i, final Type value) {
		if(i < size()) {
			// The last element is appended again first, so the size grows by one and every block the
			// shift below reaches is already allocated; the shift then drops the surplus copy.
			Type last = last();
			addLast(last);
			insertIndexDropLastUnchecked(i, value);
		}
		else set(i, value);
	}
	
	protected void insertIndexDropLastUnchecked(final int i, final Type value) {
		assert i < size();
		final int j = 63 - Integer.numberOfLeadingZeros(i) & 0x1f;
		int greater_j;
		if(j == 31) {
			// Each block from the top down takes the last element of the block below it as its new
			// first element; then arrays[0] takes the old element 0.
			for(greater_j = this.capacityExp-1; greater_j > 0;) arrays.get(greater_j).addFirstDropLast(arrays.get(--greater_j).last());
			arrays.get(0).set(0, arrays.get(31).get(0));
			assert i == 0;
			arrays.get(31).set(0, value);
		}
		else {
			for(greater_j = this.capacityExp-1; greater_j > j;) arrays.get(greater_j).addFirstDropLast(arrays.get(--greater_j).last());
			int index = i - ((1 << j) & 0x7fffffff);
			arrays.get(j).insertIndexDropLast(index, value);
		}
	}
	
	@Override
	public void insertIndexDropLast(final int i, final Type value) {
		if(i < size()) insertIndexDropLastUnchecked(i, value);
		else set(i, value);
	}
	
	@Override
	public void addLast(Type value) {
		set(size(), value);
	}

	@Override
	public void removeLast() {
		removeLast(1);
	}

	@Override
	public void removeLast(int n) {
		setSize(size() - n);
	}

	@Override
	public void setSize(final int size) {
		if(size <= 0) {
			// Blocks 1 and up are released; arrays[0] stays even though it is no longer used.
			dropArrays(1);
			this.size = 0;
		}
		else if(size > size()) initialize(size);
		else {
			//the new last index size - 1 lies in array j, so arrays up to j are kept
			int j = 63 - Integer.numberOfLeadingZeros(size - 1) & 0x1f;
			dropArrays(j + 1);
			this.size = size;
		}
	}

	@Override
	public void setExpSize(final int exp) {
		// (exp + 32) & 0x1f equals exp for exp from 0 to 31.
		if(exp > capacityExp) ensureArrays((exp + 32) & 0x1f);
		else dropArrays(exp);
	}

	@Override
	public int minIndexInc() {
		return 0;
	}

	@Override
	public int size() {
		return size;
	}
	
	@Override
	public ExtendibleArrayIterator<Type, GenericIArrayQueue<Type>> iterator() {
		return new ExtendibleArrayIterator<Type, GenericIArrayQueue<Type>>(this) {
			int index = 0;
			int i = 0;
			// Iteration starts in slot 31; (31 + 1) & 0x1f wraps to slot 0, then goes on upward.
			int j = 31;
			@Override
			public boolean hasNext() {
				return index < GenericIArrayQueue.this.size();
			}

			@Override
			public Type next() {
				if(hasNext()) {
					Type next = arrays.get(j).get(i);
					i++;
					if(i == arrays.get(j).size()) {
						i = 0;
						j = (j + 1) & 0x1f;
					}
					index++;
					position++;
					return next;
				} else {
					throw new NoSuchElementException();
				}
			}
		};
	}

	/**
	 * Retrieves, but does not remove, the head of this queue,
	 * or returns {@code null} if this queue is empty.
	 *
	 * @return the head of this queue, or {@code null} if this queue is empty
	 */
	@Override
	public Type peek() {
		if(isEmpty()) return null;
		else return element();
	}

	@Override
	public Type element() {
		// The head is the last element, so this queue hands out elements last in, first out.
		return last();
	}

	/**
	 * Inserts the specified element into this queue.
	 *
	 * @param e the element to add
	 * @return always true
	 */
	public boolean offer(Type e) {
		addLast(e);
		return true;
	}

	/**
	 * Retrieves and removes the head of this queue,
	 * or returns {@code null} if this queue is empty.
	 *
	 * @return the head of this queue, or {@code null} if this queue is empty
	 */
	public Type poll() {
		if(isEmpty()) return null;
		else return remove();
	}

	/**
	 * Retrieves and removes the head of this queue.
	 *
	 * @return the head of this queue.
	 */
	public Type remove() {
		Type head = last();
		removeLast();
		return head;
	}

	@Override
	public void remove(int index) {
		throw new UnimplementedMethodError();
	}

	@Override
	public AbstractExtendibleArray<Type> subArray(int offset, int length) {
		throw new UnimplementedMethodError();
	}

	@Override
	public <T> void copyTo(final int sourceStart, final T[] destination, final int destinationStart, final int count) {
		int sourceEnd = sourceStart + count;
		if(count > 0) {
			checkIndex(sourceStart);
			checkIndex(sourceEnd - 1);
			
			// sourceStart 0 gives j_start = 31, so the loop below from 31 to j_end does not run
			// for copies that start at index 0.
			int j_start 	= 63 - Integer.numberOfLeadingZeros(sourceStart);
			int j_end		= 63 - Integer.numberOfLeadingZeros(sourceEnd - 1) + 1;
			// i_src is the offset within the first block; later blocks are read from 0.
			int i_src		= sourceStart - ((1 << j_start) & 0x7fffffff);
			int i_dest		= destinationStart;
			int remainingCount = count;
			
			for(int j = j_start, local_count; j < j_end; j++) {
				AbstractModifyableArray<Type> localArray = arrays.get(j & 0x1f);
				
				local_count = localArray.size() - i_src;
				// Each block adds at most what it holds from i_src on, and the last one is cut to what
				// remains.
				if(remainingCount < local_count) {
					local_count = remainingCount;
				}
				
				localArray.copyTo(i_src, destination, i_dest, local_count);
				
				remainingCount -= local_count;
				i_dest += local_count;
				i_src = 0;
			}
		}
	}
	
	@Override
	public void copyTo(final int sourceStart, final int[] destination, final int destinationStart, final int count) {
		int sourceEnd = sourceStart + count;
		if(count > 0) {
			checkIndex(sourceStart);
			checkIndex(sourceEnd - 1);
			
			int j_start 	= 63 - Integer.numberOfLeadingZeros(sourceStart);
			int j_end		= 63 - Integer.numberOfLeadingZeros(sourceEnd - 1) + 1;
			int i_src		= sourceStart - ((1 << j_start) & 0x7fffffff);
			int i_dest		= destinationStart;
			int remainingCount = count;
			
			for(int j = j_start, local_count; j < j_end; j++) {
				AbstractModifyableArray<Type> localArray = arrays.get(j & 0x1f);
				
				local_count = localArray.size() - i_src;
				if(remainingCount < local_count) {
					local_count = remainingCount;
				}
				
				localArray.copyTo(i_src, destination, i_dest, local_count);
				
				remainingCount -= local_count;
				i_dest += local_count;
				i_src = 0;
			}
		}
	}
	
	public static void main(String[] args) {
		
	}

}
