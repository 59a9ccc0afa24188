/*
 * Array list that keeps its elements distinct: building from a general collection drops duplicates
 * first, and add and set refuse an element that is already present.
 */
package de.pritatia.ifi.pms.java.util.collection.set;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.ModifyableArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

public class NormalSet<Type> extends ArrayList<Type>{

    
    public NormalSet(){}
    
    public NormalSet(Set<Type> s){
        super(s);
    }
    
    public NormalSet(Collection<? extends Type> c){
        super(eliminate(c));
    }
    
    public NormalSet(int initialCapacity){
        super(initialCapacity);
    }
    
    /**
     * Copies c into a fixed array of c.size() slots, writing an element only if it is not yet
     * there, then returns the filled prefix; for [a, b, a] it writes a and b and returns a
     * two-element sub-array.
     */
    public static <Type> Collection<Type> eliminate(Collection<Type> c){
    ModifyableArray<Type> l = new ModifyableArray<Type>(c.size(), Object.class);
    int i = 0;
    for(Type e : c){
        if(!l.contains(e)){
            l.set(i, e);
            ++i;
        }
    }
    return l.subArray(0, i);
    }

    @Override
    public boolean add(Type e) {
        if(!contains(e)){
            super.add(e);
            return true;
        }else return false;
    }
    
    @Override
    public void set(int index, Type element) {
        // Does nothing when the element is already in the list, including when it already sits at
        // index.
        if(!contains(element)) super.set(index, element);
    }
    
}
