package asu.local.frechet;

import asu.Curve;
import asu.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The free space of two curves: the critical values at which it changes, and the decision whether
 * a monotone path crosses it for a given epsilon.
 */
public class FreeCellSpace {

	/**
	 * Filled and sorted by computeCriticalValues; getEpsilon indexes this sorted order.
	 */
	private List<Double> criticalValues = new ArrayList<Double>();

	public void resetCriticalValues() {
		criticalValues.clear();
	}

	/**
	 * Collects the distances of the end points, of each vertex to each segment of the other curve,
	 * and of the points on a segment equally far from two vertices of the other curve; sorts them
	 * and returns how many there are.
	 */
	public int computeCriticalValues(Curve c1, Curve c2) {
		// Drops the values of an earlier pair of curves, so the instance can be reused.
		resetCriticalValues();
		int p = c1.getSize();
		int q = c2.getSize();
		// isReachable rejects any eps below the start or end distance, so both distances are
		// candidates.
		criticalValues.add(c1.getPoint(0).distance(c2.getPoint(0)));
		criticalValues.add(c1.getPoint(p - 1).distance(c2.getPoint(q - 1)));
		addVertexSegmentValues(c1, c2);
		addVertexSegmentValues(c2, c1);
		addBisectorValues(c1, c2);
		addBisectorValues(c2, c1);
		// Duplicates are kept; they only add equal entries to the search range.
		Collections.sort(criticalValues);
		return criticalValues.size();
	}

	private void addVertexSegmentValues(Curve a, Curve b) {
		for (int i = 0; i < a.getSize(); i++) {
			// j + 1 < size yields no values for a one-point curve b, which has no segments.
			for (int j = 0; j + 1 < b.getSize(); j++) {
				criticalValues.add(segmentDistance(a.getPoint(i), b.getPoint(j), b.getPoint(j + 1)));
			}
		}
	}

	// points on a segment of b that lie equally far from two vertices of a
	private void addBisectorValues(Curve a, Curve b) {
		for (int j = 0; j + 1 < b.getSize(); j++) {
			Point s = b.getPoint(j);
			Point t = b.getPoint(j + 1);
			double dx = t.x - s.x;
			double dy = t.y - s.y;
			for (int k = 0; k < a.getSize(); k++) {
				for (int l = k + 1; l < a.getSize(); l++) {
					Point u = a.getPoint(k);
					Point v = a.getPoint(l);
					// |s + r d - u|^2 = |s + r d - v|^2 is linear in r
					double den = 2 * (dx * (v.x - u.x) + dy * (v.y - u.y));
					// den is 0 when the segment has zero length, is perpendicular to u-v, or u
					// equals v; no single r solves the equation then.
					if (den == 0) {
						continue;
					}
					double num = (v.x * v.x + v.y * v.y) - (u.x * u.x + u.y * u.y)
							- 2 * (s.x * (v.x - u.x) + s.y * (v.y - u.y));
					double r = num / den;
					// Only solutions on the segment itself count.
					if (r < 0 || r > 1) {
						continue;
					}
					criticalValues.add(new Point(s.x + r * dx, s.y + r * dy).distance(u));
				}
			}
		}
	}

	public int getNumberOfCriticalValues() {
		return criticalValues.size();
	}

	public double getEpsilon(int i) {
		return criticalValues.get(i);
	}

	/**
	 * True when the Frechet distance of the two curves is at most eps: a path monotone in both
	 * curves runs through the free space from the two starts to the two ends.
	 */
	public boolean isReachable(Curve c1, Curve c2, double eps) {
		int p = c1.getSize();
		int q = c2.getSize();
		// small slack so that a critical value itself decides as reachable
		eps = eps + 1e-9 * Math.max(1, eps);
		if (c1.getPoint(0).distance(c2.getPoint(0)) > eps
				|| c1.getPoint(p - 1).distance(c2.getPoint(q - 1)) > eps) {
			return false;
		}
		// A one-point curve must stay within eps of every vertex of the other; the disk is convex,
		// so the segments between those vertices follow.
		if (p == 1 || q == 1) {
			Curve one = p == 1 ? c1 : c2;
			Curve other = p == 1 ? c2 : c1;
			for (int i = 0; i < other.getSize(); i++) {
				if (one.getPoint(0).distance(other.getPoint(i)) > eps) {
					return false;
				}
			}
			return true;
		}
		// left[i][j]: reachable part of the segment j of c2 for vertex i of c1;
		// bottom[i][j]: reachable part of the segment i of c1 for vertex j of c2
		double[][][] left = new double[p][q - 1][];
		double[][][] bottom = new double[p - 1][q][];
		// The first cell can be entered only at parameter 0, so a free interval starting later
		// blocks the start.
		left[0][0] = free(c1.getPoint(0), c2.getPoint(0), c2.getPoint(1), eps);
		if (left[0][0] != null && left[0][0][0] > 0) {
			left[0][0] = null;
		}
		// In the first row a path only climbs the left edge: each interval must start at 0, and
		// the previous one must be reached up to 1.
		for (int j = 1; j < q - 1; j++) {
			left[0][j] = left[0][j - 1] != null && left[0][j - 1][1] >= 1
					? startAtZero(free(c1.getPoint(0), c2.getPoint(j), c2.getPoint(j + 1), eps)) : null;
		}
		// Same rule along the bottom edge of the first column.
		bottom[0][0] = startAtZero(free(c2.getPoint(0), c1.getPoint(0), c1.getPoint(1), eps));
		for (int i = 1; i < p - 1; i++) {
			bottom[i][0] = bottom[i - 1][0] != null && bottom[i - 1][0][1] >= 1
					? startAtZero(free(c2.getPoint(0), c1.getPoint(i), c1.getPoint(i + 1), eps)) : null;
		}
		for (int i = 0; i < p - 1; i++) {
			for (int j = 0; j < q - 1; j++) {
				double[] l = left[i][j];
				double[] b = bottom[i][j];
				// Free intervals of this cell's right and top edges, before reachability is
				// applied.
				double[] right = free(c1.getPoint(i + 1), c2.getPoint(j), c2.getPoint(j + 1), eps);
				double[] top = free(c2.getPoint(j + 1), c1.getPoint(i), c1.getPoint(i + 1), eps);
				// With a reachable bottom edge, all of the free right edge is reachable. Otherwise
				// only the part at or above the start of the left interval is reachable, and none
				// when neither entry is reachable.
				if (b == null) {
					right = l == null ? null : from(right, l[0]);
				}
				// Same rule for the top edge, measured from the start of the bottom interval.
				if (l == null) {
					top = b == null ? null : from(top, b[0]);
				}
				left[i + 1][j] = right;
				bottom[i][j + 1] = top;
			}
		}
		// The path must end at the top right corner of the last cell, that is at parameter 1 on
		// either final edge.
		double[] endLeft = left[p - 1][q - 2];
		double[] endBottom = bottom[p - 2][q - 1];
		return (endLeft != null && endLeft[1] >= 1) || (endBottom != null && endBottom[1] >= 1);
	}

	// the part [lo, hi] of the segment a-b within eps of c, or null
	private static double[] free(Point c, Point a, Point b, double eps) {
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double fx = a.x - c.x;
		double fy = a.y - c.y;
		// Solves |a + t(b - a) - c|^2 = eps^2 for t; the roots are clamped to [0, 1].
		double qa = dx * dx + dy * dy;
		double qb = 2 * (fx * dx + fy * dy);
		double qc = fx * fx + fy * fy - eps * eps;
		// A zero-length segment is either all free or all blocked.
		if (qa == 0) {
			return qc <= 0 ? new double[] {0, 1} : null;
		}
		double disc = qb * qb - 4 * qa * qc;
		if (disc < 0) {
			return null;
		}
		double sq = Math.sqrt(disc);
		double lo = Math.max(0, (-qb - sq) / (2 * qa));
		double hi = Math.min(1, (-qb + sq) / (2 * qa));
		// lo > hi when both roots lie outside [0, 1] on the same side.
		return lo <= hi ? new double[] {lo, hi} : null;
	}

	/**
	 * Keeps an interval only if it reaches parameter 0, where a path along the boundary continues.
	 */
	private static double[] startAtZero(double[] iv) {
		return iv != null && iv[0] <= 0 ? iv : null;
	}

	/**
	 * Trims an interval so it starts no lower than min; null when nothing remains.
	 */
	private static double[] from(double[] iv, double min) {
		if (iv == null || iv[1] < min) {
			return null;
		}
		return new double[] {Math.max(iv[0], min), iv[1]};
	}

	private static double segmentDistance(Point c, Point a, Point b) {
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : ((c.x - a.x) * dx + (c.y - a.y) * dy) / len;
		// Clamping picks the nearer end point when the projection falls outside the segment; a
		// zero-length segment uses a.
		t = Math.max(0, Math.min(1, t));
		return c.distance(new Point(a.x + t * dx, a.y + t * dy));
	}
}
