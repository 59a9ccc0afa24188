package asu.global;

/**
 * An ordered pair of vertex ids, the two ends of one graph edge.
 */
public class Pair {
    private final int x;
    private final int y;

    public Pair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        // Ordered comparison, so (1, 2) and (2, 1) are different edges.
        return x == p.x && y == p.y;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, and order counts: for x ≠ y, (x, y) and (y, x) hash differently
        // unless the ints overflow.
        return 31 * x + y;
    }
}
