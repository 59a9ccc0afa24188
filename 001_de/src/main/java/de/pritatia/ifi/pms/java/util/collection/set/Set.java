package de.pritatia.ifi.pms.java.util.collection.set;

import de.pritatia.ifi.pms.java.util.collection.Collection;

/**
 * Eine Menge.
 * Solle keine doppelten Elemente enthalten. Erlaubt, dass alle Operationen auf <code>javaCollection()</code> aufgehoben werden
 * (eine entsprechende Hilfsimplementation wird von AbstractSet angeboten).
 */
public interface Set<Type> extends Collection<Type> {

    /**
     * Every set must offer a java.util.Set view of itself; AbstractSet supplies a default.
     */
    public java.util.Set<Type> javaCollection();
    
}
