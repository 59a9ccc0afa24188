package asu.local.median;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A set of vertices gathered around one far edge (or the start or finish vertex), which the path
 * search must pass. Lists closeID, closeDist and ordered have one entry per trajectory id.
 */
public class MyFurSet {
	protected int id;
	protected MyEdge furEdge;
	protected HashSet set;
	/** per trajectory: number of its vertex nearest the far edge, -1 if none */
	protected ArrayList closeID;
	/** per trajectory: distance of that vertex to the far edge */
	protected ArrayList closeDist;
	/** per trajectory: sorted numbers of its vertices in this set, filled by createColumn */
	protected ArrayList ordered;

	public MyFurSet(int id, int totalTrj, MyEdge furEdge) {
		this.id = id;
		this.furEdge = furEdge;
		set = new HashSet();
		closeID = new ArrayList();
		closeDist = new ArrayList();
		ordered = new ArrayList();
		// Each trajectory starts with vertex -1 and distance Double.MAX_VALUE; totalTrj fixes the
		// size of all three lists.
		for (int i = 0; i < totalTrj; i++) {
			closeID.add(-1);
			closeDist.add(Double.MAX_VALUE);
			ordered.add(new ArrayList());
		}
	}

	/**
	 * Returns false for a vertex already in the set, as HashSet.add does.
	 */
	public boolean add(MyVertex v) {
		return set.add(v);
	}

	public boolean contains(MyVertex v) {
		return set.contains(v);
	}

	public void createColumn() {
		// Clears first, so repeated calls rebuild the columns instead of appending to them.
		for (int i = 0; i < ordered.size(); i++)
			((ArrayList) ordered.get(i)).clear();
		for (Iterator it = set.iterator(); it.hasNext();) {
			MyVertex v = (MyVertex) it.next();
			if (v.vertexnum == null)
				continue;
			// vertexnum maps a trajectory id to a list of vertex numbers; ids at or beyond the
			// number of trajectories are skipped.
			for (Iterator kt = v.vertexnum.keySet().iterator(); kt.hasNext();) {
				Integer key = (Integer) kt.next();
				if (key.intValue() < ordered.size())
					((ArrayList) ordered.get(key)).addAll((ArrayList) v.vertexnum.get(key));
			}
		}
		// Each column is sorted ascending in natural order.
		for (int i = 0; i < ordered.size(); i++)
			Collections.sort((ArrayList) ordered.get(i));
	}
}
