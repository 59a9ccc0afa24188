/*
 * Holds a 2D point with public x and y and gives its Euclidean distance to another point, value
 * equality, a matching hash and "x y" text.
 */
package asu;

/**
 * A 2D position of a trajectory, e.g. an ant at one timestamp.
 */
public class Point {

    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double distance(Point p) {
        // Math.hypot avoids overflow and underflow in the squared differences.
        return Math.hypot(x - p.x, y - p.y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) {
            return false;
        }
        Point p = (Point) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which keeps equals in
        // line with Double.hashCode.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return x + " " + y;
    }
}
