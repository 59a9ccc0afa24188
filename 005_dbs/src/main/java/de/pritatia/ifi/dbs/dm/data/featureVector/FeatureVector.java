package de.pritatia.ifi.dbs.dm.data.featureVector;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;

import java.util.Arrays;

/**
 * A data object given by a vector of double values; as a rectangle it is the point itself.
 */
public class FeatureVector implements DataObject, MBRObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The feature values; algorithms read and write them directly.
	 */
	public double[] values;

	private String primaryKey;

	private int classNr;

	private double weight = 1;

	public FeatureVector(String primaryKey, double[] values) {
		// Class 0 when none is given.
		this(primaryKey, values, 0);
	}

	public FeatureVector(String primaryKey, double[] values, int classNr) {
		this.primaryKey = primaryKey;
		// The array is kept, not copied: changes by the caller or through values show in this
		// object.
		this.values = values;
		this.classNr = classNr;
	}

	public double[] getValues() {
		return values;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getClassNr() {
		return classNr;
	}

	public void setClassNr(int classNr) {
		this.classNr = classNr;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * Same values in every dimension; key and class are not compared.
	 */
	public boolean equal(DataObject other) {
		// Arrays.equals on doubles compares bit patterns: NaN equals NaN, 0.0 differs from -0.0,
		// and arrays of different length differ.
		return other instanceof FeatureVector && Arrays.equals(values, ((FeatureVector) other).values);
	}

	/**
	 * The point as a rectangle of zero extent, built on copies of the values.
	 */
	public MBR getMBR() {
		// Copies, so moving the point later does not change an MBR already handed out, and
		// widening the MBR does not move the point.
		return new MBR(values.clone(), values.clone());
	}

	@Override
	public String toString() {
		return primaryKey + " " + Arrays.toString(values) + " class " + classNr;
	}
}
