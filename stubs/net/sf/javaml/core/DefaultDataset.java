// Stand-in for Java-ML's DefaultDataset (net.sf.javaml.core), which no package registry serves:
// only the members that 003_asu calls.
package net.sf.javaml.core;

import java.util.ArrayList;

/**
 * A dataset kept in a list.
 */
public class DefaultDataset extends ArrayList<Instance> implements Dataset {

	private static final long serialVersionUID = 1L;

	@Override
	public Instance instance(int index) {
		return get(index);
	}
}
