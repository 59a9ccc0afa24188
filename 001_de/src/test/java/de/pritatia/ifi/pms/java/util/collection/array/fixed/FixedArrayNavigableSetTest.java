/*
 * Checks FixedArrayNavigableSet: its main run, filling from unsorted values with duplicates, the
 * navigation methods ceiling, floor, higher and lower, sub sets, filtering, and merge, intersect
 * and difference. Most of these are checked in natural order and again under
 * Comparator.reverseOrder, where the expected order and neighbours flip.
 */
package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

import java.util.Comparator;

import org.junit.jupiter.api.Test;

class FixedArrayNavigableSetTest {

	@Test
	void mainWritesAndReadsBackTheSet() throws Exception {
		// Carriage returns are dropped so the line checks hold for either line separator.
		String output = output(() -> FixedArrayNavigableSet.main(new String[0])).replace("\r", "");
		assertTrue(output.contains("<element class=\"java.lang.String\">a</element>"), output);
		assertTrue(output.endsWith("\n[a]\n"), output);
	}

	@Test
	void checkedFillSortsAndDropsDuplicates() {
		// From 50, 10, 30, 10, 40, 20 the set keeps five sorted values; 25 lies between 20 and 30,
		// so ceiling gives 30 and floor 20.
		FixedArrayNavigableSet<Integer> set = new FixedArrayNavigableSet<Integer>(true, true, 50, 10, 30, 10, 40, 20);
		assertEquals("[10, 20, 30, 40, 50]", set.toString());
		assertEquals(30, set.ceiling(25));
		assertEquals(20, set.floor(25));
		assertEquals(40, set.higher(30));
		// Nothing lies below the smallest element 10, so lower returns null.
		assertNull(set.lower(10));
	}

	@Test
	void checkedFillUsesTheComparator() {
		FixedArrayNavigableSet<String> set = new FixedArrayNavigableSet<String>(Comparator.<String>reverseOrder(), true, true, "a", "c", "b", "a");
		assertEquals("[c, b, a]", set.toString());
		// In reverse order "a" follows "b", so it is the next higher element.
		assertEquals("a", set.higher("b"));
	}

	@Test
	void subSetSearchesOnlyItsPart() {
		// Both bounds are inclusive, so 20 and 40 stay in the sub set.
		FixedArrayNavigableSet<Integer> sub = new FixedArrayNavigableSet<Integer>(true, true, 10, 20, 30, 40, 50).subSet(20, true, 40, true);
		assertArrayEquals(new Object[] { 20, 30, 40 }, sub.toArray());
		assertTrue(sub.contains(30));
		// 10 is still in the source set but outside the sub set's bounds.
		assertFalse(sub.contains(10));
		assertEquals(30, sub.ceiling(25));
		// Indices count from the start of the sub set, where 30 is the second element.
		assertEquals(1, sub.indexOf(30));
	}

	@Test
	void filterKeepsThePartAndTheOrder() {
		AbstractFilter<Integer> even = new AbstractFilter<Integer>() {
			@Override
			public boolean accepts(Integer element) {
				return element % 2 == 0;
			}
		};
		FixedArrayNavigableSet<Integer> set = new FixedArrayNavigableSet<Integer>(true, true, 1, 2, 3, 4, 5, 6);
		// Filtering the sub set 2..4 leaves only its even values 2 and 4, in their order.
		assertEquals("[2, 4]", set.subSet(2, true, 4, true).filter(even).toString());
		FixedArrayNavigableSet<Integer> reversed = new FixedArrayNavigableSet<Integer>(Comparator.<Integer>reverseOrder(), true, true, 1, 2, 3, 4).filter(even);
		assertEquals("[4, 2]", reversed.toString());
		// contains has to search the filtered set in its reversed order to find 2.
		assertTrue(reversed.contains(2));
	}

	@Test
	void setOperationsKeepTheOrder() {
		FixedArrayNavigableSet<Integer> s = new FixedArrayNavigableSet<Integer>(true, true, 10, 20, 30);
		FixedArrayNavigableSet<Integer> t = new FixedArrayNavigableSet<Integer>(true, true, 15, 30);
		// merge gives the union, intersect keeps the common 30 and difference keeps the elements
		// of s that are not in t.
		assertEquals("[10, 15, 20, 30]", FixedArrayNavigableSet.merge(s, t).toString());
		assertEquals("[30]", FixedArrayNavigableSet.intersect(s, t).toString());
		assertEquals("[10, 20]", FixedArrayNavigableSet.difference(s, t).toString());
	}

	@Test
	void collectionsAndSetOperationsKeepTheComparator() {
		Comparator<Integer> reverse = Comparator.reverseOrder();
		// The elements 1, 3, 2 come out sorted by the given comparator, largest first.
		assertEquals("[3, 2, 1]", new FixedArrayNavigableSet<Integer>(new FixedArray<Integer>(1, 3, 2), reverse).toString());
		FixedArrayNavigableSet<Integer> s = new FixedArrayNavigableSet<Integer>(reverse, true, true, 10, 20, 30);
		FixedArrayNavigableSet<Integer> t = new FixedArrayNavigableSet<Integer>(reverse, true, true, 15, 30);
		assertEquals("[30]", FixedArrayNavigableSet.intersect(s, t).toString());
		// The difference keeps the reversed order of s.
		assertEquals("[20, 10]", FixedArrayNavigableSet.difference(s, t).toString());
		assertTrue(FixedArrayNavigableSet.merge(s, t).contains(15));
	}

}
