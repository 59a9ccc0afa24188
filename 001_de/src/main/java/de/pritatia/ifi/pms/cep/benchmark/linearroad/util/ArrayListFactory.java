/*
 * ListFactory that returns a new, mutable ArrayList for each call.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayListFactory extends ListFactory{
	@Override
	public <A> List<A> create() {
		return new ArrayList<A>();
	}
	@Override
	public <A> List<A> create(A... elements) {
		// The Arrays.asList view is copied so the result can grow.
		return new ArrayList<A>(Arrays.asList(elements));
	}
}
