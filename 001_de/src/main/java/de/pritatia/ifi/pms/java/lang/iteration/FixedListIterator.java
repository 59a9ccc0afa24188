/*
 * ListIterator that is also a FixedIterator, with remove, set and add redeclared as deprecated.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import java.util.ListIterator;

public interface FixedListIterator<Type> extends ListIterator<Type>, FixedIterator<Type> {

	@Override
	@Deprecated
	void remove();

	@Override
	@Deprecated
	void set(Type e);

	@Override
	@Deprecated
	void add(Type e);

}
