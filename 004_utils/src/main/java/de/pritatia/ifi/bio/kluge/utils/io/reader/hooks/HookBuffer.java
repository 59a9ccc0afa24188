package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

/**
 * This is a buffer storing characters or bytes of an input file to allow a {@link HookProcessor} to
 * get the content stored in here. 
 *
 */
public class HookBuffer {

	/**
	 * Fixed capacity; store() fails with an index error once it is exceeded without a clear().
	 */
	protected final int BUFFER_SIZE;
	protected final int[] BUFFER;
	/**
	 * Valid unread data lies in BUFFER[start, firstEmptyPos); both indices are only reset together
	 * by clear().
	 */
	protected int firstEmptyPos = 0, start = 0;

	/**
	 * Create a HookBuffer of given size. The feed buffer size should not be much greater than this
	 *
	 * @param bufferSize of this hook buffer
	 */
	public HookBuffer(final int bufferSize) {
		this.BUFFER_SIZE = bufferSize;
		this.BUFFER = new int[this.BUFFER_SIZE];
	}

	/**
	 * Store the given int in the buffer.
	 * This method should only be used by {@link HookedFileReader} classes
	 *
	 * @param b to store
	 */
	public void store(final int b) {
		// No bounds check: storing into a full buffer throws ArrayIndexOutOfBoundsException.
		this.BUFFER[this.firstEmptyPos++] = b;
	}

	/**
	 * Check whether the buffer is full (i.e. equal to the given buffer size defined in the constructor and the class field)
	 *
	 * @return true if all elements have been stored into the buffer and is now full
	 */
	public boolean isFull() {
		// Counts stored entries, including ones already read, so it reads true until clear() is
		// called.
		return this.firstEmptyPos == this.BUFFER_SIZE;
	}

	/**
	 * Check whether the buffer is empty (i.e. there is no unread (new) int in it)
	 *
	 * @return true iff the buffer is empty
	 */
	public boolean isEmpty() {
		return this.start == this.firstEmptyPos;
	}

	/**
	 * Get the next byte in the buffer
	 * 
	 * @return the next byte in the buffer or -1 if all bytes have been extracted from the buffer
	 *         (isEmpty() would return true then)
	 */
	public int getByte() {
		if (this.start < this.firstEmptyPos) {
			// Reading advances start but leaves the stored values in place.
			return this.BUFFER[this.start++];
		}

		// Reading past the end resets the buffer, so the next store starts at index 0 again.
		clear();
		return -1;
	}

	/**
	 * Clear the buffer or reset the field values such that all bytes can be read again.
	 */
	public void clear() {
		this.start = 0;
		this.firstEmptyPos = 0;
	}

	/**
	 * Get the last byte inside the buffer (without removing it from the buffer or decreasing the
	 * size of the buffer)
	 *
	 * @return the last byte or -1 in case the buffer is empty
	 */
	public int getLastByte() {
		// Returns -1 once all entries have been read, even if values are still stored.
		if (isEmpty()) return -1;

		// Reads the newest entry without advancing start.
		return this.BUFFER[this.firstEmptyPos - 1];
	}

	/**
	 * Delete the last byte from the buffer, i.e. decrease the size by 1
	 * @return true iff the buffer was not empty when the method was called
	 */
	public boolean deleteLastByte() {
		// Can move firstEmptyPos below start, after which isEmpty() no longer becomes true through
		// reading.
		if (this.firstEmptyPos > 0) {
			this.firstEmptyPos--;
			return true;
		}

		return false;
	}

	/**
	 * Get the internal representation of this buffer, i.e. a simple int array
	 *
	 * @return the int[] representation of this buffer
	 */
	public int[] getBuffer() {
		// The live array is returned; writes through it change the buffer's content.
		return this.BUFFER;
	}
	/**
	 * Get the index of the first unread byte
	 * This method can be used to access bytes starting from the index directly, therefore
	 * using the internal getByte() method can be successfully mixed with your own code to
	 * access the bytes.
	 *
	 * @return the index of the first unread byte
	 */
	public int getIndexOfFirstUnreadByte() {
		return this.start;
	}

	/**
	 * Get the index of the last byte
	 *
	 * @return the index of the last possible byte to read
	 */
	public int getIndexOfLastStoredByte() {
		//stored = 10, firstEmpty=10 => last byte has index 9, i.e. -one!
		return this.firstEmptyPos - 1;
	}
}
