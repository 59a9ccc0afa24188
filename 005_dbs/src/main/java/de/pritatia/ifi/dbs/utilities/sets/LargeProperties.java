package de.pritatia.ifi.dbs.utilities.sets;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A fixed number of yes/no properties, numbered from 0. Two instances are equal if they have the
 * same size and the same properties set, so they can serve as keys.
 */
public class LargeProperties implements Iterable<Boolean>, Serializable {

	private static final long serialVersionUID = 1L;

	private final BitSet bits;

	private final int size;

	public LargeProperties(int size) {
		this.size = size;
		// The BitSet only knows which bits are set; size is kept separately as the number of
		// properties.
		this.bits = new BitSet(size);
	}

	public void setProperty(int property) {
		// Refused outside [0, size), so no bit is ever set beyond size.
		if (property < 0 || property >= size) {
			throw new IndexOutOfBoundsException("property " + property + " not in [0," + size + ")");
		}
		bits.set(property);
	}

	/**
	 * One flag per property, in the order of the property numbers.
	 */
	public Iterator<Boolean> iterator() {
		return new Iterator<Boolean>() {
			private int i = 0;

			public boolean hasNext() {
				return i < size;
			}

			public Boolean next() {
				if (i >= size) {
					throw new NoSuchElementException();
				}
				return bits.get(i++);
			}
		};
	}

	@Override
	public boolean equals(Object o) {
		// Size is compared as well because sets of sizes 3 and 5 with the same properties have
		// equal BitSets.
		return o instanceof LargeProperties && ((LargeProperties) o).size == size && ((LargeProperties) o).bits.equals(bits);
	}

	@Override
	public int hashCode() {
		// Uses the same two parts as equals, so equal instances hash alike.
		return bits.hashCode() * 31 + size;
	}

	@Override
	public String toString() {
		// One character per property. Example: size 4 with property 1 set gives "0100".
		StringBuilder sb = new StringBuilder(size);
		for (int i = 0; i < size; i++) {
			sb.append(bits.get(i) ? '1' : '0');
		}
		return sb.toString();
	}
}
