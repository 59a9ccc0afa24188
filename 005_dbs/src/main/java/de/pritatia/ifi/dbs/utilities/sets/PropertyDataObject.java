/*
 * Declares a serializable object holding two sets of integer properties, known and unknown. Each
 * set can be read as a Set or as LargeProperties, the latter optionally given a thread count, and
 * the object reports how many properties are possible.
 */
package de.pritatia.ifi.dbs.utilities.sets;

import java.io.Serializable;
import java.util.Set;

public interface PropertyDataObject extends Serializable {

    public boolean addProperty(int property);

    public void setPropertySet(Set<Integer> propertySet);

    public Set<Integer> getPropertySet();

    public boolean hasProperty(int property);

    public boolean addUnknownProperty(int property);

    public void setUnknownProperties(Set<Integer> propertySet);

    public Set<Integer> getUnknownProperties();

    public boolean isUnknown(int property);

    public LargeProperties getLargeProperties();

    public LargeProperties getLargeProperties(int threads);

    public LargeProperties getLargeUnknowns();

    public LargeProperties getLargeUnknowns(int threads);

    public int numPossibleProperties();

}
