package de.pritatia.ifi.pms.cep.event_mill.io.format.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.fixed_column_width.FixedColumnWidthReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.semi_structured.SemiStructuredMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.xml.XmlMessageFormatProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The mains of the format implementations: each composes or reads a message and prints it.
 */
class ImplMessageFormatMainsTest {

	interface Main {
		void run() throws Exception;
	}

	static String[] printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8).split("\\R");
	}

	@Test
	void messagesSurviveGeneratingAndReading() throws Exception {
		String[] lines = printed(() -> SemiStructuredMessageFormatProvider.main(new String[0]));
		assertEquals(2, lines.length);
		assertEquals("identity{ person{ address{ number{ 15 }, street{ \"Münchner Straße\" } }, name{ \"Hans Meier\" } } }", lines[0]);
		assertEquals(lines[0], lines[1]);

		lines = printed(() -> XmlMessageFormatProvider.main(new String[0]));
		assertEquals(18, lines.length);
		assertEquals("\t\t<name>Hans Meier</name>", lines[6]);
		assertEquals(lines[6], lines[15]);

		assertArrayEquals(new String[] { "nobody", "Valeria", "15" }, printed(() -> FixedColumnWidthReader.main(new String[0])));
	}

}
