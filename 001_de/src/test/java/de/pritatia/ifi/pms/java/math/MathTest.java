package de.pritatia.ifi.pms.java.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MathTest {

	@Test
	void mainPrintsMinValueAsThirtyTwoBits() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Math.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1" + "0".repeat(31), buffer.toString().trim());
	}

}
