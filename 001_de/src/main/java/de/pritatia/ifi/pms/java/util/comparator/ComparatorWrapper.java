/*
 * Adapts any java.util.Comparator to AbstractComparator by passing each compare call to the
 * wrapped comparator.
 */
package de.pritatia.ifi.pms.java.util.comparator;

import java.util.Comparator;

public final class ComparatorWrapper<Type> extends AbstractComparator<Type> {
    
    private final Comparator<Type> comparator;
    
    public ComparatorWrapper(Comparator<Type> comparator){
        this.comparator = comparator;
    }

    @Override
    public int compare(Type o1, Type o2) {
        return comparator.compare(o1, o2);
    }
    
}
