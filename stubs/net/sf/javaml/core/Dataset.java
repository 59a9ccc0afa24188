// Stand-in for Java-ML's Dataset (net.sf.javaml.core), which no package registry serves:
// only the members that 003_asu calls.
package net.sf.javaml.core;

import java.util.List;

/**
 * An ordered collection of instances.
 */
public interface Dataset extends List<Instance> {

	Instance instance(int index);
}
