/*
 * Compares iterables of comparable elements one element at a time by natural ordering, with a
 * shared instance behind a static helper.
 */
package de.pritatia.ifi.pms.java.util.comparator;

public class AlphabethicComparableIterableComparator<Type extends Comparable<? super Type>> 
extends AbstractAlphabethicIterableComparator<Type>{

    /**
     * One raw instance serves every element type used with staticCompare.
     */
    private static final AlphabethicComparableIterableComparator comparator = new AlphabethicComparableIterableComparator<>();
    
    public static final <Type extends Comparable<? super Type>> int staticCompare(Iterable<? extends Type> iterable1, Iterable<? extends Type> iterable2){
        return comparator.compare(iterable1, iterable2);
    }
    
    @Override
    public int compareElements(Type t1, Type t2) {
        return t1.compareTo(t2);
    }

}
