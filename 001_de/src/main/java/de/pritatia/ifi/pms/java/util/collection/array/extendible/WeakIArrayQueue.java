/*
 * Presents a sequence whose elements are held only through Reference objects kept in another
 * extendible array, so the garbage collector may clear them. Each non-null value is wrapped by the
 * subclass's newReferenceTo and registered with referenceQueue, while null is kept as a null slot.
 * Many operations first call clearQueue, which passes each reference the collector has enqueued to
 * the subclass's enqueueAction. get yields null both for stored nulls and for cleared referents.
 */
package de.pritatia.ifi.pms.java.util.collection.array.extendible;

import de.pritatia.ifi.pms.java.util.collection.array.AbstractExtendibleArray;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public abstract class WeakIArrayQueue<Type,ReferenceType extends Reference<Type>> extends AbstractExtendibleArray<Type> {
    /**
     * Backing store of reference slots; each index here addresses the same index there.
     */
    private final AbstractExtendibleArray<ReferenceType> references;
    /**
     * Shared with views made by subArray, so a cleared reference goes to the enqueueAction of
     * whichever object drains the queue first.
     */
    private final ReferenceQueue<Type> referenceQueue;
    protected final Class<? super Type> ensuredType;
    public WeakIArrayQueue(Class<? super Type> ensuredType, ReferenceQueue<Type> referenceQueue, AbstractExtendibleArray<ReferenceType> references){
        this.references=references;
        this.ensuredType=ensuredType;
        this.referenceQueue=referenceQueue;
    }
    /**
     * Subclasses choose the reference kind; clearQueue only sees references that were registered
     * with queue.
     */
    protected abstract ReferenceType newReferenceTo(Type value,ReferenceQueue<Type> queue);
    protected abstract WeakIArrayQueue<Type,ReferenceType> newWeakExtendibleArray(Class<? super Type> ensuredType,ReferenceQueue<Type> referenceQueue,AbstractExtendibleArray<ReferenceType> references);
    /**
     * Called once for each reference that clearQueue takes from the queue.
     */
    protected abstract void enqueueAction(ReferenceType observer);
    
    /**
     * Polls until the queue is empty, handling every reference enqueued before the call; the cast
     * is unchecked because the queue is typed by referent, not by reference class.
     */
    protected final void clearQueue(){
        ReferenceType reference=(ReferenceType)referenceQueue.poll();
        while(reference!=null){
            enqueueAction(reference);
            reference=(ReferenceType)referenceQueue.poll();
        }
    }
    
    @Override
    public void addLast(Type value){
        // Class.cast throws ClassCastException for a value that is not of ensuredType and lets
        // null pass; its result is dropped, so it acts only as a type check.
        ensuredType.cast(value);
        clearQueue();
        if(value==null)
            references.addLast(null);
        else
            references.addLast(newReferenceTo(value,referenceQueue));
    }
    @Override
    public void insert(int index,Type value){
        ensuredType.cast(value);
        if(value==null)
            references.insert(index, null);
        else
            references.insert(index,newReferenceTo(value,referenceQueue));
    }
    @Override
    public void remove(int index){
        clearQueue();
        references.remove(index);
    }
    @Override
    public void removeLast(){
        clearQueue();
        references.removeLast();
    }
    @Override
    public WeakIArrayQueue<Type,ReferenceType> subArray(int offset,int length){
        return newWeakExtendibleArray(ensuredType,referenceQueue,references.subArray(offset, length));
    }
    @Override
    public void insertIndexDropLast(int index,Type value){
        ensuredType.cast(value);
        if(value==null)
            references.insertIndexDropLast(index, null);
        else
            references.insertIndexDropLast(index,newReferenceTo(value,referenceQueue));
    }
    @Override
    public void set(int index,Type value){
        ensuredType.cast(value);
        clearQueue();
        if(value==null)
            references.set(index, null);
        else
            references.set(index, newReferenceTo(value,referenceQueue));
    }
    @Override
    public Class<? super Type> ensuredType(){
        return ensuredType;
    }
    @Override
    public Type get(int index){
        clearQueue();
        ReferenceType reference=references.get(index);
        // A null slot and a reference whose referent was collected both give null.
        if(reference==null)
            return null;
        return reference.get();
    }
    @Override
    public int minIndexInc(){
        return 0;
    }
    @Override
    public int size(){
        // Slots whose referents were collected still count toward the size.
        clearQueue();
        return references.size();
    }
}
