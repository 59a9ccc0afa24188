package de.pritatia.ifi.eibnf.kiosk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class KasseTest {

	@Test
	public void printsBothSums() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Kasse.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String till = buffer.toString().replace(',', '.');
		assertEquals("Variante mit Vererbung\n9.30\n\nVariante mit Schnittstellen\n5.70", till.replace("\r", ""));
	}
}
