package de.pritatia.ifi.pms.java.math;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathTest {

	@Test
	void mainPrintsMinValueAsThirtyTwoBits() throws Exception {
		assertEquals("1" + "0".repeat(31), output(() -> Math.main(new String[0])).trim());
	}

}
