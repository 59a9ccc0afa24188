/*
 * Lets a composition of extendible collections be changed as a whole: additions go only to the
 * last part, while clear, remove, removeAll and retainAll run on every part. Each
 * java.util.Collection overload wraps its argument and delegates to the library overload.
 */
package de.pritatia.ifi.pms.java.util.collection.composition;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleComposedIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.extendible.ExtendibleCollection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

public class ExtendibleComposedCollection<Type> extends ComposedCollection<Type, ExtendibleCollection<Type>> implements ExtendibleCollection<Type> {

    public ExtendibleComposedCollection(Collection<? extends ExtendibleCollection<Type>> collections) {
        super(collections);
    }

    public ExtendibleComposedCollection(ExtendibleCollection<Type>... collections) {
        super(collections);
    }
    @Override
    public ExtendibleComposedIterator<Type> iterator() {
        return new ExtendibleComposedIterator<>(collections, true);
    }

    /**
     * Earlier parts never grow through add or addAll; the result is exactly what the last part
     * returns.
     */
    @Override
    public final boolean add(Type e) {
        return collections.last().add(e);
    }

    @Override
    public boolean addAll(java.util.Collection<? extends Type> c) {
        return addAll(new FromJavaCollectionWrapper<>(c));
    }

    @Override
    public final boolean addAll(Collection<? extends Type> c) {
        return collections.last().addAll(c);
    }

    @Override
    public final void clear() {
        for (ExtendibleCollection<Type> c : collections) c.clear();
    }

    @Override
    public final boolean remove(Object o) {
        // Removes the object from every part, and returns true if anything was
        // removed.
        boolean changed = false;
        // The non-short-circuit |= still calls remove on the remaining parts once changed is true;
        // changed = changed || c.remove(o) would skip them.
        for (ExtendibleCollection<Type> c : collections) changed |= c.remove(o);

        return changed;
    }

    @Override
    public boolean removeAll(java.util.Collection<?> c) {
        return removeAll(new FromJavaCollectionWrapper<>(c));
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        // Returns true if any part changed.
        boolean changed = false;
        // Same |= reasoning: every part filters against the collection, even after an earlier part
        // changed.
        for (ExtendibleCollection<Type> c : collections) changed |= c.removeAll(collection);

        return changed;
    }

    @Override
    public boolean retainAll(java.util.Collection<?> c) {
        return retainAll(new FromJavaCollectionWrapper<>(c));
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        // Returns true if any part changed.
        boolean changed = false;
        // Each part keeps only the elements also in the collection; |= makes sure no part is
        // skipped.
        for (ExtendibleCollection<Type> c : collections) changed |= c.retainAll(collection);

        return changed;
    }
}
