/*
 * Checks that main prints 100 letters from A, C, T and G, and that a generator with weights
 * follows them.
 */
package de.pritatia.ifi.bio.kluge.utils.random;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

public class RandomSequenceGeneratorTest {

	@Test
	public void mainPrintsSequenceOfTheAlphabet() throws Exception {
		final String seq = output(() -> RandomSequenceGenerator.main(new String[0])).trim();
		assertEquals(100, seq.length());
		assertTrue(seq.matches("[ACTG]+"), seq);
	}

	@Test
	public void followsFrequencies() {
		// Weights 1 and 3 give A a share of 1/4, which is about 1000 of 4000 letters.
		final RandomSequenceGenerator g = new RandomSequenceGenerator(new Random(RandomSequenceGenerator.SEED),
				new char[] { 'A', 'C' }, new int[] { 1, 3 });
		int a = 0;
		for (final char c : g.getRandomSequence(4000)) {
			a += c == 'A' ? 1 : 0;
		}
		// The fixed seed makes the count the same on every run; a margin of 100 allows for random
		// spread.
		assertEquals(1000, a, 100);
	}
}
