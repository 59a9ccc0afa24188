package de.pritatia.ifi.pms.java.util.collection.array.fixed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class FixedArrayTest {

	static String runMain(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString().replace("\r", "");
	}

	@Test
	void mainWritesAndReadsBackTheArray() {
		String output = runMain(() -> {
			try {
				FixedArray.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(output.startsWith("<list>\n   <element class=\"java.lang.String\">a</element>\n</list>\n"), output);
		assertTrue(output.endsWith("\n[a]\n"), output);
	}

	@Test
	void indexSearchesFindFirstAndLast() {
		FixedArray<String> array = new FixedArray<String>("d", "b", "c", "b");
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
		assertThrows(IndexOutOfBoundsException.class, () -> sub.get(2));
	}

}
