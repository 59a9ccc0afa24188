/*
 * Collects text as a list of string pieces, appending each piece without copying, and keeps the
 * total character count in its own field that every mutating method updates. The pieces are joined
 * into one only when toString needs a single string. The same object is a Writer that feeds
 * appends, a Readable that drains characters from the front, and a CharSequence that indexes
 * across the pieces.
 */
package de.pritatia.ifi.pms.java.util.string;

import java.io.IOException;
import java.io.Writer;
import java.nio.CharBuffer;
import java.util.LinkedList;

public class StringBuilder extends Writer implements Readable, CharSequence {

	private boolean closed = false;
	
	/**
	 * Sum of the lengths of all pieces, so length() answers without walking the list.
	 */
	private int length = 0;
	
	private final LinkedList<String> strings = new LinkedList<String>();
	
	/**
	 * Trims the content in place to the range from beginIndex up to endIndex by dropping and
	 * cutting pieces at both ends. Example: pieces ab, cde, f (length 6) with range 1 to 4. The
	 * front cut turns ab into b and leaves length 5. Then 2 characters are cut from the end: f is
	 * removed and cde becomes cd, so the pieces are b, cd with length 3.
	 */
	public void subString(int beginIndex, int endIndex) {
		if ((beginIndex < 0) | (endIndex > length()) | (beginIndex > endIndex)) throw new IndexOutOfBoundsException();
		if (beginIndex < endIndex) {
			length -= beginIndex;
			endIndex -= beginIndex;
			// Removes whole pieces that lie before the cut. Because the test uses >=, it also
			// removes empty pieces and a piece that ends exactly at the cut.
			while (beginIndex >= strings.getFirst().length()) {
				beginIndex -= strings.getFirst().length();
				strings.removeFirst();
			}
			final String first = strings.getFirst();
			strings.removeFirst();
			strings.addFirst(first.substring(beginIndex));
			// number of characters to cut off at the end
			endIndex = length() - endIndex;
			length -= endIndex;
			while (endIndex >= strings.getLast().length()) {
				endIndex -= strings.getLast().length();
				strings.removeLast();
			}
			final String last = strings.getLast();
			strings.removeLast();
			strings.addLast(last.substring(0, last.length() - endIndex));
		} else {
			// An empty range clears everything.
			strings.clear();
			length = 0;
		}
	}
	
	public void subString(int beginIndex) {
		subString(beginIndex, length());
	}

	public void clear() {
		length = 0;
		strings.clear();
	}
	
	public Writer append(String string) {
		strings.addLast(string);
		length += string.length();
		return this;
	}

	public Writer append(boolean value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(byte value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(short value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(int value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(long value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(float value) {
		append(String.valueOf(value));
		return this;
	}

	public Writer append(double value) {
		append(String.valueOf(value));
		return this;
	}

	@Override
	public Writer append(char value) {
		append(String.valueOf(value));
		return this;
	}
	
	@Override public Writer append(CharSequence csq) throws IOException {
		append(csq.toString());
		return this;
	}
	
	@Override public Writer append(CharSequence csq, int start, int end) throws IOException {
		append(csq.subSequence(start, end));
		return this;
	}
	
	public void append(Iterable<String> strings) {
		for(final String string : strings) append(string);
	}
	
	@Override public int length() {
		return length;
	}
	
	public void flatten() {
		final java.lang.StringBuilder buffer = new java.lang.StringBuilder(length());
		for (final String string : strings) buffer.append(string);
		strings.clear();
		strings.add(buffer.toString());
	}
	
	/**
	 * With several pieces it flattens first, so the recursive call reaches the single-piece case.
	 */
	@Override public String toString() {
		if (strings.size() == 0) return ""; 
		else if (strings.size() == 1) return strings.getFirst();
		else {
			flatten();
			return toString();
		}
	}

	@Override public void write(char[] cbuf, int off, int len) {
		append(new String(cbuf, off, len));
	}
	
	@Override public void write(String str, int off, int len) {
		write(str.substring(off, off + len));
	}
	
	@Override public void write(String str) {
		if (closed) throw new IllegalStateException("Already closed!");
		append(str);
	}

	@Override public void close() {
		closed = true;
	}

	@Override public void flush() {
	}

	/**
	 * Moves characters from the front into cb until cb is full or no pieces remain, and removes
	 * them from this builder. A piece that does not fit is split, and its rest stays first.
	 * Returns the count moved, which is 0 when nothing is left.
	 */
	@Override public int read(CharBuffer cb) throws IOException {
		if (closed) return -1;
		int readLength = 0;
		int remainingCapacity = cb.remaining();
		while ((remainingCapacity > 0) && (!strings.isEmpty())) {
			final String string = strings.getFirst();
			final int length = string.length();
			if (length <= remainingCapacity) {
				cb.append(string);
				readLength += length;
				this.length -= length;
				remainingCapacity -= length;
				strings.removeFirst();
			} else {
				cb.append(string, 0, remainingCapacity);
				readLength += remainingCapacity;
				this.length -= remainingCapacity;
				strings.removeFirst();
				strings.addFirst(string.substring(remainingCapacity, length));
				remainingCapacity = 0;
			}
		}
		return readLength;
	}
	
	@Override public CharSequence subSequence(int start, int end) {
		return toString().subSequence(start, end);
	}

	/**
	 * Subtracts each piece's length until the index falls inside a piece. With pieces ab, cde,
	 * index 3 becomes 1 and yields d.
	 */
	@Override public char charAt(int index) {
		if ((0 <= index) & (index < length())) {
			for (final String string : strings) {
				if (index < string.length()) return string.charAt(index);
				else index -= string.length();
			}
			throw new Error();
		}
		else throw new IndexOutOfBoundsException();
	}

}
