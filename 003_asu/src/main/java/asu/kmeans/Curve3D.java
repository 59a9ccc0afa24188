/*
 * Holds a trajectory as an ordered list of 3D points. Tests it against a segment or another curve
 * by treating each pair of consecutive points as a Segment3D. Points are appended directly with
 * add, or through addSegment, which extends only from the current last point.
 */
package asu.kmeans;

import java.util.LinkedList;

public class Curve3D {

	private LinkedList<Point3D> curve;

	public Curve3D() {
		curve = new LinkedList<Point3D>();
	}

	public int size() {
		return curve.size();
	}

	public Point3D getPoint(int index) {
		return curve.get(index);
	}
	
	public boolean add(Point3D point){
		return curve.add(point);
	}

	/**
	 * Appends the far end of a segment that shares an endpoint with the last point, checking the
	 * start first. Otherwise returns false and leaves the curve unchanged. getLast throws on an
	 * empty list, so the curve must already hold a point.
	 */
	public boolean addSegment(Segment3D segment) {
		if (curve.getLast().equals(segment.getStart())) {
			return curve.add(segment.getTarget());
		}
		if (curve.getLast().equals(segment.getTarget())) {
			return curve.add(segment.getStart());
		}
		return false;
	}

	public boolean isIntersect(Segment3D segment) {
		if (curve.size() == 0) {
			return false;
		} else if (curve.size() == 1) {
			return segment.isOnSegment(curve.getFirst());
		}
		for (int i = 1; i < curve.size(); i++) {
			Segment3D s = new Segment3D(curve.get(i - 1), curve.get(i));
			if (s.isIntersected(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A one-point curve is checked against the other's segments with isOnSegment. If both hold
	 * exactly one point, the pairwise loop below runs zero times and the result is false.
	 */
	public boolean isIntersect(Curve3D curve) {
		if (this.curve.size() == 0) {
			return false;
		} else if (curve.curve.size() == 0) {
			return false;
		} else if (this.curve.size() == 1 && curve.curve.size() > 1) {
			for (int i = 1; i < curve.curve.size(); i++) {
				Segment3D s = new Segment3D(curve.curve.get(i - 1), curve.curve
						.get(i));
				if (s.isOnSegment(this.curve.getFirst())) {
					return true;
				}

			}
			return false;
		} else if (curve.curve.size() == 1 && this.curve.size() > 1) {
			for (int i = 1; i < this.curve.size(); i++) {
				Segment3D s = new Segment3D(this.curve.get(i - 1), this.curve
						.get(i));
				if (s.isOnSegment(curve.curve.getFirst())) {
					return true;
				}

			}
			return false;
		}
		for (int i = 1; i < this.curve.size(); i++) {
			Segment3D s1 = new Segment3D(this.curve.get(i - 1), this.curve
					.get(i));
			for (int j = 1; j < curve.curve.size(); j++) {
				Segment3D s2 = new Segment3D(curve.curve.get(j - 1), curve.curve
						.get(j));
				if (s1.isIntersected(s2)) {
					return true;
				}
			}

		}
		return false;
	}

}
