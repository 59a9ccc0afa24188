/*
 * Checks the iteration helpers on small, concrete inputs: pairing two sources, repeating one
 * value, joining lists and streaming what is left, and an empty map.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.pritatia.ifi.pms.java.util.tupel.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class IterationTest {

	@Test
	void pairsStopAtTheShorterSource() {
		List<String> pairs = new ArrayList<>();
		// Pairing stops when the shorter source runs out, so the 3 has no partner and is dropped.
		for (Pair<Object, Integer, String> pair : new PairIterable<Integer, String>(Arrays.asList(1, 2, 3), Arrays.asList("a", "b")))
			pairs.add(pair.comp0() + pair.comp1());
		assertEquals(Arrays.asList("1a", "2b"), pairs);
	}

	@Test
	void constantIterableRepeatsTheValue() {
		// The iterable yields the value exactly as many times as the count it is given, here 2.
		java.util.Iterator<String> iterator = new ConstantIterable<String>("v", 2).iterator();
		assertEquals("v", iterator.next());
		assertEquals("v", iterator.next());
		assertFalse(iterator.hasNext());
		assertThrows(NoSuchElementException.class, iterator::next);
	}

	@Test
	void streamReadsTheRemainingElementsOnce() {
		// The empty middle list is skipped, so after 1 and 2 the iterator goes straight on to 3.
		ComposedIterator<Integer> iterator = new ComposedIterator<Integer>(Arrays.asList(1, 2), Arrays.<Integer>asList(), Arrays.asList(3));
		// The first element is used up before the stream is created, so the stream starts at 2.
		iterator.next();
		List<Integer> rest = new ArrayList<>();
		for (Integer value : iterator.stream())
			rest.add(value);
		assertEquals(Arrays.asList(2, 3), rest);
		// The stream shares its position with the iterator, so once read to the end, a second
		// stream yields nothing.
		assertFalse(iterator.stream().iterator().hasNext());
	}

	@Test
	void treeMapIterableOfAnEmptyMapIsEmpty() {
		// A map from keys to lists that has no keys yields no elements.
		assertFalse(new TreeMapIterable<String, Integer>(new TreeMap<String, List<Integer>>()).iterator().hasNext());
	}

}
