/*
 * Wraps a Java array whose length never changes and exposes it as a fixed list and deque. The
 * backing array, vector, can be left unset at construction and then set exactly once through a
 * fillBody overload; constructors share a given array, copy it, or build one from a collection or
 * iterable. subArray returns views that share the parent's array and shift indices by an offset,
 * which get, size, getOffset and copyTo take into account. Simple XML writes the elements through
 * getVector and rebuilds the object through the collection constructor, and concat joins several
 * arrays into one of a common element type.
 */
package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.array.AbstractFixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedDeque;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedList;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name="list")
public class FixedArray<Type> extends AbstractFixedArray<Type> implements FixedList<Type>,FixedDeque<Type>,Serializable{
    
    /**
     * Null until a fillBody call sets it; hasEmptyBody tests this, and the read methods expect it
     * to be set.
     */
    protected Type[] vector;
    @ElementList(entry="element",inline=true,required=false,empty=false)
    protected Collection<Type> getVector(){
        return new ArrayList<>(Arrays.asList(vector));
    }
    
    /**
     * With bodyOnly true the body stays unset for a later fillBody; with false it becomes an empty
     * Object array.
     */
    public FixedArray(boolean bodyOnly){
        if(!bodyOnly)
            vector=(Type[])new Object[0];
    }
    /**
     * Shares the other array's backing store without copying it.
     */
    public FixedArray(FixedArray<Type> vector){
        fillBody(vector);
    }
    public FixedArray(boolean copyArray,Type... elements){
        fillBody(copyArray,elements);
    }
    /**
     * Wraps element in a new one-slot Object array without copying it again, so ensuredType
     * reports Object.
     */
    public FixedArray(Type element){
        this(false,(Type[])new Object[]{element});
    }
    public FixedArray(Type... elements){
        this(true,elements);
    }
    public FixedArray(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> collection){
        fillBody(collection);
    }
    /**
     * Used by Simple XML when reading: the Java collection is wrapped and turned into an array
     * through its toArray.
     */
    public FixedArray(@ElementList(entry="element",inline=true,required=false,empty=false) Collection<Type> collection){
        this(new FromJavaCollectionWrapper(collection));
    }
    /**
     * Reads exactly elementCount items; a shorter iterable makes iterator.next throw
     * NoSuchElementException.
     */
    public FixedArray(Iterable<Type> collection,int elementCount){
        fillBody(collection,elementCount);
    }
    
    
    public final boolean hasEmptyBody(){
        return vector==null;
    }
    /**
     * Makes the body write-once: any fillBody call after the first throws IllegalStateException.
     */
    protected final void checkFillBody(){
        if(!hasEmptyBody())
            throw new IllegalStateException("Already filled!");
    }
    public void fillBody(FixedArray<Type> vector){
        checkFillBody();
        this.vector=vector.vector;
    }
    public void fillBody(boolean copyArray,Type... elements){
        checkFillBody();
        // A copy gets the same runtime component type as elements, so a String[] keeps ensuredType
        // String; without a copy the caller's array becomes the body, and the loop below writes
        // each slot onto itself.
        if(copyArray)
            vector=(Type[])de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(
                    elements.getClass().getComponentType(), elements.length);
        else
            vector=elements;
        for(int i=0;i<elements.length;++i)
            vector[i]=elements[i];
    }
    public void fillBody(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> collection){
        checkFillBody();
        // The component type comes from the collection's toArray, so ensuredType follows whatever
        // array that returns.
        vector=(Type[])collection.toArray();
    }
    public void fillBody(Iterable<Type> collection,int elementCount){
        checkFillBody();
        // Always an Object array, so ensuredType reports Object.
        vector=(Type[])new Object[elementCount];
        Iterator<Type> iterator=collection.iterator();
        for(int i=0;i<elementCount;++i)
            vector[i]=iterator.next();
    }
    
    @Override
    public Class<?> ensuredType(){
        // Runtime component type of the body, not the declared type parameter.
        return vector.getClass().getComponentType();
    }
    @Override
    public Type get(int vectorIndex){
        checkIndex(vectorIndex);
        return vector[vectorIndex];
    }
    /**
     * first and last are final but go through get and size, which views override, so they respect
     * a view's offset and length; on an empty array get's index check fails, while the peek
     * variants return null.
     */
    @Override
    public final Type first(){
        return get(0);
    }
    @Override
    public final Type getFirst(){
        return first();
    }
    @Override
    public final Type peekFirst(){
        if(isEmpty())
            return null;
        return getFirst();
    }
    @Override
    public final Type peek(){
        return peekFirst();
    }
    @Override
    public final Type element(){
        return getFirst();
    }
    @Override
    public final Type last(){
        return get(size()-1);
    }
    @Override
    public final Type getLast(){
        return last();
    }
    @Override
    public Type peekLast(){
        if(isEmpty())
            return null;
        return getLast();
    }
    @Override
    public int minIndexInc(){
        return 0;
    }
    @Override
    public int size(){
        return vector.length;
    }
    
    /**
     * Position of index 0 inside vector; views return their offset so that the copy methods read
     * the right range.
     */
    protected int getOffset(){
        return 0;
    }
    @Override
    public FixedArray<Type> subArray(int offset,int length){
        // The view covers offset to offset+length-1 and shares this array's body; nothing is
        // copied.
        return new FixedSubArray<>(this, offset, length);
    }
    @Override
    public FixedArrayIterator<Type,FixedArray<Type>> iterator(){
        return listIterator();
    }
    @Override
    public FixedArrayIterator<Type,FixedArray<Type>> listIterator(){
        return listIterator(0);
    }
    @Override
    public FixedArrayIterator<Type,FixedArray<Type>> listIterator(int index){
        return new FixedArrayIterator<>(this,index);
    }
    @Override
    public FixedIterator<Type> descendingIterator(){
        throw new UnimplementedMethodError();
    }
    @Override
    public int indexOf(Object o){
        // next has already moved the cursor past the match, so its index is nextIndex()-1; a null
        // argument is matched by identity and any other value through o.equals.
        FixedArrayIterator<Type,FixedArray<Type>> iterator=listIterator();
        while(iterator.hasNext())
            if(o==null ? iterator.next()==null : o.equals(iterator.next()))
                return iterator.nextIndex()-1;
        return -1;
    }
    @Override
    public int lastIndexOf(Object o){
        // previous() returns the element before the cursor, so the start is size() for the last
        // element to be read first.
        FixedArrayIterator<Type,FixedArray<Type>> iterator=listIterator(size());
        // After previous the cursor stands on the match, so nextIndex is its index.
        while(iterator.hasPrevious())
            if(o==null ? iterator.previous()==null : o.equals(iterator.previous()))
                return iterator.nextIndex();
        return -1;
    }
    
    @Override
    public <T> void copyTo(int sourceStart,T[] destination,int destinationStart,int count){
        // Starts at getOffset, so views on a part of the backing array copy their own elements.
        System.arraycopy(vector, getOffset() + sourceStart, destination, destinationStart, count);
    }
    @Override
    public void copyTo(int sourceStart,int[] destination,int destinationStart,int count){
        // Unboxes element by element, so a null or non-Integer element throws.
        for(int i=0;i<count;++i)
            destination[destinationStart+i]=(Integer)vector[getOffset()+sourceStart+i];
    }
    
    @Override
    public AbstractCollection<Type> javaCollection(){
        return super.javaCollection();
    }
    @Override
    public FixedArray<Type> subList(int fromIndex,int toIndex){
        return subArray(fromIndex,toIndex-fromIndex);
    }
    /**
     * A view on part of another FixedArray; it holds the parent's full body plus an absolute
     * offset and a length.
     */
    private static class FixedSubArray<Type> extends FixedArray<Type>{
        private final int offset;
        private final int length;
        public FixedSubArray(FixedArray<Type> vector,int offset,int length){
            super(vector);
            // The range is checked against the parent's own index range, then the offset is made
            // absolute by adding the parent's offset, so a view at 1 of a view at 2 reads from
            // vector[3].
            if(offset+length<=vector.maxIndexExc()){
                this.offset=offset+vector.getOffset();
                this.length=length;
            }else
                throw new IndexOutOfBoundsException();
        }
        @Override
        public Type get(int index){
            // The index is relative to the view and is checked against the view's size before the
            // offset is added.
            checkIndex(index);
            return vector[index+offset];
        }
        @Override
        public int size(){
            return length;
        }
        @Override
        protected int getOffset(){
            return offset;
        }
        @Override
        public <T> void copyTo(int sourceStart,T[] destination,int destinationStart,int count) {
            de.pritatia.ifi.pms.java.util.collection.array.Arrays.copy(vector, offset + sourceStart, destination, destinationStart, count);
        }
    }
    /**
     * Bounds come from the array's minIndexInc and maxIndexExc, and the index argument is where
     * the cursor starts.
     */
    public static class FixedArrayIterator<Type,ArrayType extends FixedArray<Type>> extends AbstractFixedArray.GenericFixedArrayIterator<Type,ArrayType>{
        public FixedArrayIterator(ArrayType vector){
            this(vector,0);
        }
        public FixedArrayIterator(ArrayType vector,int index){
            this(vector,vector.minIndexInc(),vector.maxIndexExc(),index);
        }
        public FixedArrayIterator(ArrayType array,int firstIndexInclusive,int lastIndexExclusive,int position){
            super(array,firstIndexInclusive,lastIndexExclusive,position);
        }
    }
        
    public static <Type> FixedArray<Type> concat(FixedArray<Type>... arrays){
        // Wraps the varargs array without copying it and delegates.
        return concat(new FixedArray<FixedArray<Type>>(false,arrays));
    }
    public static <Type> FixedArray<Type> concat(de.pritatia.ifi.pms.java.util.collection.Collection<FixedArray<Type>> arrays){
        // The first pass sums the sizes, keeps the arrays in order and widens the element type;
        // the second pass copies each array after the previous ones. Example: a String array
        // followed by an Integer array gives commonType Object, so the result is an Object array
        // of the combined length.
        if(arrays.size()>0){
            int newSize=0;
            FixedArray<Type>[] aarrays=new FixedArray[arrays.size()];
            // Starts from the first array's type and widens it to a common superclass whenever a
            // later array is not assignable to it.
            Class<?> ensuredType=arrays.iterator().next().ensuredType();
            int index=0;
            for(FixedArray<Type> array:arrays){
                newSize+=array.size();
                aarrays[index]=array;
                if(!ensuredType.isAssignableFrom(array.ensuredType()))
                    ensuredType=commonType(ensuredType,array.ensuredType());
                ++index;
            }

            Type[] newArray=(Type[])de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(ensuredType, newSize);

            newSize=0;
            for(FixedArray<Type> array:aarrays){
                // Each array's own copyTo is used, so views copy from their own offset.
                array.copyTo(0, newArray, newSize, array.size());
                newSize+=array.size();
            }
            // Wrapped without another copy; an empty input gives an empty Object array.
            return new FixedArray<>(false,newArray);
        }else
            return new FixedArray<>(false);
        
    }
    
    /**
     * Only classes on a's superclass chain are tried, starting with a itself; if none can take b,
     * Object is returned. Example: String and Integer give Object.
     */
    private static Class<?> commonType(Class<?> a,Class<?> b){
        for(Class<?> c=a;c!=null;c=c.getSuperclass())
            if(c.isAssignableFrom(b))
                return c;
        return Object.class;
    }
    
    public static void main(String[] args) throws Exception{
        // Round-trips a one-element array through Simple XML: writes it as text, prints it, reads
        // it back and prints the result.
        FixedArray<String> array=new FixedArray<>("a");

        Persister p=new Persister();
        de.pritatia.ifi.pms.java.util.string.StringBuilder sb=new de.pritatia.ifi.pms.java.util.string.StringBuilder();
        p.write(array, sb);
        String serialized_array=sb.toString();
        System.out.println(serialized_array);
        FixedArray<String> deserialized_array=p.read(array.getClass(), serialized_array);
        System.out.println(deserialized_array);
    }
}
