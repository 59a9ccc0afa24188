/*
 * Composes collections whose elements are Type or a subtype into one fixed collection, iterated by
 * a fixed composed iterator.
 */
package de.pritatia.ifi.pms.java.util.collection.composition;

import de.pritatia.ifi.pms.java.lang.iteration.FixedComposedIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

public class FixedComposedCollection<Type> extends ComposedCollection<Type, Collection<Type>> implements FixedCollection<Type> {

    public FixedComposedCollection(Collection<? extends Collection<? extends Type>> collections) {
        // Raw and unchecked casts fit parts with subtype elements into the parent's
        // Collection<Type> slots; the compiler no longer checks these element types.
        super((Collection) collections);
    }

    public FixedComposedCollection(Collection<? extends Type>... collections) {
        super((Collection<Type>[]) collections);
    }

    @Override
    public FixedComposedIterator<Type> iterator() {
        return new FixedComposedIterator<>(collections, true);
    }

}
