/*
 * Implements every Distance overload by throwing UnsupportedOperationException, so a subclass may
 * override only the element types it handles while other calls fail.
 */
package de.pritatia.ifi.dbs.utilities.distances;

public class DistanceAdapter implements Distance{

	@Override
	public double dist(double[] lat, double[] lon) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public short dist(short[] lat, short[] lon) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public float dist(float[] lat, float[] lon) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
