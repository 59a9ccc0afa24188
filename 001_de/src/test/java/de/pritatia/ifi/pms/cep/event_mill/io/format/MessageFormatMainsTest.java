package de.pritatia.ifi.pms.cep.event_mill.io.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.sample.AIAMessageFormatProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The mains of the message formats: each composes or reads a message and prints it.
 */
public class MessageFormatMainsTest {

	public interface Main {
		void run() throws Exception;
	}

	/** What the main prints on standard output. */
	public static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	public static String[] printed(Main main) throws Exception {
		return output(main).split("\\R");
	}

	@Test
	void messagesSurviveGeneratingAndReading() throws Exception {
		String[] lines = printed(() -> SemiStructuredMessageFormatProvider.main(new String[0]));
		assertEquals(2, lines.length);
		assertEquals("identity{ person{ address{ number{ 15 }, street{ \"Münchner Straße\" } }, name{ \"Hans Meier\" } } }", lines[0]);
		assertEquals(lines[0], lines[1]);

		lines = printed(() -> XmlMessageFormatProvider.main(new String[0]));
		assertEquals(18, lines.length);
		assertEquals("\t\t\t<street>Münchner Straße</street>", lines[4]);
		assertEquals(lines[4], lines[13]);

		String[] values = { "nobody", "Valeria", "15" };
		assertArrayEquals(values, printed(() -> FixedColumnWidthReader.main(new String[0])));
		assertArrayEquals(values, printed(() -> StringPatternReader.main(new String[0])));
		assertArrayEquals(new String[] { "person{ name{nobody}, address{ street{Valeria}, number{15}}} }" },
				printed(() -> StringPatternGenerator.main(new String[0])));

		lines = printed(() -> AIAMessageFormatProvider.main(new String[0]));
		assertEquals("es.aia.emili.power-grid.Prot.Distancia", lines[0]);
		assertTrue(lines[1].equals("<Prot.Distancia.event>") && lines[5].equals("\t<T1>TIBO</T1>"), String.join("\n", lines));
	}

}
