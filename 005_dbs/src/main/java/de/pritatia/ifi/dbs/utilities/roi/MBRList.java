package de.pritatia.ifi.dbs.utilities.roi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * List with an intrinsic MBR for objects to store.
 * Trades memory for speed by caching the MBR.
 * Use this if you need lots of getMBR() calls.
 * Use ArrayList otherwise.
 * 
 *
 * @param <T> Object type
 */
public class MBRList<T extends MBRObject> extends ArrayList<T>
implements MBRObject {

	private static final long serialVersionUID = -3307962553155742014L;

	/**
	 * Null while nothing has been added; getMBR returns null for an empty list.
	 */
	protected MBR mbr = null;
  
  /**
   * Constructs an empty list.
   */
  public MBRList() {
    super();
  }

  /**
   * Constructs an empty list with the specified initial capacity.
   *
   * @param   initialCapacity   the initial capacity of the list
   * @exception IllegalArgumentException if the specified initial capacity
   *            is negative
   */
  public MBRList(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * Constructs a list containing the elements of the specified
   * collection, in the order they are returned by the collection's
   * iterator.
   *
   * @param c the collection whose elements are to be placed into this list
   * @throws NullPointerException if the specified collection is null
   */
  public MBRList(Collection<T> c) {
    super(c);
    // Adds the MBR of every element, so an empty collection leaves mbr null.
    mergeMBRs(c);
  }

  /**
   * Constructs a list containing the elements of the specified
   * collection and a specified MBR.
   * This constructor omits the {@link #mergeMBRs(Collection)} call.
   * The MBR must match the objects in the collection, else trouble is
   * expected later.
   *
   * @param c the collection whose elements are to be placed into this list
   * @param mbr the minimum bounding rectangle of the list
   * @throws NullPointerException if the specified collection is null
   */
  public MBRList(Collection<T> c, MBR mbr) {
    super(c);
    // The given MBR is stored as is, not cloned, and later adds grow it in place.
    this.mbr = mbr;
  }

  @Override
  public MBR getMBR() {
    return mbr;
  }

  /**
   * Merges in a new MBR into the internal cache.
   * @param newMBR MBR to merge into the cached one
   */
  private void updateMBR(MBR newMBR) {
    if (mbr == null) {
      // Cloned because mergeInto later grows the cache in place; sharing would alter the element's
      // own MBR.
      mbr = newMBR.clone();
    } else {
      mbr.mergeInto(newMBR);
    }
  }
  
  @Override
  public boolean add(T e) {
    boolean added = super.add(e);
    updateMBR(e.getMBR());
    return added;
  }

  @Override
  public void add(int index, T element) {
    super.add(index, element);
    updateMBR(element.getMBR());
  }

  @Override
  public T set(int index, T element) {
    T previous = super.set(index, element);
    updateMBR(element.getMBR());
    return previous;
  }

  /**
   * Merge MBRs and cache the result.
   * @param c MBRObjects to merge
   */
  protected void mergeMBRs(Collection<? extends T> c) {
    Iterator<? extends T> it = c.iterator();
    if (! it.hasNext()) {
      return;
    }
    if (mbr == null) {
      // Cloned for the same reason as in updateMBR: the first element's MBR must not be grown.
      mbr = it.next().getMBR().clone();
    }
    while (it.hasNext()) {
      mbr.mergeInto(it.next().getMBR());
    }
  }

  /**
   * @see java.util.ArrayList#addAll(java.util.Collection)
   */
  @Override
  public boolean addAll(Collection<? extends T> c) {
    // The MBR is merged before the elements are added, so it grows even if the add then throws.
    mergeMBRs(c);
    return super.addAll(c);
  }

  /**
   * @see java.util.ArrayList#addAll(int, java.util.Collection)
   */
  @Override
  public boolean addAll(int index, Collection<? extends T> c) {
    mergeMBRs(c);
    return super.addAll(index, c);
  }

  @Override
  public void clear() {
    // Only clear resets the cache; removals leave mbr covering elements that are gone.
    mbr = null;
    super.clear();
  }

  @Override
  public boolean equals(Object o) {
    // Any MBRObject may match here, not only lists; the final check is still that of ArrayList.
    if (!(o instanceof MBRObject)) {
      return false;
    }
    if ((mbr == null) && ((MBRObject) o).getMBR() != null) {
      return false;
    }
    if (mbr != null && !mbr.equals(((MBRObject) o).getMBR())) {
      return false;
    }
    return super.equals(o);
  }
}
