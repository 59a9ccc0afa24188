/*
 * Presents several library Sets as one composed fixed collection typed as a FixedSet. Both
 * constructors hand the sets straight to FixedComposedCollection; this class adds only the
 * conversion to a java.util.AbstractSet.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.composition.FixedComposedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSet;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;

public class UncheckedComposedSet<Type> extends FixedComposedCollection<Type> implements FixedSet<Type> {
    public UncheckedComposedSet(final Set<? extends Type>... collections) {
        super(collections);
    }

    public UncheckedComposedSet(final Collection<Set<? extends Type>> collections) {
        super(collections);
    }

    @Override
    public AbstractSet<Type> javaCollection() {
        // Each call builds a new ToJavaSetWrapper around this object rather than reusing one.
        return new ToJavaSetWrapper<Type>(this);
    }
}
