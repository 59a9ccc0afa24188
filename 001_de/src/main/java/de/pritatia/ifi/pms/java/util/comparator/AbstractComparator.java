/*
 * Base comparator with static helpers for comparing through an optional comparator and for testing
 * equality through compareTo.
 */
package de.pritatia.ifi.pms.java.util.comparator;

import java.util.Comparator;

/**
 * Ein Vergleichsobjekt.
 * Erlaubt das Vergleichen von Objekten bezüglich einer Ordnung.
 */
public abstract class AbstractComparator<Type> implements Comparator<Type>{

    @Override
    public abstract int compare(Type o1, Type o2);
    
    public static final <Type> int compare(Type e1, Type e2, Comparator<? super Type> comparator){
        // A null comparator falls back to the shared ComparableWrapper, which uses natural
        // ordering.
        if(comparator == null) comparator = ComparableWrapper.wrapper;
        return comparator.compare(e1, e2);
    }
    
    public static final <CType extends Comparable<CType>> boolean isEquals(Class<CType> type, CType t, Object o){
        // Returns false for an object that is not of the given class, so the unchecked cast only
        // runs on instances of it.
        if(type.isInstance(o)) return t.compareTo((CType) o) == 0;
        else return false;
    }

}
