/*
 * Checks FixedArray: the XML text and list its main prints, first and last index searches, sub
 * arrays as views, stepping back with a list iterator, and concat of arrays created from different
 * element types.
 */
package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FixedArrayTest {

	@Test
	void mainWritesAndReadsBackTheArray() throws Exception {
		String output = output(() -> FixedArray.main(new String[0])).replace("\r", "");
		assertTrue(output.startsWith("<list>\n   <element class=\"java.lang.String\">a</element>\n</list>\n"), output);
		assertTrue(output.endsWith("\n[a]\n"), output);
	}

	@Test
	void indexSearchesFindFirstAndLast() {
		FixedArray<String> array = new FixedArray<String>("d", "b", "c", "b");
		// "b" sits at 1 and 3, so indexOf finds 1 and lastIndexOf 3; "x" is absent and gives -1.
		assertEquals(1, array.indexOf("b"));
		assertEquals(3, array.lastIndexOf("b"));
		assertEquals(0, array.lastIndexOf("d"));
		assertEquals(-1, array.lastIndexOf("x"));
	}

	@Test
	void subArrayIsAViewOnItsPart() {
		FixedArray<String> sub = new FixedArray<String>("a", "b", "c", "d").subArray(1, 2);
		assertArrayEquals(new Object[] { "b", "c" }, sub.toArray());
		assertEquals("[b, c]", sub.toString());
		// The source has "d" after "c", but the view holds two elements, so index 2 is out of its
		// bounds.
		assertThrows(IndexOutOfBoundsException.class, () -> sub.get(2));
	}

	@Test
	void previousAfterNextReturnsTheSameElement() {
		FixedArray.FixedArrayIterator<String, FixedArray<String>> iterator = new FixedArray<String>("a", "b").listIterator();
		iterator.next();
		// previous returns the element that next just returned, as in a java.util.ListIterator.
		assertEquals("a", iterator.previous());
	}

	@Test
	void concatTakesArraysOfUnrelatedTypes() {
		// The parts are backed by a String array and an Integer array, and concat still joins them
		// to [a, 1].
		assertEquals("[a, 1]", FixedArray.concat(new FixedArray<Object>(true, new String[] { "a" }), new FixedArray<Object>(true, new Integer[] { 1 })).toString());
	}

}
