/*
 * Declares the modifying operations of a collection that can grow and shrink, with each bulk
 * operation taking either a java.util.Collection or this library's Collection, and requires an
 * iterator of the extendible kind.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;

public interface ExtendibleCollection<Type> extends Collection<Type> {


    boolean add(Type e);

    boolean addAll(java.util.Collection<? extends Type> c);

    boolean addAll(Collection<? extends Type> collection);

    void clear();

    boolean remove(Object o);

    boolean removeAll(java.util.Collection<?> c);

    boolean removeAll(Collection<?> collection);

    boolean retainAll(java.util.Collection<?> c);

    boolean retainAll(Collection<?> collection);

    ExtendibleIterator<Type> iterator();

}
