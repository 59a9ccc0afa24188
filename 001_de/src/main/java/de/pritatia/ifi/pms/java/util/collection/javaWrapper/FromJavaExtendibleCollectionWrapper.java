package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.collection.extendible.AbstractExtendibleCollection;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * This class provides a wrapper of Javas {@link Collection} in Lindas {@link ExtendibleCollection}.
 * All methods are delegated to the {@link Collection} (just this class casts all definitions to Lindas own definitions).
 *
 * @param <Type> the type of elements maintained by this collection
 *
 * @see Collection
 * @see AbstractCollection
 * @see AbstractExtendibleCollection
 * @see ToJavaCollectionWrapper
 * @see FromJavaExtendibleSetWrapper
 * @see FromJavaExtendibleSortedSetWrapper
 * @see FromJavaExtendibleNavigableSetWrapper
 */
public class FromJavaExtendibleCollectionWrapper<Type> extends AbstractExtendibleCollection<Type> {

    /**
     * The {@link Collection} we are wrapping around and using all methods of.
     */
    private final Collection<Type> javaCollection;

    /**
     * Constructs a wrapper around the {@link Collection} provided with the parameter, to obtain a Lindas {@link Collection}.
     *
     * @param javaCollection the {@link Collection} we want use in Lindas {@link Collection} API
     */
    public FromJavaExtendibleCollectionWrapper(Collection<Type> javaCollection) {
        // The collection is kept by reference. Every change made through this wrapper lands in the
        // given collection, and changes made to it directly show through here.
        this.javaCollection = javaCollection;
    }

    @Override
    public boolean contains(Object o) {
        return javaCollection.contains(o);
    }

    @Override
    public boolean containsAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        // The Lindas argument is converted to a Java collection so the Java bulk method can take
        // it. The same holds for addAll, removeAll and retainAll below.
        return javaCollection.containsAll(c.javaCollection());
    }

    @Override
    public boolean isEmpty() {
        return javaCollection.isEmpty();
    }

    @Override
    public AbstractCollection<Type> javaCollection() {
        // An AbstractCollection is returned as is, so writes through the result change this
        // wrapper too. Any other collection falls back to the parent's conversion.
        if (javaCollection instanceof AbstractCollection) {
            return (AbstractCollection<Type>) javaCollection;
        }
        return super.javaCollection();
    }

    @Override
    public boolean add(Type value) {
        // The boolean result comes straight from the wrapped collection's own add rule.
        return javaCollection.add(value);
    }

    @Override
    public boolean addAll(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> c) {
        return javaCollection.addAll(c.javaCollection());
    }

    @Override
    public void clear() {
        javaCollection.clear();
    }

    @Override
    public boolean remove(Object o) {
        return javaCollection.remove(o);
    }

    @Override
    public boolean removeAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        return javaCollection.removeAll(c.javaCollection());
    }

    @Override
    public boolean retainAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        return javaCollection.retainAll(c.javaCollection());
    }

    @Override
    public Object[] toArray() {
        return javaCollection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return javaCollection.toArray(a);
    }

    @Override
    public ExtendibleIterator<Type> iterator() {
        // The iterator wrapper receives the collection itself rather than one of its iterators.
        return new JavaIteratorExtendibleWrapper<>(javaCollection);
    }

    @Override
    public final int size() {
        return javaCollection.size();
    }
}
