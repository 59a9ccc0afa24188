/*
 * Keeps a list of KNNData entries that also tracks a bounding box. Every path that adds or updates
 * an entry passes a PO, holding that entry's primary key and current k-th neighbour distance, to
 * insertIfBetter on kNNDists. globalDist and updateKNN read the first value of that queue.
 */
package de.pritatia.ifi.dbs.dm.algorithms.ann;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.utilities.MutablePriorityObject;
import de.pritatia.ifi.dbs.utilities.UpdatablePriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBRList;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.util.Collection;
import java.util.Iterator;

public class KNNInfo<T extends DataObject & MBRObject> extends MBRList<KNNData<T>> {

	private static final long serialVersionUID = -1012003176221186947L;
	/**
	 * The PO's are storing the distance (priority)
	 * and the primary keys (values)
	 */
	private UpdatablePriorityQueue<KNNInfo<T>.PO> kNNDists;
	private int k;
	/**
	 * Pairs a primary key with a mutable priority; getKey and getValue both return the key.
	 */
	private class PO implements MutablePriorityObject<String> {
		
		private String key;
		private double priority;
		
		public PO(String key, double priority) {
			this.key = key;
			this.priority = priority;
		}
		
		public Comparable<String> getKey() {
			return this.key;
		}

		public double getPriority() {
			return priority;
		}

		public void setPriority(double newPriority) {
			priority = newPriority;
		}

		/**
		 * @see de.pritatia.ifi.dbs.utilities.MutablePriorityObject#getValue()
		 */
		@Override
		public String getValue() {
			return key;
		}
	}
	
	private DistanceMeasure<T> dm;
	
	public KNNInfo(int k) {
		// Squared Euclidean distance is the default measure; setDm can replace it.
		this.dm = new SqEuclideanDistance<T>();
		this.k = k;
		this.kNNDists = new UpdatablePriorityQueue<PO>(false);
	}
	
	public KNNInfo(Collection<T> c, int k) {
		this.dm = new SqEuclideanDistance<T>();
		this.k = k;
		this.kNNDists = new UpdatablePriorityQueue<PO>(false);
		for (T obj : c) {
			// Each object is wrapped with the same k, and add registers its distance, which the
			// assert checks against the list size.
			add(new KNNData<T>(obj, k));
		}
		assert kNNDists.size() == this.size();
	}
	
	@Override
	public void add(int index, KNNData<T> element) {
		// This overload calls super before registering the distance, while add(e) registers first;
		// both pass the element's current getKNNDist.
		super.add(index, element);
		kNNDists.insertIfBetter(new PO(element.getObj().getPrimaryKey(), element.getKNNDist()));
	}
	
	@Override
	public boolean add(KNNData<T> e) {
		kNNDists.insertIfBetter(new PO(e.getObj().getPrimaryKey(), e.getKNNDist()));
		return super.add(e);
	}
	
	@Override
	protected void mergeMBRs(Collection<? extends KNNData<T>> c) {
		Iterator<? extends KNNData<T>> it = c.iterator();
		if (! it.hasNext()) {
			return;
		}
		// When no box exists yet, the queue is rebuilt, and the first element's MBR is cloned so
		// later mergeInto calls act on the clone.
		if (mbr == null) {
			assert size() == 0;
			kNNDists = new UpdatablePriorityQueue<PO>(false);
			KNNData<T> knnD = it.next();
			mbr = knnD.getMBR().clone();
			kNNDists.insertIfBetter(new PO(knnD.getObj().getPrimaryKey(), knnD.getKNNDist()));
		}
		while (it.hasNext()) {
			KNNData<T> knnD = it.next();
			mbr.mergeInto(knnD.getMBR());			
			kNNDists.insertIfBetter(new PO(knnD.getObj().getPrimaryKey(), knnD.getKNNDist()));
		}
	}
	
	public double globalDist() {
		// Returns Double.MAX_VALUE while the queue is empty.
		return kNNDists.size() == 0 ? Double.MAX_VALUE : kNNDists.firstValue();
	}

	public int getK() {
		return k;
	}

	public DistanceMeasure<T> getDm() {
		return dm;
	}

	public void setDm(DistanceMeasure<T> dm) {
		this.dm = dm;
	}
	
	/**
	 * @param index index of the DataObject whose nearest neighbors should be updated
	 * @param candidate nearest neighbor candidate for DataObject at index.
	 * @return the current first value of the kNN distances, or Double.MAX_VALUE if the list is empty
	 */
	public double updateKNN(int index, T candidate) {
		// For an empty list, no element is fetched and Double.MAX_VALUE is returned.
		if (size() == 0) {
			return Double.MAX_VALUE;
		}
		KNNData<T> kNND = get(index);
		boolean updated = kNND.updateNN(candidate, dm);
		// Only infinite distances are skipped. Double.MAX_VALUE, which getKNNDist returns while
		// fewer than k neighbours are known, is still passed on: with k=3 and two neighbours
		// found, MAX_VALUE is inserted.
		if (updated && ! Double.isInfinite(kNND.getKNNDist())) {
			this.kNNDists.insertIfBetter(new PO(kNND.getObj().getPrimaryKey(), kNND.getKNNDist()));	
			assert kNNDists.size() == this.size();
		}
		return kNNDists.firstValue();
	}
}
