/*
 * Comparator that delegates to the elements' own compareTo; make hands out one shared raw instance
 * for any element type.
 */
package de.pritatia.ifi.pms.java.util.comparator;

/**
 * Wrapper für Comparable.
 */
public final class ComparableWrapper<Type extends Comparable<Type>> extends AbstractComparator<Type>{

    public static final ComparableWrapper wrapper = new ComparableWrapper();
    
    @Override
    public int compare(Type o1, Type o2) {
        return o1.compareTo(o2);
    }
    
    public static <T extends Comparable<T>> ComparableWrapper<T> make(){
        return wrapper;
    }
    
}
