package de.pritatia.ifi.pms.java.util.collection.set;

import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSortedSetWrapper;

/**
 * Eine abstrakte Implementation der sortierten Mengen mit Integration in Java's AbstractSet und erlaubt die Implementation von Java's Set Schnittstelle als Standard.
 */
public abstract class AbstractSortedSet<Type> extends AbstractSet<Type> 
implements SortedSet<Type>{

    @Override
    public AbstractJavaSortedSet<Type> javaCollection(){
        return new ToJavaSortedSetWrapper<Type>(this);
    }
    
    /**
     * Empty bridge types that combine Java's AbstractSet base with the sorted and navigable
     * interfaces for wrapper classes.
     */
    public static abstract class AbstractJavaSortedSet<Type> extends java.util.AbstractSet<Type> 
    implements java.util.SortedSet<Type>{
        
    }
    
    public abstract static class AbstractJavaNavigableSet<Type> extends AbstractJavaSortedSet<Type>
    implements java.util.NavigableSet<Type>{
        
    }

}
