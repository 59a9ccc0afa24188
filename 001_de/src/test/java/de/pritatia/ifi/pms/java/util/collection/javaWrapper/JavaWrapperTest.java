/*
 * Checks the wrappers between this library's collections and java.util ones in both directions: a
 * Single seen as a java Collection, a java Set view of a FixedArraySet, a fixed wrapper over a
 * wrapped ArrayList, an extendible wrapper over a TreeSet, an iterator over a wrapped HashMap and
 * the compatibility TreeMap over a java TreeMap. Changes must reach the source where the wrapper
 * allows them and throw UnsupportedOperationException where it does not.
 */
package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.map.compatibility.TreeMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaMapExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.tupel.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class JavaWrapperTest {

	@Test
	void singleIsAOneElementCollection() {
		Iterator<String> commands = Arrays.asList("start").iterator();
		Collection<Iterator<String>> single = new Single<Iterator<String>>(commands);
		java.util.Collection<Iterator<String>> java = single.javaCollection();
		assertEquals(1, java.size());
		// Compares with == to require the very iterator given to Single, not an equal one.
		assertTrue(java.iterator().next() == commands);
	}

	@Test
	void javaSetViewReadsThroughAndRejectsChanges() {
		// The duplicate "x" is dropped, leaving two elements.
		Set<String> set = new FixedArraySet<String>(true, true, "x", "y", "x").javaCollection();
		// assertEquals relies on Set.equals, which compares content whatever the set class.
		assertEquals(new HashSet<>(Arrays.asList("x", "y")), set);
		assertTrue(set.containsAll(Arrays.asList("y", "x")));
		assertThrows(UnsupportedOperationException.class, () -> set.add("z"));
	}

	@Test
	void fixedViewFollowsItsSourceAndCannotRemove() {
		List<String> source = new ArrayList<>(Arrays.asList("a"));
		FixedCollectionWrapper<String> fixed = new FixedCollectionWrapper<String>(new FromJavaCollectionWrapper<String>(source));
		// The change comes after the wrapping and still shows, so the wrapper reads the list
		// rather than a copy.
		source.add("b");
		assertEquals("[a, b]", fixed.toString());
		Iterator<String> iterator = fixed.iterator();
		iterator.next();
		assertThrows(UnsupportedOperationException.class, iterator::remove);
	}

	@Test
	void extendibleWrapperChangesItsSource() {
		TreeSet<Integer> source = new TreeSet<>(Arrays.asList(1, 2, 3, 4));
		FromJavaExtendibleSetWrapper<Integer> set = new FromJavaExtendibleSetWrapper<Integer>(source);
		assertTrue(set.remove(Integer.valueOf(2)));
		assertFalse(set.remove(Integer.valueOf(7)));
		// retainAll returns true because it removes 3; 9 is not in the set and is not added.
		assertTrue(set.retainAll(Arrays.asList(1, 4, 9)));
		assertEquals("[1, 4]", source.toString());
		// The java view writes through to the same TreeSet.
		set.javaCollection().add(5);
		assertTrue(source.contains(5));
	}

	@Test
	void mapIteratorRemovesAndGoesOn() {
		HashMap<String, Integer> source = new HashMap<>();
		source.put("a", 1);
		source.put("b", 2);
		Iterator<?> iterator = new FromJavaMapExtendibleWrapper<String, Integer>(source).iterator();
		iterator.next();
		// remove drops the entry the first next returned; the following next must still reach the
		// other entry.
		iterator.remove();
		iterator.next();
		assertEquals(1, source.size());
	}

	@Test
	void treeMapKeepsTheOrderAndReportsAbsentEntriesAndNewKeys() {
		java.util.TreeMap<String, Integer> source = new java.util.TreeMap<>(Comparator.<String>reverseOrder());
		source.put("a", 1);
		source.put("b", 2);
		TreeMap<String, Integer> map = new TreeMap<String, Integer>(source);
		assertEquals("b", map.javaMap().firstKey());
		// Under reverse order the keys run b, a, and both come before "0", so no key lies at or
		// after "0".
		assertNull(map.ceilingEntry("0"));
		// add returns true since "c" is a new key.
		assertTrue(map.add("c", 3));
	}

}
