/*
 * List helpers: intersperse places a separator between elements, and join concatenates strings
 * without any separator.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.util;

import java.util.Iterator;
import java.util.List;

public class ListUtils {
	public final ListFactory listFactory;

	public ListUtils(ListFactory listFactory) {
		this.listFactory = listFactory;
	}

	/**
	 * Example: intersperse(",", [a, b, c]) gives [a, ",", b, ",", c]; an empty list gives an empty
	 * list.
	 */
	public <A> List<A> intersperse(A e, List<A> ls) {
		List<A> col_ = listFactory.create();
		Iterator<A> it = ls.iterator();
		if (it.hasNext()) {
			col_.add(it.next());
			while (it.hasNext()) {
				col_.add(e);
				col_.add(it.next());
			}
		}
		return col_;
	}

	public static String join(List<String> ls) {
		StringBuilder builder = new StringBuilder();
		for (String s : ls) {
			builder.append(s);
		}
		return builder.toString();
	}
}
