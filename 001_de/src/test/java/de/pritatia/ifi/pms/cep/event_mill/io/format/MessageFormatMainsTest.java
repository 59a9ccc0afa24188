/*
 * Runs the `main` methods of several message formats with standard output captured, then checks
 * the printed lines. It also round-trips values through the semi-structured and XML generators and
 * readers, and drives two readers directly. `output` swaps `System.out` for a UTF-8 buffer and
 * restores it afterwards. `printed` splits that text into lines for the assertions.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.sample.AIAMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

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
		// Keep the real stream so the `finally` block restores it even when `main` throws;
		// otherwise later tests would print into a dead buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on both the writing and the decoding side keep non-ASCII text such
		// as "Münchner Straße" intact.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	public static String[] printed(Main main) throws Exception {
		// `\R` matches any line break, so CRLF output leaves no trailing `\r`; `split` also drops
		// the trailing empty string after the last newline.
		return output(main).split("\\R");
	}

	@Test
	void messagesSurviveGeneratingAndReading() throws Exception {
		String[] lines = printed(() -> SemiStructuredMessageFormatProvider.main(new String[0]));
		// The main prints the composed message and then the one composed again after reading it,
		// so two equal lines show the round trip.
		assertEquals(2, lines.length);
		assertEquals("identity{ person{ address{ number{ 15 }, street{ \"Münchner Straße\" } }, name{ \"Hans Meier\" } } }", lines[0]);
		assertEquals(lines[0], lines[1]);

		lines = printed(() -> XmlMessageFormatProvider.main(new String[0]));
		assertEquals(18, lines.length);
		// Indices 4 and 13 are the same street element in the first and second printing, nine
		// lines apart.
		assertEquals("\t\t\t<street>Münchner Straße</street>", lines[4]);
		assertEquals(lines[4], lines[13]);

		String[] values = { "nobody", "Valeria", "15" };
		// Both readers print the same three extracted values, one per line.
		assertArrayEquals(values, printed(() -> FixedColumnWidthReader.main(new String[0])));
		assertArrayEquals(values, printed(() -> StringPatternReader.main(new String[0])));
		assertArrayEquals(new String[] { "person{ name{nobody}, address{ street{Valeria}, number{15}}} }" },
				printed(() -> StringPatternGenerator.main(new String[0])));

		lines = printed(() -> AIAMessageFormatProvider.main(new String[0]));
		assertEquals("es.aia.emili.power-grid.Prot.Distancia", lines[0]);
		// The joined output is the failure message, so a mismatch shows everything that was
		// printed.
		assertTrue(lines[1].equals("<Prot.Distancia.event>") && lines[5].equals("\t<T1>TIBO</T1>"), String.join("\n", lines));
	}

	@Test
	void semiStructuredValuesSurviveARoundTrip() {
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<>(
				new String[] {"d", "i", "s"}, new BasicTypeID[] {BasicTypeID.DOUBLE, BasicTypeID.INT, BasicTypeID.STRING});
		MessageGenerator<String> generator = new SemiStructuredMessageFormatProvider().messageGenerator("m", types);
		generator.setDouble("d", 0.0001);
		generator.setInt("i", -5);
		generator.setString("s", "say \"hi\" \\");
		String message = generator.compose();
		// Quotes and backslashes inside strings are escaped with a backslash, and the double is
		// written as Java's `Double.toString` gives it: 0.0001 becomes "1.0E-4".
		assertEquals("m{ d{ 1.0E-4 }, i{ -5 }, s{ \"say \\\"hi\\\" \\\\\" } }", message);
		MessageReader<String> reader = new SemiStructuredMessageFormatProvider().messageReader("m", types);
		reader.decompose(message);
		assertEquals(0.0001, reader.getDouble("d"));
		assertEquals(-5, reader.getInt("i"));
		assertEquals("say \"hi\" \\", reader.getString("s"));
	}

	@Test
	void xmlStringsWithMarkupSurviveARoundTrip() {
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<>(
				new String[] {"s", "i"}, new BasicTypeID[] {BasicTypeID.STRING, BasicTypeID.INT});
		MessageGenerator<String> generator = new XmlMessageFormatProvider().messageGenerator("m", types);
		generator.setString("s", "Smith & Sons <GmbH>");
		generator.setInt("i", 7);
		String message = generator.compose();
		// `&`, `<` and `>` must appear as entities, and the element is indented by one tab under
		// the root.
		assertTrue(message.contains("\t<s>Smith &amp; Sons &lt;GmbH&gt;</s>\n"), message);
		MessageReader<String> reader = new XmlMessageFormatProvider().messageReader("m", types);
		reader.decompose(message);
		assertEquals("Smith & Sons <GmbH>", reader.getString("s"));
		assertEquals(7, reader.getInt("i"));
	}

	@Test
	void fixedColumnWidthReaderFillsTheCallersArray() {
		FixedColumnWidthReader reader = new FixedColumnWidthReader("%{a:3}-%{b:2}",
				new String[] {"a", "b"}, new BasicTypeID[] {BasicTypeID.STRING, BasicTypeID.INT});
		String[] values = new String[2];
		// Widths 3 and 2 take "abc" and "12", and the literal "-" between them is skipped; the
		// results land in the array that the caller passes in.
		reader.decompose("abc-12", values);
		assertArrayEquals(new String[] {"abc", "12"}, values);
	}

	@Test
	void stringPatternReaderStepsOverARepeatedParameter() {
		StringPatternReader reader = new StringPatternReader("%{n}:%{n}!", new String[] {"n"}, new BasicTypeID[] {BasicTypeID.INT});
		// The pattern uses `n` twice but declares a single type, so decomposing has to step over
		// the second occurrence.
		reader.decompose("7:7!");
		assertEquals(7, reader.getInt(1));
	}

}
