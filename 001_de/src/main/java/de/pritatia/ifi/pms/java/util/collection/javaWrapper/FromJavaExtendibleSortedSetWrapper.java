package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.extendible.set.ExtendibleSortedSet;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * This class provides a wrapper of Javas {@link SortedSet} in Lindas {@link ExtendibleSortedSet}.
 * All methods are delegated to the {@link SortedSet} (just this class casts all definitions to Lindas own definitions).
 *
 * @param <Type> the type of elements maintained by this sorted set
 *
 * @see SortedSet
 * @see AbstractSortedSet
 * @see ToJavaSortedSetWrapper
 * @see FromJavaExtendibleCollectionWrapper
 * @see FromJavaExtendibleSetWrapper
 * @see FromJavaExtendibleNavigableSetWrapper
 */
public class FromJavaExtendibleSortedSetWrapper<Type> extends AbstractSortedSet<Type> implements ExtendibleSortedSet<Type> {

    /**
     * The {@link SortedSet} we are wrapping around and using all methods of.
     */
    private final SortedSet<Type> javaCollection;

    /**
     * Constructs a wrapper around the {@link SortedSet} provided with the parameter, to obtain a Lindas {@link SortedSet}.
     *
     * @param javaCollection the {@link SortedSet} we want use in Lindas {@link Collection} API
     */
    public FromJavaExtendibleSortedSetWrapper(SortedSet<Type> javaCollection) {
        // The set is kept by reference, and the sub-views made below share it.
        this.javaCollection = javaCollection;
    }

    @Override
    public boolean contains(Object o) {
        return javaCollection.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // The Lindas argument is converted so the Java containsAll can take it.
        return javaCollection.containsAll(c.javaCollection());
    }

    @Override
    public boolean isEmpty() {
        return javaCollection.isEmpty();
    }

    @Override
    public AbstractJavaSortedSet<Type> javaCollection() {
        // Only an AbstractJavaSortedSet is returned directly. Otherwise a new
        // ToJavaSortedSetWrapper around this object is made on each call.
        if (javaCollection instanceof AbstractJavaSortedSet) {
            return (AbstractJavaSortedSet<Type>) javaCollection;
        }
        return new ToJavaSortedSetWrapper<>(this);
    }

    @Override
    public boolean add(Type value) {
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
    public Object[] toArray() {
        return javaCollection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return javaCollection.toArray(a);
    }

    @Override
    public ExtendibleIterator<Type> iterator() {
        return new JavaIteratorExtendibleWrapper<>(javaCollection);
    }

    @Override
    public final int size() {
        return javaCollection.size();
    }

    @Override
    public boolean addAll(java.util.Collection<? extends Type> c) {
        return javaCollection.addAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Type> c) {
        // This resolves to the Java overload, since c.javaCollection() is a java.util.Collection.
        // removeAll and retainAll do the same.
        return addAll(c.javaCollection());
    }

    @Override
    public boolean removeAll(java.util.Collection<?> c) {
        return javaCollection.removeAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return removeAll(c.javaCollection());
    }

    @Override
    public boolean retainAll(java.util.Collection<?> c) {
        return javaCollection.retainAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return retainAll(c.javaCollection());
    }

    @Override
    public Comparator<? super Type> comparator() {
        // A null comparator stands for natural ordering.
        return javaCollection.comparator();
    }

    @Override
    public Type first() {
        // first and last throw NoSuchElementException when the set is empty.
        return javaCollection.first();
    }

    @Override
    public Type last() {
        return javaCollection.last();
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.SortedSet<Type> headSet(Type toElement) {
        // This is a live view of the elements strictly below toElement, and inserting outside that
        // range throws IllegalArgumentException. For {1, 3, 5}, headSet(3) is {1}.
        return new FromJavaExtendibleSortedSetWrapper<>(javaCollection.headSet(toElement));
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.SortedSet<Type> tailSet(Type fromElement) {
        // fromElement is included: for {1, 3, 5}, tailSet(3) is {3, 5}.
        return new FromJavaExtendibleSortedSetWrapper<>(javaCollection.tailSet(fromElement));
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.SortedSet<Type> subSet(Type fromElement, Type toElement) {
        // The range is half-open: for {1, 3, 5}, subSet(1, 5) is {1, 3}. A fromElement greater
        // than toElement throws IllegalArgumentException.
        return new FromJavaExtendibleSortedSetWrapper<>(javaCollection.subSet(fromElement, toElement));
    }
}
