package de.pritatia.ifi.dbs.dm.data;

import java.io.Serializable;

/**
 * An object held in a database: it is identified by a primary key and carries a class number.
 */
public interface DataObject extends Serializable {

	/**
	 * Key under which the object is stored in a database.
	 */
	public String getPrimaryKey();

	public void setPrimaryKey(String primaryKey);

	/**
	 * The class label: FeatureVector gives 0 unless set, MultiInstanceObject that of its first
	 * instance.
	 */
	public int getClassNr();

	/**
	 * Sets the weight (importance) of this object, e.g. of an instance within a multi-instance
	 * object.
	 */
	public void setWeight(double weight);

	/**
	 * True if the other object holds the same content as this one.
	 */
	public boolean equal(DataObject other);
}
