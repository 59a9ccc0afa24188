/*
 * Holds a straight segment between two Point3D values and tests whether a point lies on it or
 * whether it meets another segment, both against the squared-distance tolerance EPS.
 */
package asu.kmeans;

/**
 * A straight piece between two 3D points.
 */
public class Segment3D {
	/**
	 * EPS bounds a squared distance, so points count as equal up to a distance of about 3.2e-5.
	 */
	private static final double EPS = 1e-9;

	private Point3D start;
	private Point3D target;

	public Segment3D(Point3D start, Point3D target) {
		this.start = start;
		this.target = target;
	}

	public Point3D getStart() {
		return start;
	}

	public Point3D getTarget() {
		return target;
	}

	public boolean isOnSegment(Point3D p) {
		double[] d = diff(target, start);
		double[] w = diff(p, start);
		double len = dot(d, d);
		// t is the projection of p on the line, clamped to 0..1 so the nearest point stays on the
		// segment; a zero-length segment uses its start.
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, dot(w, d) / len));
		double[] c = {start.x + t * d[0], start.y + t * d[1], start.z + t * d[2]};
		return dist2(c, new double[] {p.x, p.y, p.z}) <= EPS;
	}

	// true when the two segments share at least one point
	public boolean isIntersected(Segment3D s) {
		// Touching at an end, collinear overlap included, is caught here, before the line
		// solution, which fails for parallel segments.
		if (isOnSegment(s.start) || isOnSegment(s.target) || s.isOnSegment(start)
				|| s.isOnSegment(target)) {
			return true;
		}
		double[] d1 = diff(target, start);
		double[] d2 = diff(s.target, s.start);
		double[] r = diff(start, s.start);
		double a = dot(d1, d1), b = dot(d1, d2), c = dot(d2, d2);
		double d = dot(d1, r), e = dot(d2, r);
		double den = a * c - b * b;
		if (Math.abs(den) <= EPS) {
			// parallel and not touching at an end
			return false;
		}
		// t1 and t2 are the parameters of the closest points of the two lines; for (0,0,0)-(2,0,0)
		// against (1,-1,0)-(1,1,0), a=4, b=0, c=4, d=-2, e=2 and den=16, so t1=t2=0.5 and both
		// points are (1,0,0).
		double t1 = (b * e - c * d) / den;
		double t2 = (a * e - b * d) / den;
		if (t1 < 0 || t1 > 1 || t2 < 0 || t2 > 1) {
			return false;
		}
		double[] p1 = {start.x + t1 * d1[0], start.y + t1 * d1[1], start.z + t1 * d1[2]};
		double[] p2 = {s.start.x + t2 * d2[0], s.start.y + t2 * d2[1], s.start.z + t2 * d2[2]};
		// Lines in 3D can pass each other without meeting, so the two closest points must also
		// coincide.
		return dist2(p1, p2) <= EPS;
	}

	private static double[] diff(Point3D a, Point3D b) {
		return new double[] {a.x - b.x, a.y - b.y, a.z - b.z};
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double dist2(double[] a, double[] b) {
		double[] d = {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
		return dot(d, d);
	}
}
