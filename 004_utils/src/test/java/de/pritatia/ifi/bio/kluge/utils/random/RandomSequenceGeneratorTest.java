package de.pritatia.ifi.bio.kluge.utils.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class RandomSequenceGeneratorTest {

	@Test
	public void mainPrintsSequenceOfTheAlphabet() {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			RandomSequenceGenerator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		final String seq = buffer.toString().trim();
		assertEquals(100, seq.length());
		assertTrue(seq.matches("[ACTG]+"), seq);
	}

	@Test
	public void followsFrequencies() {
		final RandomSequenceGenerator g = new RandomSequenceGenerator(new Random(RandomSequenceGenerator.SEED),
				new char[] { 'A', 'C' }, new int[] { 1, 3 });
		int a = 0;
		for (final char c : g.getRandomSequence(4000)) {
			a += c == 'A' ? 1 : 0;
		}
		assertEquals(1000, a, 100);
	}
}
