/*
 * Checks the Math class of this package by its results: the text main prints, products and powers
 * with negative factors, overflow, division and rounding of values built with newRat, and pow with
 * exponent 1.
 */
package de.pritatia.ifi.pms.java.math;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MathTest {

	@Test
	void mainPrintsMinValueAsThirtyTwoBits() throws Exception {
		// The expected text is a one followed by 31 zeros, 32 characters in all.
		assertEquals("1" + "0".repeat(31), output(() -> Math.main(new String[0])).trim());
	}

	@Test
	void multTakesNegativeFactorsAndStillRejectsOverflow() {
		assertEquals(-6, Math.mult(-2, 3));
		assertEquals(6L, Math.mult(-2L, -3L));
		assertEquals(-27L, Math.potenz(-3L, 3L));
		// -2 times Integer.MAX_VALUE is -2^32 + 2, below Integer.MIN_VALUE of -2^31, so the int
		// product must throw.
		assertThrows(ArithmeticException.class, () -> Math.mult(-2, Integer.MAX_VALUE));
	}

	@Test
	void ratDivTakesWholeNumbers() {
		assertArrayEquals(new int[] { 1, 1, 2 }, Math.ratDiv(Math.newRat(3), Math.newRat(2), new int[3]));
	}

	@Test
	void roundTakesNegativeHalvesAwayFromZero() {
		assertEquals(-3, Math.round(Math.newRat(-2, -1, 2)));
	}

	@Test
	void powSkipsTheSquaringItDoesNotNeed() {
		// 4_000_000_000 squared is 1.6e19, above the long maximum, so this result only holds if
		// exponent 1 needs no squaring.
		assertEquals(4_000_000_000L, Math.pow(4_000_000_000L, 1));
	}

}
