/*
 * Runs the kiosk main and compares the two printed totals; commas become dots and carriage returns
 * are dropped, so the check holds under any locale and line separator.
 */
package de.pritatia.ifi.eibnf.kiosk;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class KasseTest {

	@Test
	public void printsBothSums() throws Exception {
		String till = output(() -> Kasse.main(new String[0])).replace(',', '.');
		assertEquals("Variante mit Vererbung\n9.30\n\nVariante mit Schnittstellen\n5.70", till.replace("\r", ""));
	}
}
