/*
 * Joins two 3D points and counts, per path id, how often the edge was used; index starts at 1 and
 * is separate from those counts.
 */
package asu.kmeans;

import java.util.HashMap;

public class Edge {

	Point3D p1;
	Point3D p2;
	int index;

	private HashMap<Integer, Integer> hm; // map from path id to weight

	public Edge(Point3D p1, Point3D p2) {
		this.p1 = p1;
		this.p2 = p2;
		hm = new HashMap<Integer, Integer>();
		index = 1;
	}

	/**
	 * Starts a path's count at 1 on its first use.
	 */
	public void beUsed(int id) {
		if (hm.containsKey(id)) {
			int newSize = hm.get(id) + 1;
			hm.put(id, newSize);
		} else {
			hm.put(id, 1);
		}
	}

	public int getWeight(int id) {
		if (hm.containsKey(id))
			return hm.get(id);
		else
			return 0;
	}

	public void setId(int id) {
		index = id;
	}

	public int getId() {
		return index;
	}
}
