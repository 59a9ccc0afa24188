/*
 * A fixed-capacity ring buffer over one array that can add and remove at both ends. The fields
 * start and end mark the occupied run, and indices wrap through Math.mod with the capacity. The
 * wait methods throw IllegalStateException when their condition fails, and signalAdd and
 * signalRemove do nothing here; they are hooks that SynchronizedBuffer overrides to block and to
 * wake waiting threads.
 */
package de.pritatia.ifi.pms.java.util;

import de.pritatia.ifi.pms.java.math.Math;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

public class Buffer<Type>
{

	private Type[] values;
	/**
	 * Index of the first element, or -1 while the buffer is empty; isEmpty and size rely on this
	 * sentinel.
	 */
	private int start = -1;
	/**
	 * Slot that the next addLast writes to, one past the last element.
	 */
	private int end = 0;

	public Buffer(int capacity)
	{
		// The unchecked cast lets the one-argument constructor build an Object-typed array for any
		// element type.
		this(capacity, (Class<Type>)Object.class);
	}

	public Buffer(int capacity, Class<Type> type)
	{
		this.values = Arrays.getArray(type, capacity);
	}

	protected void setCapacity(int capacity)
	{
		if (this.values == null)
		{
			this.values = (Type[])new Object[capacity];
		}
		else
		{
			// Reuses the current array's component type, so the new array holds the same element
			// type as before.
			this.values = Arrays.getArray(this.values.getClass().getComponentType(), capacity);
		}
	}

	protected void setCapacity(int capacity, Class<Type> type)
	{
		this.values = Arrays.getArray(type, capacity);
	}

	public int capacity()
	{
		return this.values.length;
	}

	public boolean isEmpty()
	{
		return this.start == -1;
	}

	/**
	 * Here an empty buffer fails at once; SynchronizedBuffer overrides this to block instead.
	 */
	protected void waitWhileEmpty()
	{
		if(this.isEmpty()){
			throw new IllegalStateException();
		}
	}

	public boolean isFull()
	{
		// After an add, end lands on start only when every slot is filled.
		return this.end == this.start;
	}

	protected void waitWhileFull()
	{
		if(this.isFull()){
			throw new IllegalStateException();
		}
	}

	public int size()
	{
		if (this.isEmpty())
		{
			return 0;
		}
		// A full buffer has end equal to start, so the modular difference would be 0; this case is
		// handled separately.
		if (this.isFull())
		{
			return this.capacity();
		}
		// With capacity 4, start 1 and end 3, slots 1 and 2 are occupied and the size is 2.
		return Math.mod(this.end - this.start, this.capacity());
	}

	public int remainingCapacity()
	{
		return this.capacity() - this.size();
	}

	protected void waitForSize(int size)
	{
		if(this.size() < size){
			throw new IllegalStateException();
		}
	}

	protected void signalAdd()
	{

	}

	public void add(Type value)
	{
		this.addLast(value);
	}

	public void addFirst(Type value)
	{
		this.waitWhileFull();

		if (this.isEmpty())
		{
			// The first element is placed relative to end, so start and end begin at the same
			// slot.
			this.start = this.end;
		}

		this.start = Math.mod(this.start - 1, this.capacity());
		this.values[this.start] = value;
		this.signalAdd();
	}

	public void addLast(Type value)
	{
		this.waitWhileFull();

		if (this.isEmpty())
		{
			this.start = this.end;
		}
		this.values[this.end] = value;
		this.end = Math.mod(this.end + 1, this.capacity());

		this.signalAdd();
	}

	public boolean has(int index)
	{
		return 0 <= index && index < this.size();
	}

	public boolean hasFirst()
	{
		return !this.isEmpty();
	}

	public boolean hasLast()
	{
		return !this.isEmpty();
	}

	public Type get(int index)
	{
		// An index below the capacity needs index + 1 stored elements; the element's slot is then
		// start + index, wrapped.
		if (index < this.capacity())
		{
			this.waitForSize(index + 1);
			return this.values[Math.mod(this.start + index, this.capacity())];
		}
		throw new IndexOutOfBoundsException();
	}

	public Type first()
	{
		this.waitWhileEmpty();

		return this.values[this.start];
	}

	public Type last()
	{
		this.waitWhileEmpty();

		return this.values[Math.mod(this.end - 1, this.capacity())];
	}

	protected void signalRemove()
	{

	}

	public void remove()
	{
		this.removeFirst();
	}

	public void removeFirst()
	{
		this.waitWhileEmpty();

		// Clears the slot so the buffer keeps no reference to the removed value.
		this.values[this.start] = null;

		this.start = Math.mod(this.start + 1, this.capacity());

		// When start reaches end the last element is gone, so the fields go back to the empty
		// state of -1 and 0.
		if (this.start == this.end)
		{
			this.start = -1;
			this.end = 0;
		}

		this.signalRemove();
	}

	public void removeLast()
	{
		this.waitWhileEmpty();

		// end points one past the last element, so it moves back before that slot is cleared.
		this.end = Math.mod(this.end - 1, this.capacity());

		this.values[this.end] = null;

		if (this.start == this.end)
		{
			this.start = -1;
			this.end = 0;
		}

		this.signalRemove();
	}

}
