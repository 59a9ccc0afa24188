package asu.kmeans;

import asu.Point;

/**
 * A 2D point with its time as the third coordinate z.
 */
public class Point3D {
	public double x;
	public double y;
	public double z;

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point3D(Point p, double z) {
		this(p.x, p.y, z);
	}

	// the position without its time
	public Point getXY() {
		return new Point(x, y);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point3D)) {
			return false;
		}
		Point3D p = (Point3D) o;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, the same way
		// Double.hashCode does below.
		return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0
				&& Double.compare(z, p.z) == 0;
	}

	@Override
	public int hashCode() {
		return (31 * Double.hashCode(x) + Double.hashCode(y)) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
