package de.pritatia.ifi.pms.java.util.comparator;

import java.util.Iterator;

/**
 *
 * Vergleicht zwei Iterables alphabetisch, d.h. zuerst wird das erste Element verglichen, dann das zweite usw.
 * Sind zwei Element ungleich so ist die entsprechende Ordnung der Iterables damit ebenso festgelegt. Das kürzere Iterable wird dabei
 * als kleiner gewertet (after subcompare equeal)
 */
public abstract class AbstractAlphabethicIterableComparator<Type> 
extends AbstractComparator<Iterable<Type>>{

    /**
     * Compares element by element and stops at the first difference, for example [1,2] versus
     * [1,3] gives the result of comparing 2 and 3.
     */
    @Override
    public int compare(Iterable<Type> o1, Iterable<Type> o2) {
        Iterator<Type> iterator1 = o1.iterator();
        Iterator<Type> iterator2 = o2.iterator();
        int compareResult = 0;
        for(;iterator1.hasNext() && iterator2.hasNext() && compareResult == 0; 
                compareResult = compareElements(iterator1.next(), iterator2.next()));
        // When all shared positions are equal, the longer iterable is larger, so [1,2] is greater
        // than [1].
        if(compareResult == 0){
            if(iterator1.hasNext()) return 1;
            if(iterator2.hasNext()) return -1;
            return 0;
        }else return compareResult;
    }
    
    /**
     * Vergleicht die Elemente der Iterables.
     */
    public abstract int compareElements(Type o1, Type o2);
    
}
