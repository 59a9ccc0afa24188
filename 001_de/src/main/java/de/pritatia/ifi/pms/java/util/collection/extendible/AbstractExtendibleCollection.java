/*
 * Builds the bulk and removal operations of an extendible collection from three members the
 * subclass must supply: add, iterator and size. Adding goes element by element through add. Every
 * removal, clear included, walks the iterator and calls its remove, so removal support rests
 * entirely on the subclass iterator. The overloads that take a java.util.Collection wrap their
 * argument and delegate to the versions for the library's own Collection.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

/**
 * Base for extendible collections. Subclasses give add, iterator and size; the bulk operations,
 * remove and clear work through add and the iterator's remove.
 */
public abstract class AbstractExtendibleCollection<Type> extends AbstractCollection<Type> implements ExtendibleCollection<Type> {

	@Override
	public abstract boolean add(Type value);

	@Override
	public abstract ExtendibleIterator<Type> iterator();

	@Override
	public abstract int size();

	@Override
	public boolean addAll(java.util.Collection<? extends Type> c) {
		return addAll(new FromJavaCollectionWrapper<Type>(c));
	}

	@Override
	public boolean addAll(Collection<? extends Type> c) {
		boolean modified = false;
		for (Type t : c) {
			// The result is true as soon as any single add reports a change, so it is false only
			// when every add is rejected or the argument is empty.
			if (add(t)) {
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public void clear() {
		ExtendibleIterator<Type> e = iterator();
		while (e.hasNext()) {
			e.next();
			e.remove();
		}
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first match; null is matched by identity, other values by equals.
		ExtendibleIterator<Type> e = iterator();
		while (e.hasNext()) {
			Type t = e.next();
			if (o == null ? t == null : o.equals(t)) {
				e.remove();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean removeAll(java.util.Collection<?> c) {
		return removeAll(new FromJavaCollectionWrapper<Object>(c));
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<Type> e = iterator();
		while (e.hasNext()) {
			// contains is asked of the argument collection, so its cost per lookup sets the total
			// cost; each match is removed as soon as it is found.
			if (c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public boolean retainAll(java.util.Collection<?> c) {
		return retainAll(new FromJavaCollectionWrapper<Object>(c));
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		ExtendibleIterator<Type> e = iterator();
		while (e.hasNext()) {
			if (!c.contains(e.next())) {
				e.remove();
				modified = true;
			}
		}
		return modified;
	}
}
