/*
 * Stores a growable sequence in blocks whose lengths double, so growing never moves stored
 * elements: index 0 sits in a one-slot block at arrays[31], and block arrays[j] holds indices 2^j
 * through 2^(j+1)-1. get, set, the iterator, the insert methods and copyTo all find an element's
 * block and slot with the same leading-zero formula. initialize, setSize and setExpSize allocate
 * or null whole blocks and keep size and capacityExp in step. The Queue methods work on the last
 * element, the same end that offer appends to.
 */
package de.pritatia.ifi.pms.java.util.collection.array.extendible;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.Queue;
import de.pritatia.ifi.pms.java.util.collection.array.AbstractExtendibleArray;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

import java.util.NoSuchElementException;

public class IArrayQueue<Type> extends AbstractExtendibleArray<Type> implements Queue<Type> {
    
    /**
     * Slot 31 always holds the one-element block for index 0; slots 0 to capacityExp-1 hold
     * allocated blocks of length 1<<j, and higher slots are null.
     */
    protected final Type[][] arrays;
    /**
     * Number of allocated blocks from arrays[0] up; total capacity is 1<<capacityExp, because 1
     * plus 1+2+...+2^(c-1) equals 2^c.
     */
    private int capacityExp;
    /**
     * Logical element count; it can be lower than the capacity.
     */
    private int size;
    
    
    public IArrayQueue(Class<? super Type> ensuredType){
        this(0, ensuredType);
    }
    /**
     * The outer 32-slot array takes the runtime type of a one-element array of ensuredType, which
     * is how ensuredType() reads the element class back later.
     */
    public IArrayQueue(int size, Class<? super Type> ensuredType){
        @SuppressWarnings("unchecked")
        Type[] baseArray=de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(ensuredType,1);
        @SuppressWarnings("unchecked")
        Type[][] array=(Type[][])de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(baseArray.getClass(), 32);
        arrays=array;
        array[31]=baseArray;
        capacityExp=0;
        initialize(size);
    }
    public IArrayQueue(int size){
        this(size,Object.class);
    }
    public IArrayQueue(){
        this(0);
    }
    
    /**
     * Presizes to the collection's size, then writes the elements by index in iteration order.
     */
    public IArrayQueue(de.pritatia.ifi.pms.java.util.collection.Collection<? extends Type> collection){
        this(collection.size());
        int index=0;
        for(Type e:collection)
            set(index++, e);
    }
    
    @Override
    public Class<? super Type> ensuredType(){
        return (Class<? super Type>)arrays.getClass().getComponentType().getComponentType();
    }
    /**
     * Creates block j with length 1<<j from arrays[31]; j must be below 31 because slot 31 is the
     * fixed block of index 0.
     */
    private void addArray(int j){
        assert(j>=0 && j<31 && arrays[31]!=null);
        arrays[j]=de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(arrays[31], 1<<j);
    }
    /**
     * Allocates every missing block up to and including j in increasing order, so the allocated
     * blocks always form one run starting at arrays[0]; j=31 stands for index 0 alone and
     * allocates nothing.
     */
    private void ensureArrays(int j){
        if(j<31){
            while(capacityExp<=j){
                addArray(capacityExp++);
            }
        }
    }
    /**
     * With j=31 the +1 wraps to 0, so every block from arrays[0] up is dropped and only the slot
     * of index 0 remains.
     */
    private void dropArrays(int j){
        assert(j>=0 && j<=31);
        j=(j+1)&31; // all arrays up to j-1 remain
        while(capacityExp>j){
            arrays[--capacityExp]=null;
        }
    }
    protected void initialize(int size){
        assert(size>=size());
        if(size>0){
            // Allocates up to the block of the last index size-1: size 5 gives last index 4, j=2,
            // blocks 0 to 2 and capacity 8. Size 1 gives j=31, which ensureArrays ignores.
            int j=(63-Integer.numberOfLeadingZeros(size-1))&31;
            ensureArrays(j);
            this.size=size;
        }else{
            this.size=0;
        }
    }
    @Override
    public Type get(int i){
        checkIndex(i);
        // 63-numberOfLeadingZeros(i) is 32 plus floor(log2 i), so the mask leaves floor(log2 i);
        // i=0 gives 31, the slot of index 0. Example: i=5 gives j=2, and subtracting 1<<2 gives
        // local slot 1.
        int j=(63-Integer.numberOfLeadingZeros(i))&31;
        // For j=31, 1<<31 is negative, and the mask turns it into offset 0.
        i-=(1<<j)&0x7fffffff;
        return arrays[j][i];
    }
    @Override
    public void set(int i, Type value){
        // this is also used for addLast
        int j=(63-Integer.numberOfLeadingZeros(i))&31;
        // Unlike get, there is no index check. Writing at or past the end sets size to i+1 and
        // allocates every block up to i's, so slots between the old end and i keep whatever they
        // held.
        if(i>=size()){
            ensureArrays(j);
            this.size=i+1;
        }
        i-=(1<<j)&0x7fffffff;
        arrays[j][i]=value;
    }
    @Override
    public void addLast(Type value){
        set(size(),value);
    }
    @Override
    public void removeLast(){
        removeLast(1);
    }
    @Override
    public void removeLast(int n){
        setSize(size()-n);
    }
    @Override
    public void setSize(int size){
        // Zero and negative sizes both reset size to 0.
        if(size<=0){
            dropArrays(1); // keep only arrays[0] and arrays[1]
            this.size=0;
        }else if(size>size()){
            initialize(size);
        }else{
            // j is the block of the new last index; higher blocks are dropped whole and slots of
            // block j past the new end are nulled. Example: shrinking 7 to 5 gives j=2, offset 4,
            // new local size 1 and old local size 3, so lastArray[1] and [2], which are indices 5
            // and 6, become null.
            int j=(63-Integer.numberOfLeadingZeros(size-1))&31;
            dropArrays(j);
            int offset=(1<<j)&0x7fffffff;
            int newLocalSize=size-offset;
            int oldLocalSize=this.size-offset;
            Type[] lastArray=arrays[j];
            // The old end can lie in a higher block that was just dropped, so the nulling stops at
            // this block's length.
            if(oldLocalSize>lastArray.length)
                oldLocalSize=lastArray.length;
            while(newLocalSize<oldLocalSize)
                lastArray[newLocalSize++]=null;
            this.size=size;
        }
    }
    
    @Override
    public void setExpSize(int exp){
        if(exp>capacityExp)
            ensureArrays((exp+32)&0x1f);
        else
            dropArrays(exp);
    }
    
    @Override
    public int minIndexInc(){
        return 0;
    }
    
    @Override
    public int size(){
        return size;
    }
    @Override
    public ExtendibleArrayIterator<Type,IArrayQueue<Type>> iterator(){
        // Walks the blocks in storage order: i is the slot in block j, starting at arrays[31] for
        // index 0. When a block is used up, j wraps from 31 to 0 and then rises, which follows
        // index order 0, 1, 2-3, 4-7 and so on.
        return new ExtendibleArrayIterator<Type,IArrayQueue<Type>>(this){
            int index=0;
            int i=0;
            int j=31;
            @Override
            public boolean hasNext(){
                return index<size();
            }
            @Override
            public Type next(){
                if(hasNext()){
                    Type next=arrays[j][i];
                    if(++i==arrays[j].length){
                        i=0;
                        j=(j+1)&31;
                    }
                    ++index;
                    ++position;
                    return next;
                }
                throw new NoSuchElementException();
            }
        };
    }
    /**
     * peek, element, poll and remove all read the last element, the one offer appended most
     * recently, so elements come out in reverse order of offering.
     */
    @Override
    public Type peek(){
        if(isEmpty())
            return null;
        return element();
    }
    @Override
    public Type element(){
        return last();
    }
    public boolean offer(Type e){
        addLast(e);
        return true;
    }
    public Type poll(){
        if(isEmpty())
            return null;
        return remove();
    }
    public Type remove(){
        Type head=last();
        removeLast();
        return head;
    }
    @Override
    public void insert(int i, Type value){
        if(i<size()){
            // The last element is appended again first, so the size grows by one and every block
            // the shift below reaches is already allocated; the shift then drops the surplus copy.
            Type last=last();
            addLast(last);
            insertIndexDropLastUnchecked(i, value);
        }else{
            set(i, value);
        }
    }
    /**
     * Shifts the elements from i one place up inside the allocated blocks and writes value at i;
     * the last slot of the highest allocated block is overwritten. The cascade runs from the top
     * down, so each block passes on its own last element before it takes the last element of the
     * next lower block. Example: with blocks 0 to 2 and i=2, block 2 takes index 3's value at its
     * front and drops index 7, then block 1 inserts value at local slot 0.
     */
    protected void insertIndexDropLastUnchecked(int i,Type value){
        assert(i<size());
        int j=(63-Integer.numberOfLeadingZeros(i))&31;
        if(j==31){ // index 0 is stored in arrays[31]
            int greater_j=capacityExp-1;
            // move the last value of each lower array to the front of the next higher one
            while(greater_j>0){
                Arrays.addFirstDropLast(arrays[greater_j], Arrays.last(arrays[--greater_j]));
            }
            // Index 1 (arrays[0][0]) takes the old index 0 after the cascade.
            arrays[0][0]=arrays[31][0];
            // copy value to j=31
            assert(i==0);
            arrays[31][0]=value;
        }else{
            // move the last value of each lower array to the front of the next higher one
            int greater_j=capacityExp-1;
            while(greater_j>j){
                Arrays.addFirstDropLast(arrays[greater_j], Arrays.last(arrays[--greater_j]));
            }
            // copy value to j
            i-=(1<<j)&0x7fffffff;
            Arrays.insertIndexDropLast(arrays[j], i, value);
        }
    }
    /**
     * Below size the element count stays the same, so the old last element is pushed out of the
     * visible range.
     */
    @Override
    public void insertIndexDropLast(int i, Type value){
        if(i<size()){
            insertIndexDropLastUnchecked(i, value);
        }else{
            set(i, value);
        }
    }
    @Override
    public void remove(int index){
        throw new UnimplementedMethodError();
    }
    @Override
    public AbstractExtendibleArray<Type> subArray(int offset, int length){
        throw new UnimplementedMethodError();
    }
    @Override
    public <T> void copyTo(int sourceStart,T[] destination,int destinationStart,int count){
        int sourceEnd=sourceStart+count;
        // A count of zero or less copies nothing and skips the index checks.
        if(count>0){
            checkIndex(sourceStart);
            checkIndex(sourceEnd-1);
            // These j values are not masked: they run 31, 32, 33 and on, and only arrays[j&31] is
            // masked, so index 0's slot is followed by arrays[0], arrays[1] in index order.
            // Example: sourceStart 3 and count 4 give j_start 33 (block 1, local slot 1) and j_end
            // 35, copying index 3 from block 1, then indices 4 to 6 from block 2.
            int j_start=63 - Integer.numberOfLeadingZeros(sourceStart);
            int j_end=63 - Integer.numberOfLeadingZeros(sourceEnd-1)+1; // exclusive
            // A shift uses only the low five bits of its distance, so 1<<33 is 2, the start of
            // block 1.
            int i_src=sourceStart-(1<<j_start&0x7fffffff);
            int i_dest=destinationStart;
            int remainingCount=count;
            for(int j=j_start;j<j_end;++j,i_src=0){
                Type[] localArray=arrays[j&31];
                // Each block copies from i_src to its end or only as many as remain; the loop
                // update resets i_src so later blocks start at slot 0.
                int local_max_index_exc=localArray.length-i_src;
                if(remainingCount<local_max_index_exc)
                    local_max_index_exc=remainingCount;
                System.arraycopy(localArray, i_src, destination, i_dest, local_max_index_exc);
                remainingCount-=local_max_index_exc;
                i_dest+=local_max_index_exc;
            }
        }
    }
    @Override
    public void copyTo(int sourceStart, int[] destination, int destinationStart, int count) {
        int sourceEnd=sourceStart+count;
        if(count>0){
            checkIndex(sourceStart);
            checkIndex(sourceEnd-1);
            int j_start=63 - Integer.numberOfLeadingZeros(sourceStart);
            int j_end=63 - Integer.numberOfLeadingZeros(sourceEnd-1)+1; // exclusive
            int i_src=sourceStart-(1<<j_start&0x7fffffff);
            int i_dest=destinationStart;
            int remainingCount=count;
            for(int j=j_start;j<j_end;++j,i_src=0){
                Type[] localArray=arrays[j&31];
                int local_max_index_exc=localArray.length-i_src;
                if(remainingCount<local_max_index_exc)
                    local_max_index_exc=remainingCount;
                // Same walk as the generic copyTo, but each element is unboxed, so a null or
                // non-Integer element throws.
                for(int k=0;k<local_max_index_exc;++k)
                    destination[i_dest+k]=(Integer)localArray[i_src+k];
                remainingCount-=local_max_index_exc;
                i_dest+=local_max_index_exc;
            }
        }
    }
    public static void main(String[] args){
        
    }
}
