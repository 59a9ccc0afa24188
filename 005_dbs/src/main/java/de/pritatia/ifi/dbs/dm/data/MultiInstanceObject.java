package de.pritatia.ifi.dbs.dm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A data object made of several instances; its class is the class of its instances.
 */
public class MultiInstanceObject<T extends DataObject> implements DataObject {

	private static final long serialVersionUID = 1L;

	private List<T> instances;

	private String primaryKey;

	private double weight = 1;

	public MultiInstanceObject(List<T> instances, String primaryKey) {
		// Copies the list handed in, but instances() returns this copy itself, so changes through
		// it are seen here.
		this.instances = new ArrayList<T>(instances);
		this.primaryKey = primaryKey;
	}

	public List<T> instances() {
		return instances;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * The class of the first instance, or 0 for an object without instances.
	 */
	public int getClassNr() {
		return instances.isEmpty() ? 0 : instances.get(0).getClassNr();
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public boolean equal(DataObject other) {
		if (!(other instanceof MultiInstanceObject)) {
			return false;
		}
		// Key and weight are not compared.
		List<?> o = ((MultiInstanceObject<?>) other).instances;
		if (o.size() != instances.size()) {
			return false;
		}
		// Compared pairwise in order: the same instances in another order are not equal.
		for (int i = 0; i < instances.size(); i++) {
			if (!instances.get(i).equal((DataObject) o.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return primaryKey + " " + instances;
	}
}
