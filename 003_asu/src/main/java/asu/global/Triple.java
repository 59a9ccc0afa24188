package asu.global;

import java.util.Map;

/**
 * An ant id with the vertex ids of one transition, used as a key for counting transitions.
 */
public class Triple {
    private final int ant;
    private final int from;
    private final int to;

    public Triple(int ant, int from, int to) {
        this.ant = ant;
        this.from = from;
        this.to = to;
    }

    // the count stored for the key, 0 when it has none
    public static int getValue(Map<Triple, Integer> map, Triple key) {
        Integer v = map.get(key);
        return v == null ? 0 : v;
    }

    public static void incrementMap(Map<Triple, Integer> map, Triple key) {
        // A key not yet in the map is stored as 1, since getValue reads a missing key as 0.
        map.put(key, getValue(map, key) + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple t = (Triple) o;
        return ant == t.ant && from == t.from && to == t.to;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so keys equal in ant, from and to land in the same
        // bucket.
        return (31 * ant + from) * 31 + to;
    }
}
