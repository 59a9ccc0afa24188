package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * This class provides a (immutable) wrapper of Javas {@link Collection} in Lindas {@link Collection}.
 * All methods are delegated to the {@link Collection} (just this class casts all definitions to Lindas own definitions).
 *
 * @param <Type> the type of elements maintained by this collection
 *
 * @see Collection
 * @see AbstractCollection
 * @see AbstractFixedCollection
 * @see ToJavaCollectionWrapper
 */
public class FromJavaCollectionWrapper<Type> extends AbstractFixedCollection<Type> {

    /**
     * The {@link Collection} we are wrapping around and using all methods of.
     */
    private final Collection<? extends Type> javaCollection;

    /**
     * Constructs a wrapper around the {@link Collection} provided with the parameter, to obtain a Lindas {@link Collection}.
     *
     * @param javaCollection the {@link Collection} we want use in Lindas {@link Collection} API
     */
    public FromJavaCollectionWrapper(Collection<? extends Type> javaCollection) {
        // The collection is kept by reference and not copied, so later changes made to it directly
        // show through this wrapper.
        this.javaCollection = javaCollection;
    }

    @Override
    public boolean contains(Object o) {
        return javaCollection.contains(o);
    }

    @Override
    public boolean containsAll(de.pritatia.ifi.pms.java.util.collection.Collection<?> c) {
        // The argument is turned into a Java collection first, because the Java containsAll only
        // takes Java collections. A null argument fails at this call.
        return javaCollection.containsAll(c.javaCollection());
    }

    @Override
    public boolean isEmpty() {
        return javaCollection.isEmpty();
    }

    @Override
    public AbstractCollection<Type> javaCollection() {
        // An AbstractCollection is handed out as is, so the caller gets the very object this
        // wrapper reads from. Any other collection falls back to the parent's conversion.
        if (javaCollection instanceof AbstractCollection) {
            return (AbstractCollection<Type>) javaCollection;
        }
        return super.javaCollection();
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
    public FixedIterator<Type> iterator() {
        // Each call wraps a fresh iterator of the wrapped collection.
        return new JavaIteratorWrapper<>(javaCollection.iterator());
    }

    @Override
    public final int size() {
        return javaCollection.size();
    }
}
