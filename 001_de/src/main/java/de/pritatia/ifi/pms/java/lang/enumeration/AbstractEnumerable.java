/*
 * Base for enumeration-like values ordered by ordinal(). Comparison, equality and hashing all
 * derive from that number. Static helpers give successor stepping for real Java enums.
 */
package de.pritatia.ifi.pms.java.lang.enumeration;

import java.util.NoSuchElementException;

public abstract class AbstractEnumerable<EnumerableType extends AbstractEnumerable<EnumerableType>> implements Enumerable<EnumerableType> {

	@Override
	public abstract int ordinal();
	
	@Override
	public int compareTo(final EnumerableType o) {
		// Orders by ordinal difference; ordinals 2 and 5 give -3, so the first sorts earlier.
		return ordinal() - o.ordinal();
	}
	
	@Override
	public final boolean equals(final Object obj) {
		// Returns false for null or an argument of an unrelated type. hashCode is overridden to match.
		return obj instanceof AbstractEnumerable && compareTo((EnumerableType) obj) == 0;
	}

	@Override
	public int hashCode() {
		return ordinal();
	}

	@Override
	public abstract boolean hasNext();
	
	@Override
	public abstract EnumerableType next();
	
	@Override
	@Deprecated
	public final void remove() {
		// Enumeration values cannot be removed, so this always throws.
		throw new UnsupportedOperationException();
	}
	
	public static <E extends Enum<E>> boolean hasNext(final E e) {
		// True unless e is the last constant; with three constants, ordinal 2 gives 3 < 3, which
		// is false.
		return e.ordinal() + 1 < e.getDeclaringClass().getEnumConstants().length;
	}
	
	public static <E extends Enum<E>> E next(final E e) {
		final Enum<E>[] constants = e.getDeclaringClass().getEnumConstants();
		// Looks up the constant at the next ordinal; the last constant has no successor and throws
		// NoSuchElementException.
		if (e.ordinal() + 1 < constants.length)
			return (E) constants[e.ordinal() + 1];
		else
			throw new NoSuchElementException();
	}

}
