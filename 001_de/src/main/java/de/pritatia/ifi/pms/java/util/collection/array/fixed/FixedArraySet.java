/*
 * Adds set behaviour to FixedArray: each fillBody overload that takes a check flag either routes
 * its input through duplicate removal or stores it unchanged. Checked arrays and FixedArrays are
 * turned into a Collection and passed through NormalSet.eliminate before FixedArray stores them.
 * Because the checked overloads call one another through overridable methods, a subclass that
 * overrides them changes every checked route. subList and subArray return FinalVectorSubSet views
 * that index the backing array through an offset.
 */
package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedIterableWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.NormalSet;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;

import org.simpleframework.xml.ElementList;

public class FixedArraySet<Type> extends FixedArray<Type> implements FixedSet<Type> {
    public FixedArraySet(boolean copyArray, Type... elements) {
        super(copyArray, elements);
    }

    public FixedArraySet(boolean bodyOnly) {
        super(bodyOnly);
    }

    public FixedArraySet(FixedArray<Type> vector) {
        super(vector);
    }

    public FixedArraySet(boolean check, FixedArray<Type> vector) {
        super(true);
        fillBody(check, vector);
    }

    public FixedArraySet(Type... elements) {
        super(elements);
    }

    public FixedArraySet(boolean copyArray, boolean check, Type... elements) {
        super(true);
        fillBody(copyArray, check, elements);
    }

    public FixedArraySet(Collection<Type> collection) {
        super(collection);
    }

    public FixedArraySet(@ElementList(entry = "element", inline = true) java.util.Collection<Type> collection) {
        super(collection);
    }

    public FixedArraySet(boolean check, Collection<Type> collection) {
        super(true);
        fillBody(check, collection);
    }

    public FixedArraySet(Iterable<Type> collection, int size) {
        super(collection, size);
    }

    public FixedArraySet(boolean check, Iterable<Type> collection, int size) {
        super(true);
        fillBody(check, collection, size);
    }

    public FixedArraySet(Set<Type> collection) {
        super(true);
        fillBody(collection);
    }

    public FixedArraySet(FixedArraySet<Type> vector) {
        super(false);
        fillBody(vector);
    }

    public void fillBody(boolean copyElements, boolean check, Type... elements){
        // With check on, the elements are wrapped in a FixedArray and sent through
        // fillBody(FixedArray), which reaches the checked collection path.
        if(check){
            fillBody(new FixedArray<Type>(copyElements, elements));
        }else{
            super.fillBody(copyElements, elements);
        }
    }

    @Override
    public void fillBody(boolean copyArray, Type... elements) {
        // Forces check on, so the two-argument array form always removes duplicates.
        fillBody(copyArray, true, elements);
    }

    @Override
    public final void fillBody(Collection<? extends Type> collection) {
        // Every plain collection goes through the checked overload, which subclasses can override.
        fillBody(true, collection);
    }

    public void fillBody(boolean check, Collection<? extends Type> collection){
        if(check) {
            // The collection passes through NormalSet.eliminate before FixedArray stores it.
            super.fillBody(NormalSet.eliminate(collection));
        }else{
            super.fillBody(collection);
        }
    }

    @Override
    public final void fillBody(FixedArray<Type> vector) {
        fillBody(true, vector);
    }

    public void fillBody(boolean check, FixedArray<Type> vector){
        // A FixedArraySet source skips checking whatever the flag is; in a subclass the
        // FixedArraySet overload it calls may check again.
        if(vector instanceof FixedArraySet) {
            fillBody((FixedArraySet<Type>)vector);
        }else if(check) {
            fillBody((Collection<Type>)vector);
        }else {
            super.fillBody(vector);
        }
    }

    public void fillBody(Set<Type> s){
        // Passes check as false, so a Set is stored as given.
        fillBody(false, s);
    }

    public void fillBody(FixedArraySet<Type> vector){
        super.fillBody(vector);
    }

    @Override
    public void fillBody(Iterable<Type> collection, int size) {
        super.fillBody(collection, size);
    }

    public void fillBody(boolean check, Iterable<Type> collection, int size){
        if(check) {
            // With check on, the iterable is wrapped with its stated size and sent back through
            // fillBody.
            fillBody(new FixedIterableWrapper<Type>(collection, size));
        }else {
            super.fillBody(collection, size);
        }
    }

    @Override
    public AbstractSet<Type> javaCollection() {
        return new ToJavaSetWrapper<>(this);
    }
    @Override
    public FixedArraySet<Type> subList(int fromIndex, int toIndex) {
        // The end index becomes a length: subList(2,5) is subArray(2,3).
        return subArray(fromIndex, toIndex-fromIndex);
    }

    @Override
    public FixedArraySet<Type> subArray(int offset, int length) {
        return new FinalVectorSubSet<>(this, offset, length);
    }

    /**
     * offset is absolute in the backing vector array because the parent's offset is added, so
     * nested views compose. For a parent at offset 1, subArray(2,2) reads vector[3] and vector[4].
     */
    private static class FinalVectorSubSet<Type> extends FixedArraySet<Type> {
        private final int offset;
        private final int length;

        public FinalVectorSubSet(FixedArraySet<Type> vector, int offset, int length) {
            super(vector);
            // Rejects a range that ends past the parent's size.
            if (offset + length <= vector.size()) {
                this.offset = offset + vector.getOffset();
                this.length = length;
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        @Override
        public Type get(int i) {
            checkIndex(i);
            return vector[i + offset];
        }

        @Override
        public int size() {
            return length;
        }

        @Override
        protected int getOffset() {
            return offset;
        }
    }
}
