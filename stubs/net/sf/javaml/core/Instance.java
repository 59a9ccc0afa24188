// Stand-in for Java-ML's Instance (net.sf.javaml.core), which no package registry serves:
// only the members that 003_asu calls.
package net.sf.javaml.core;

/**
 * A data point with numeric attribute values and an id unique in this program run.
 */
public interface Instance {

	int getID();

	double value(int index);

	int noAttributes();
}
