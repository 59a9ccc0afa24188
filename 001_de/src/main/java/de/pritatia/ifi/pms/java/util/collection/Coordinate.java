/*
 * Holds an int vector as a coordinate; the varargs array is stored without copying, so set also
 * changes the caller's array.
 */
package de.pritatia.ifi.pms.java.util.collection;

public class Coordinate {

	protected final int[] coordinate;

	public Coordinate(int... coordinate) {
		this.coordinate = coordinate;
	}

	public final int dimension() {
		return coordinate.length;
	}

	public final int value(int index) {
		return coordinate[index];
	}

	protected int[] coordinate() {
		return coordinate;
	}

	protected void set(int index, int value) {
		coordinate[index] = value;
	}
}
