/*
 * Contract for a distance between paired arrays, in double, short and float overloads.
 */
package de.pritatia.ifi.dbs.utilities.distances;

public interface Distance {
	public double dist(double[] lat, double[] lon);
	public short dist(short[] lat, short[] lon);
	public float dist(float[] lat, float[] lon);
}
