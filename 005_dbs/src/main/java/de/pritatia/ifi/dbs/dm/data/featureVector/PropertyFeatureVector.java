/*
 * Adds two sets of integer property numbers to a feature vector: the properties the object has and
 * the properties unknown for it. Either set can be turned into a LargeProperties. Both conversions
 * size the result with numPossibleProperties, which scans both sets, so the two results of one
 * object get the same size.
 */
package de.pritatia.ifi.dbs.dm.data.featureVector;

import de.pritatia.ifi.dbs.utilities.sets.LargeProperties;
import de.pritatia.ifi.dbs.utilities.sets.PropertyDataObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A feature vector that also carries a set of known properties and a set of unknown ones.
 */
public class PropertyFeatureVector extends FeatureVector implements PropertyDataObject {

	private static final long serialVersionUID = 1L;

	private Set<Integer> propertySet;

	private Set<Integer> unknownProperties = new HashSet<Integer>();

	/**
	 * The given set is kept, not copied, so addProperty also changes the caller's set; a null set
	 * makes addProperty, hasProperty and numPossibleProperties throw NullPointerException.
	 */
	public PropertyFeatureVector(String primaryKey, double[] values, int classNr, Set<Integer> propertySet) {
		super(primaryKey, values, classNr);
		this.propertySet = propertySet;
	}

	public boolean addProperty(int property) {
		return propertySet.add(property);
	}

	public void setPropertySet(Set<Integer> propertySet) {
		this.propertySet = propertySet;
	}

	public Set<Integer> getPropertySet() {
		return propertySet;
	}

	public boolean hasProperty(int property) {
		return propertySet.contains(property);
	}

	public boolean addUnknownProperty(int property) {
		return unknownProperties.add(property);
	}

	public void setUnknownProperties(Set<Integer> propertySet) {
		this.unknownProperties = propertySet;
	}

	public Set<Integer> getUnknownProperties() {
		return unknownProperties;
	}

	public boolean isUnknown(int property) {
		return unknownProperties.contains(property);
	}

	public LargeProperties getLargeProperties() {
		return getLargeProperties(1);
	}

	public LargeProperties getLargeProperties(int threads) {
		return toLargeProperties(propertySet);
	}

	public LargeProperties getLargeUnknowns() {
		return getLargeUnknowns(1);
	}

	public LargeProperties getLargeUnknowns(int threads) {
		return toLargeProperties(unknownProperties);
	}

	/**
	 * One more than the highest property number known or unknown to this object.
	 */
	public int numPossibleProperties() {
		// Starting at -1 makes two empty sets give 0; properties {2, 5} with unknowns {7} give 7 +
		// 1 = 8.
		int max = -1;
		for (int p : propertySet) {
			max = Math.max(max, p);
		}
		for (int p : unknownProperties) {
			max = Math.max(max, p);
		}
		return max + 1;
	}

	private LargeProperties toLargeProperties(Set<Integer> properties) {
		// The size counts both sets even when only one is converted: properties {1} with unknowns
		// {9} create a LargeProperties of size 10 with only property 1 set.
		LargeProperties lp = new LargeProperties(numPossibleProperties());
		for (int p : properties) {
			lp.setProperty(p);
		}
		return lp;
	}
}
