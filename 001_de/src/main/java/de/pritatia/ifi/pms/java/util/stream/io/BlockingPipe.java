package de.pritatia.ifi.pms.java.util.stream.io;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

import java.util.ArrayDeque;

/**
 * Pipe with a fixed capacity between writing and reading threads. Writing waits while the pipe is
 * full, reading waits while it is empty. Each element is read once, by one of the readers. After
 * {@link #close()} writing throws {@link IllegalStateException}, and the readers get the elements
 * still buffered and then the end of the iteration.
 *
 * @param <Type> the type of the elements passed through the pipe
 */
public class BlockingPipe<Type> extends AbstractCloseable implements Iterable<Type> {

	private final int capacity;
	private final ArrayDeque<Type> buffer;
	private boolean closed = false;

	public BlockingPipe(final int capacity) {
		// With capacity 0 the buffer would always be full, so writeNext would wait forever.
		if (capacity < 1)
			throw new IllegalArgumentException("capacity < 1");
		this.capacity = capacity;
		this.buffer = new ArrayDeque<Type>(capacity);
	}

	/**
	 * Appends a value, waiting while the pipe is full.
	 *
	 * @throws IllegalStateException if the pipe is or gets closed before the value is written
	 */
	public synchronized void writeNext(final Type value) {
		// A loop rather than an if: notifyAll wakes every waiter, and another writer may have
		// filled the freed slot first.
		while (!closed && buffer.size() >= capacity)
			await();
		// A close that happens during the wait ends it here, and the value is not written.
		if (closed)
			throw new IllegalStateException("Pipe is closed.");
		buffer.addLast(value);
		// notifyAll instead of notify, since readers and writers wait on the same monitor and
		// notify could wake a thread of the wrong kind.
		notifyAll();
	}

	/**
	 * Waits until a value is buffered or the pipe is closed.
	 *
	 * @return {@code false} iff the pipe is closed and empty
	 */
	public synchronized boolean hasNext() {
		while (!closed && buffer.isEmpty())
			await();
		// After close, buffered values are still handed out until the buffer is empty.
		return !buffer.isEmpty();
	}

	/**
	 * Takes the oldest value, waiting until one is buffered.
	 *
	 * @throws java.util.NoSuchElementException if the pipe is closed and empty
	 */
	public synchronized Type readNext() {
		// The check and removeFirst run under one lock, so no other reader can take the value in
		// between. The wait inside hasNext releases that lock while it waits.
		if (!hasNext())
			throw new java.util.NoSuchElementException();
		final Type value = buffer.removeFirst();
		notifyAll();
		return value;
	}

	@Override
	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	/**
	 * An interrupt does not end the wait; only a change of the pipe's state does.
	 */
	private void await() {
		try {
			// InterruptedException clears the interrupt flag and it is not set again, so callers
			// of the pipe cannot see the interrupt.
			wait();
		} catch (final InterruptedException e) {
		}
	}

	/**
	 * All iterators read from the same pipe, so the elements are shared out between them.
	 */
	@Override
	public AbstractFixedIterator<Type> iterator() {
		return new AbstractFixedIterator<Type>() {
			@Override
			public boolean hasNext() {
				// Another reader may take the element between hasNext and next. next then waits
				// again, or throws NoSuchElementException if the pipe has been closed meanwhile.
				return BlockingPipe.this.hasNext();
			}

			@Override
			public Type next() {
				return readNext();
			}
		};
	}

}
