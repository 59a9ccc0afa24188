/*
 * Makes the ring buffer usable across threads by running every operation inside synchronized
 * blocks on a single lock object. The wait methods block in loops on that lock until their
 * condition holds, and the add and remove hooks call notifyAll so waiting threads check again.
 * Because Buffer's add and remove paths call these waits while the lock is held, and wait releases
 * the lock, other threads can add or remove in the meantime. The public operations are final, so
 * subclasses cannot skip the locking, but they can react through externalSignalAdd and
 * externalSignalRemove.
 */
package de.pritatia.ifi.pms.java.util;

public class SynchronizedBuffer<Type> extends Buffer<Type>
{
	/**
	 * Every synchronized block, wait and notifyAll uses this object, so several buffers or callers
	 * can share one monitor.
	 */
	protected final Object lock;

	public SynchronizedBuffer(int capacity, Object lock)
	{
		super(capacity);
		this.lock = lock;
	}

	public SynchronizedBuffer(int capacity, Class<Type> type, Object lock)
	{
		super(capacity, type);
		this.lock = lock;
	}

	public SynchronizedBuffer(int capacity, Class<Type> type)
	{
		super(capacity, type);
		// With no lock given, the buffer itself is the monitor, so outside code that synchronizes
		// on the buffer takes part in the same locking.
		this.lock = this;
	}

	public SynchronizedBuffer(int capacity)
	{
		super(capacity);
		this.lock = this;
	}

	@Override
	protected void setCapacity(int capacity, Class<Type> type)
	{
		synchronized (lock)
		{
			super.setCapacity(capacity, type);
		}
	}

	@Override
	protected void setCapacity(int capacity)
	{
		synchronized (lock)
		{
			super.setCapacity(capacity);
		}
	}

	@Override
	public final int capacity()
	{
		synchronized (lock)
		{

			return super.capacity();
		}
	}

	@Override
	public final boolean isEmpty()
	{
		synchronized (lock)
		{
			return super.isEmpty();
		}
	}

	@Override
	protected final void waitWhileEmpty()
	{
		synchronized (lock)
		{
			// A loop rather than an if: notifyAll wakes every waiter and wakeups can be spurious,
			// so emptiness is checked again after each wait.
			while (this.isEmpty())
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					// An interrupt keeps the thread's interrupt status and ends the wait with an
					// exception.
					Thread.currentThread().interrupt();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@Override
	public final boolean isFull()
	{
		synchronized (lock)
		{
			return super.isFull();
		}
	}

	@Override
	protected final void waitWhileFull()
	{
		synchronized (lock)
		{
			// Blocks a producer until a removal frees a slot.
			while (this.isFull())
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@Override
	public final int size()
	{
		synchronized (lock)
		{
			return super.size();
		}
	}

	@Override
	public int remainingCapacity()
	{
		synchronized (lock)
		{
			return super.remainingCapacity();
		}
	}

	@Override
	protected final void waitForSize(int size)
	{
		synchronized (lock)
		{
			// get(index) waits here until at least index + 1 elements are stored.
			while (this.size() < size)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@Override
	protected final void signalAdd()
	{
		synchronized (lock)
		{
			// The subclass hook runs while the lock is still held, before any waiting thread can
			// continue.
			this.externalSignalAdd();
			// notifyAll rather than notify, because threads waiting for space and threads waiting
			// for elements share this monitor; a single notify could wake a thread whose condition
			// still fails.
			lock.notifyAll();
		}
	}

	protected void externalSignalAdd()
	{

	}

	@Override
	public final void add(Type value)
	{
		synchronized (lock)
		{
			super.add(value);
		}
	}

	@Override
	public final void addFirst(Type value)
	{
		synchronized (lock)
		{
			super.addFirst(value);
		}
	}

	@Override
	public final void addLast(Type value)
	{
		synchronized (lock)
		{
			super.addLast(value);
		}
	}

	@Override
	public final boolean has(int index)
	{
		synchronized (lock)
		{
			return super.has(index);
		}
	}

	@Override
	public final boolean hasFirst()
	{
		synchronized (lock)
		{
			return super.hasFirst();
		}
	}

	@Override
	public final boolean hasLast()
	{
		synchronized (lock)
		{
			return super.hasLast();
		}
	}

	@Override
	public final Type get(int index)
	{
		synchronized (lock)
		{
			return super.get(index);
		}
	}

	@Override
	public final Type first()
	{
		synchronized (lock)
		{
			return super.first();
		}
	}

	@Override
	public final Type last()
	{
		synchronized (lock)
		{
			return super.last();
		}
	}

	@Override
	protected final void signalRemove()
	{
		synchronized (lock)
		{
			// Runs under the lock before waiting producers wake, just as the add hook does.
			this.externalSignalRemove();
			lock.notifyAll();
		}
	}

	protected void externalSignalRemove()
	{
	}

	@Override
	public final void remove()
	{
		synchronized (lock)
		{
			super.remove();
		}
	}

	@Override
	public final void removeFirst()
	{
		synchronized (lock)
		{
			super.removeFirst();
		}
	}

	@Override
	public final void removeLast()
	{
		synchronized (lock)
		{
			super.removeLast();
		}
	}

}
