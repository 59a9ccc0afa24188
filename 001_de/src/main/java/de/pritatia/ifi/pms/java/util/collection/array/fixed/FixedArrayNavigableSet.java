/*
 * Keeps a sorted, duplicate-free set in a fixed array and answers navigation queries by binary
 * search over it. The fillBody overloads either sort and drop duplicates (check true) or store the
 * input in the order given. Most of them also set the comparator field, which the sort, the
 * duplicate test and every search share; a null comparator means natural ordering. Range views are
 * FinalArrayNavigableSubSet instances that read the backing array through an added offset. The
 * static merge, intersect and difference methods build new sets from two inputs' arrays using the
 * first set's comparator.
 */
package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFinalListIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSortedSet;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaNavigableSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;
import de.pritatia.ifi.pms.java.util.comparator.AbstractComparator;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import java.util.Arrays;
import java.util.Comparator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Persister;

public class FixedArrayNavigableSet<Type> extends FixedArraySet<Type> implements FixedNavigableSet<Type> {
    public FixedArrayNavigableSet() {
        super(false, false);
    }

    /**
     * When check is true the array is sorted by comparator and its duplicates are dropped; with
     * copyArray false that sort happens in the caller's own array.
     */
    public FixedArrayNavigableSet(Comparator<? super Type> comparator, boolean copyArray, boolean check, Type... elements) {
        super(true);
        fillBody(copyArray, check, elements, comparator);
    }

    public FixedArrayNavigableSet(Type element) {
        this(false, false, element);
    }

    /**
     * Orders by natural ordering, because the array overload it reaches passes a null comparator.
     */
    public FixedArrayNavigableSet(boolean copyArray, boolean check, Type... elements){
        super(true);
        fillBody(copyArray, check, elements);
    }

    public FixedArrayNavigableSet(boolean check, Collection<Type> collection) {
        super(check, collection);
    }

    public FixedArrayNavigableSet(boolean check, FixedArray<Type> vector) {
        super(check, vector);
    }

    public FixedArrayNavigableSet(boolean check, Iterable<Type> collection, int size) {
        super(check, collection, size);
    }

    public FixedArrayNavigableSet(boolean copyArray, Type... elements) {
        super(copyArray, elements);
    }

    public FixedArrayNavigableSet(boolean bodyOnly) {
        super(bodyOnly);
    }

    public FixedArrayNavigableSet(Collection<Type> collection) {
        super(collection);
    }

    public FixedArrayNavigableSet(@ElementList(entry = "element", inline = true, required = false, empty = false) java.util.Collection<Type> collection) {
        super(collection);
    }

    public FixedArrayNavigableSet(FixedArray<Type> vector) {
        super(vector);
    }

    public FixedArrayNavigableSet(FixedArraySet<Type> vector) {
        super(vector);
    }

    public FixedArrayNavigableSet(Iterable<Type> collection, int size) {
        super(collection, size);
    }

    public FixedArrayNavigableSet(Set<Type> collection) {
        super(collection);
    }

    public FixedArrayNavigableSet(Type... elements) {
        super(elements);
    }

    /**
     * Always checks: the collection is copied, sorted by comparator and freed of duplicates.
     */
    public FixedArrayNavigableSet(Collection<Type> collection, Comparator<Type> comparator) {
        super(true);
        fillBody(collection, comparator);
    }

    /**
     * Takes the sorted set's iteration order without re-sorting, then adopts its comparator.
     */
    public FixedArrayNavigableSet(SortedSet<Type> collection) {
        super(true);
        fillBody(collection);
    }

    public FixedArrayNavigableSet(FixedArrayNavigableSet<Type> vector) {
        super(true);
        fillBody(vector);
    }

    public void fillBody(Collection<Type> collection, Comparator<Type> comparator) {
        fillBody(true, collection, comparator);
    }

    @Override
    public void fillBody(boolean check, Collection<? extends Type> collection) {
        // Resets the comparator to null, so a collection loaded through this overload is ordered
        // naturally.
        fillBody(check, collection, null);
    }

    @Override
    public void fillBody(boolean check, FixedArray<Type> vector) {
        fillBody(check, vector, null);
    }

    @Override
    public void fillBody(boolean copyArray, boolean check, Type... array) {
        fillBody(copyArray, check, array, null);
    }

    public void fillBody(boolean copyArray, boolean check, Type[] array, Comparator<? super Type> comparator) {
        // Set first because compare, used in the duplicate loop below, reads this field.
        this.comparator = comparator;
        if (copyArray) {
            // Without this copy, the sort below reorders the caller's array and the loop
            // overwrites it.
            array = Arrays.copyOf(array, array.length);
        }
        if (check) {
            if (array.length > 0) {
                Arrays.sort(array, comparator);
                // j is both the next write slot and the count kept so far; slot 0 is always kept.
                // Example: [3,1,3,2] sorts to [1,2,3,3], the loop keeps 2 and 3 and skips the
                // second 3, so j ends at 3 with [1,2,3] in the first slots.
                int i = 1;
                int j = 1;
                int size = array.length;

                assert size > 0;

                Type last = array[0];
                for(;i < size; i++){
                    Type current = array[i];
                    // Duplicates are judged by this set's comparator through compare, the same
                    // order the sort above used.
                    if(compare(current, last) > 0){
                        array[j] = current;
                        j++;
                        last = current;
                    }
                }

                final Type[] set;
                // Trims only when a duplicate was dropped; otherwise the sorted array itself is
                // stored.
                if( j< i){
                    set = Arrays.copyOf(array, j);
                }else{
                    set = array;
                }
                super.fillBody(false, false, set);
            } else {
                assert array.length==0;
                // An empty input is replaced by a zero-length array built from its component type.
                super.fillBody(false, false, de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray((Class<Type>)array.getClass().getComponentType(), 0));
            }
        } else {
            // With check off the array is stored in the given order, so search only works if it is
            // already sorted by comparator and has no duplicates.
            super.fillBody(false, false, array);
        }
    }

    public void fillBody(boolean check, FixedArray<Type> vector, Comparator<Type> comparator) {
        // The elements go into an array sized to the vector and of its ensured type, and the array
        // overload does the sorting when check is set.
        fillBody(false, check, vector.toArray(de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(vector.ensuredType(), vector.size())), comparator);
    }

    public void fillBody(boolean check, Collection<? extends Type> collection, Comparator<Type> comparator) {
        if (check) {
            // Checking goes through a plain FixedArray copy, which ends in the array overload with
            // the comparator passed here.
            fillBody(check, new FixedArray<Type>(collection), comparator);
        } else {
            // No sorting here: the collection must already iterate in comparator order without
            // duplicates.
            this.comparator = comparator;
            super.fillBody(check, collection);
        }
    }

    public void fillBody(SortedSet<Type> collection) {
        fillBody(false, collection);
        // Must follow the call above, which ends in the overload that sets the comparator to null.
        comparator = collection.comparator();
    }

    public void fillBody(FixedArrayNavigableSet<Type> vector) {
        // The source is already sorted and unique, so its body is copied unchecked before its
        // comparator is taken over.
        super.fillBody(vector);
        comparator = vector.comparator;
    }

    @Override
    public final void fillBody(FixedArraySet<Type> vector) {
        // A plain FixedArraySet is re-sorted by natural order, since the checked collection path
        // ends with a null comparator.
        fillBody(true, vector);
    }

    @Override
    public void fillBody(Set<Type> s) {
        // Sets are likewise sorted and de-duplicated with a null comparator.
        fillBody(true, s);
    }

    public void fillBody(boolean check, Set<Type> s) {
        fillBody(check, (Collection<Type>)s);
    }

    public void fillBody(boolean check, FixedArraySet<Type> vector) {
        // With check off the body is copied as is, and the comparator field keeps its current
        // value.
        if(check) {
            fillBody((Collection<Type>)vector);
        }else{
            super.fillBody(vector);
        }
    }

    /**
     * Shared by sorting, duplicate removal and binary search; null means natural ordering. It is
     * written as an optional XML element.
     */
    @Element(name = "comparator", required = false)
    private Comparator<? super Type> comparator;

    @Override
    public Comparator<? super Type> comparator() {
        return comparator;
    }

    @Override
    public FixedSortedSet<Type> headSet(Type toElement) {
        return headSet(toElement, false);
    }

    public int startIndex(Type from, boolean fromInclusive) {
        // First position of a tail range: at or after from when inclusive, strictly after it
        // otherwise.
        if (fromInclusive) {
            return ceilingIndex(from);
        } else {
            return higherIndex(from);
        }
    }

    // exclusive end index, one past the last matching element
    public int endIndex(Type to, boolean toInclusive) {
        // Example: for [10,20,30], endIndex(20,true) is 1+1=2, endIndex(20,false) is 0+1=1, and
        // endIndex(5,true) is -1+1=0, an empty head.
        if (toInclusive) {
            return floorIndex(to) + 1;
        } else {
            return lowerIndex(to) + 1;
        }
    }

    @Override
    public FixedArrayNavigableSet<Type> headSet(Type to, boolean toInclusive) {
        // For example, headSet(25,false) on [10,20,30] is subList(0,2), holding 10 and 20.
        return subList(0, endIndex(to, toInclusive));
    }

    @Override
    public FixedSortedSet<Type> tailSet(Type from) {
        return tailSet(from, true);
    }

    @Override
    public FixedArrayNavigableSet<Type> tailSet(Type from, boolean fromInclusive) {
        // For example, tailSet(20,true) on [10,20,30] starts at ceilingIndex 1 and keeps 20 and
        // 30.
        return subList(startIndex(from, fromInclusive), size());
    }

    @Override
    public FixedArrayNavigableSet<Type> subSet(Type from, Type to) {
        return subSet(from, true, to, false);
    }

    @Override
    public FixedArrayNavigableSet<Type> subSet(Type from, boolean fromInclusive, Type to, boolean toInclusive) {
        return subList(startIndex(from, fromInclusive), endIndex(to, toInclusive));
    }

    @Override
    public FixedArrayNavigableSet<Type> subList(int fromIndex, int toIndex) {
        // Converts the end index to a length: subList(1,3) is subArray(1,2).
        return subArray(fromIndex, toIndex-fromIndex);
    }

    @Override
    public FixedArrayNavigableSet<Type> subArray(int offset, int length) {
        return new FinalArrayNavigableSubSet<>(this, offset, length);
    }

    @Override
    public AbstractFinalListIterator<Type> descendingIterator() {
        return null;
    }

    @Override
    public FixedArrayNavigableSet<Type> descendingSet() {
        return null;
    }

    @Override
    public final int indexOf(Object o) {
        ensuredType().cast(o);
        // Returns search's raw result, so a missing element gives a negative value that encodes
        // its insertion point.
        return search((Type)o);
    }

    public final int ceilingIndex(Type element) {
        // On a miss search gives -(insertion point)-1, so -search-1 is the first larger element.
        // For [10,20,30] and 15, search gives -2 and the result is 1. The result is size() when no
        // element is at least as large.
        int search = search(element);
        if (search < 0) {
            search = -search-1;
        }
        return search;
    }

    @Override
    public Type ceiling(Type e) {
        int search = ceilingIndex(e);
        // Returns null when has rejects the index; the index methods yield size() or -1 past
        // either end.
        if(!has(search)){
            return null;
        }
        return get(search);
    }

    public final int floorIndex(Type element) {
        // -search-2 is the slot just before the insertion point: for [10,20,30], 15 gives 0
        // (element 10) and 5 gives -1, before the first element.
        int search = search(element);
        if (search < 0) {
            search = -search-2;
        }
        return search;
    }

    @Override
    public Type floor(Type e) {
        int search = floorIndex(e);
        if(!has(search)){
            return null;
        }
        return get(search);
    }

    public final int higherIndex(Type e) {
        // A hit moves one past the match, and a miss already points at the first larger element:
        // for [10,20,30], both 20 and 25 give 2.
        int search = search(e);
        if (search < 0) {
            search = -search-1;
        } else {
            search++;
        }
        return search;
    }

    @Override
    public Type higher(Type e) {
        int search = higherIndex(e);
        if(!has(search)){
            return null;
        }
        return get(search);
    }

    public final int lowerIndex(Type e) {
        // A hit moves one before the match, and a miss gives the slot before the insertion point:
        // for [10,20,30], 20 gives 0 and 25 gives 1.
        int search = search(e);
        if (search < 0) {
            search = -search-2;
        } else {
            search--;
        }
        return search;
    }

    @Override
    public Type lower(Type e) {
        int search = lowerIndex(e);
        if(!has(search)){
            return null;
        }
        return get(search);
    }

    @Override
    public boolean contains(Object o) {
        // Membership is decided by the comparator through binary search, not by equals.
        return search((Type)o) >= 0;
    }

    protected int search(Type e) {
        // Binary search runs over this set's part of the backing array; it relies on the elements
        // being sorted by comparator. The result is turned into an index relative to this set.
        int search = Arrays.binarySearch(vector, getOffset(), getOffset() + size(), e, comparator);
        // Example: with offset 4, a match at absolute index 6 becomes 2, and a miss at absolute
        // insertion point 6 (-7) becomes -3, which is -(2)-1 relative to this set.
        return search < 0 ? search + getOffset() : search - getOffset();
    }

    protected int compare(Type e1, Type e2) {
        return AbstractComparator.compare(e1, e2, comparator);
    }

    public FixedArrayNavigableSet<Type> filter(Filter<Type> filter) {
        // Accepted elements are packed into an array sized to this set. They keep their sorted,
        // unique order, so the result is built with check off and this set's comparator after
        // trimming to newIndex.
        Type[] filteredElements = de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(vector, size());

        int newIndex = 0;

        for (int index = 0; index < size(); index++) {
            Type element = get(index);
            if (filter.accepts(element)) {
                filteredElements[newIndex] = element;
                newIndex++;
            }
        }
        return new FixedArrayNavigableSet<>(comparator, false, false, Arrays.copyOf(filteredElements, newIndex));
    }

    @Override
    public AbstractSortedSet.AbstractJavaNavigableSet<Type> javaCollection() {
        return new ToJavaNavigableSetWrapper<>(this);
    }

    /**
     * A range view: offset is absolute in the vector array because the parent's own offset is
     * added, so a view of a view still indexes the same array. For a parent at offset 2,
     * subArray(1,3) reads vector[3] to vector[5].
     */
    private static class FinalArrayNavigableSubSet<Type> extends FixedArrayNavigableSet<Type> {
        private final int offset;
        private final int length;

        public FinalArrayNavigableSubSet(FixedArrayNavigableSet<Type> vector, int offset, int length) {
            super(vector);
            // The range must end within the parent's size.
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

    public static <Type> FixedArrayNavigableSet<Type> merge(FixedArrayNavigableSet<Type> set1, FixedArrayNavigableSet<Type> set2) {
        return merge(set1, set2, null);
    }

    public static <Type> FixedArrayNavigableSet<Type> merge(FixedArrayNavigableSet<Type> set1, FixedArrayNavigableSet<Type> set2, int[] sourcePositionNew) {
        // The first set's comparator orders the merge and the result, and sourcePositionNew is
        // passed through to the array merge. The result is stored with check off, so it takes the
        // merged array's order as is.
        return new FixedArrayNavigableSet<>(set1.comparator, false, false, de.pritatia.ifi.pms.java.util.collection.array.Arrays.merge((Type[]) set1.toArray(), (Type[]) set2.toArray(), set1.comparator, sourcePositionNew));
    }

    public static <Type> FixedArrayNavigableSet<Type> merge(FixedArrayNavigableSet<Type>... sets){
        if(sets.length==0){
            // No input sets gives an empty set.
            return new FixedArrayNavigableSet<>(Empty.<Type>instance());
        }
        int length = sets.length;
        // Merges pairwise in rounds: element i is paired with element i+length/2, and an odd last
        // element carries over. Example: 5 sets become merge(0,2), merge(1,3) and set 4; then
        // merge of the first two plus the third; then one final merge.
        while(length > 1){
            int length_div_2 = length >>> 1;
            length = (length + 1) >>> 1;
            FixedArrayNavigableSet<Type>[] new_sets = new FixedArrayNavigableSet[length];
            for(int i = 0, j=length_div_2; i < length_div_2; i++, j++){
                new_sets[i] = merge(sets[i], sets[j]);
            }
            if(length_div_2 < length){
                new_sets[length_div_2] = sets[length_div_2 << 1];
            }
            sets = new_sets;
        }
        return sets[0];
    }

    public static <Type, SetType extends FixedArrayNavigableSet<Type>> FixedArrayNavigableSet<Type> merge(Collection<SetType> sets){
        // Copies the collection into an array so the varargs merge can pair its elements.
        FixedArrayNavigableSet<?>[] setsArray = new FixedArrayNavigableSet[sets.size()];
        sets.toArray((FixedArrayNavigableSet<Type>[])setsArray);
        return merge((FixedArrayNavigableSet<Type>[]) setsArray);
    }

    public static <Type> FixedArrayNavigableSet<Type> intersect(FixedArrayNavigableSet<Type> set1, FixedArrayNavigableSet<Type> set2) {
        Type[] set1array = (Type[]) set1.toArray();
        Type[] set2array = (Type[]) set2.toArray();
        final Type[] newSetArray;
        // The intersection is written over set2's array when set1's component type accepts set2's,
        // otherwise over set1's; sortedIntersect returns how many leading slots hold the result.
        if(set1array.getClass().getComponentType().isAssignableFrom(set2array.getClass().getComponentType())){
            newSetArray = set2array;
        }else{
            newSetArray = set1array;
        }
        int newLength = de.pritatia.ifi.pms.java.util.collection.array.Arrays.sortedIntersect(set1array, set2array, newSetArray, set1.comparator);

        return new FixedArrayNavigableSet<>(set1.comparator, false, false,Arrays.copyOf(newSetArray, newLength));
    }

    public static <Type> FixedArrayNavigableSet<Type> difference(FixedArrayNavigableSet<Type> set1, FixedArrayNavigableSet<Type> set2) {
        Type[] set1array = (Type[]) set1.toArray();
        Type[] set2array = (Type[]) set2.toArray();
        // The difference is written over set1's array, and the returned length trims it.
        final Type[] newSetArray = set1array;
        int newLength = de.pritatia.ifi.pms.java.util.collection.array.Arrays.sortedDifference(set1array, set2array, newSetArray, set1.comparator);

        return new FixedArrayNavigableSet<>(set1.comparator, false, false, Arrays.copyOf(newSetArray, newLength));
    }

    public static <Type> FixedArrayNavigableSet<Type> symmetricDifference(FixedArrayNavigableSet<Type> set1, FixedArrayNavigableSet<Type> set2) {
        Type[] set1array = (Type[]) set1.toArray();
        Type[] set2array = (Type[]) set2.toArray();

        return new FixedArrayNavigableSet<>(set1.comparator, false, false, de.pritatia.ifi.pms.java.util.collection.array.Arrays.sortedSymmetricDifference(set1array, set2array, set1.comparator));
    }

    public static void main(String args[]) throws Exception {
        // Writes a one-element set to XML with Simple's Persister, reads it back into the same
        // class, and prints both.
        FixedArrayNavigableSet<String> array = new FixedArrayNavigableSet<>("a");
        Persister p = new Persister();
        de.pritatia.ifi.pms.java.util.string.StringBuilder sb = new de.pritatia.ifi.pms.java.util.string.StringBuilder();
        p.write(array, sb);
        String serialized_array = sb.toString();
        System.out.println(serialized_array);
        FixedArrayNavigableSet<String> deserialized_array = p.read(array.getClass(), serialized_array);
        System.out.println(deserialized_array);
    }
}
