/*
 * Runs the mains of the semi-structured, XML and fixed-column-width formats and checks their
 * printed lines. Each of the first two mains prints a message as generated and again after
 * reading, so the two copies must match. A separate test sends a string through an XML generator
 * and reader.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.printed;

import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.fixed_column_width.FixedColumnWidthReader;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.semi_structured.SemiStructuredMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.xml.XmlMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;


import org.junit.jupiter.api.Test;

/**
 * The mains of the format implementations: each composes or reads a message and prints it.
 */
class ImplMessageFormatMainsTest {

	@Test
	void messagesSurviveGeneratingAndReading() throws Exception {
		// The main prints the composed message and then the one read back, so both lines must be
		// identical.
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

	@Test
	void xmlStringsWithMarkupSurviveARoundTrip() {
		// The map holds a single field, "s", of type STRING.
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<>(
				new String[] {"s"}, new BasicTypeID[] {BasicTypeID.STRING});
		MessageGenerator<String> generator = new XmlMessageFormatProvider().messageGenerator("m", types);
		// The value holds &, < and >, which are markup characters in XML, and must come back
		// unchanged.
		generator.setString("s", "Smith & Sons <GmbH>");
		MessageReader<String> reader = new XmlMessageFormatProvider().messageReader("m", types);
		reader.decompose(generator.compose());
		assertEquals("Smith & Sons <GmbH>", reader.getString("s"));
	}

}
