package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.collection.extendible.AbstractExtendibleCollection;
import de.pritatia.ifi.pms.java.util.collection.extendible.set.ExtendibleSet;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Set;

/**
 * This class provides a wrapper of Javas {@link Set} in Lindas {@link ExtendibleSet}.
 * All methods are delegated to the {@link Set} (just this class casts all definitions to Lindas own definitions).
 *
 * @param <Type> the type of elements maintained by this collection
 *
 * @see Set
 * @see AbstractSet
 * @see AbstractExtendibleCollection
 * @see ToJavaCollectionWrapper
 * @see FromJavaExtendibleCollectionWrapper
 * @see FromJavaExtendibleSortedSetWrapper
 * @see FromJavaExtendibleNavigableSetWrapper
 */
public class FromJavaExtendibleSetWrapper<Type> extends AbstractExtendibleCollection<Type> implements ExtendibleSet<Type> {

    /**
     * The {@link Set} we are wrapping around and using all methods of.
     */
    private final Set<Type> javaCollection;

    /**
     * Constructs a wrapper around the {@link Set} provided with the parameter, to obtain a Lindas {@link Set}.
     *
     * @param javaCollection the {@link Set} we want use in Lindas {@link Set} API
     */
    public FromJavaExtendibleSetWrapper(Set<Type> javaCollection) {
        // The set is kept by reference, so changes made on either side are visible on the other.
        this.javaCollection = javaCollection;
    }

    @Override
    public boolean contains(Object o) {
        return javaCollection.contains(o);
    }

    @Override
    public boolean isEmpty() {
        return javaCollection.isEmpty();
    }

    @Override
    public AbstractSet<Type> javaCollection() {
        // An AbstractSet is handed out as is. Any other Set gets a new ToJavaSetExtendibleWrapper
        // around this object on each call.
        if (javaCollection instanceof AbstractSet) {
            return (AbstractSet<Type>) javaCollection;
        }
        return new ToJavaSetExtendibleWrapper<>(this);
    }

    @Override
    public boolean add(Type value) {
        // The Set contract makes this return false when the element is already present.
        return javaCollection.add(value);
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
    public boolean addAll(Collection<? extends Type> c) {
        return javaCollection.addAll(c);
    }

    @Override
    public boolean addAll(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> c) {
        // c.javaCollection() is a java.util.Collection, so the call goes to the Java overload
        // above and not back into this method. removeAll and retainAll below work the same way.
        return addAll(c.javaCollection());
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return javaCollection.removeAll(c);
    }

    @Override
    public boolean removeAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        return removeAll(c.javaCollection());
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return javaCollection.retainAll(c);
    }

    @Override
    public boolean retainAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        return retainAll(c.javaCollection());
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
        // The iterator wrapper is given the set itself rather than one of its iterators.
        return new JavaIteratorExtendibleWrapper<>(javaCollection);
    }

    @Override
    public final int size() {
        return javaCollection.size();
    }
}
