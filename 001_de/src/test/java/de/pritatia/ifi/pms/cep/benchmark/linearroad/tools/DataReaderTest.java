package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DataReaderTest {

	@Test
	void compilesTheHistoryProgramAndStreamsTheTollFileIntoIt() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			DataReader.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// the number of lines read, then the time taken
		assertTrue(buffer.toString().matches("(?ms).*^5$\\R^DONE! in \\d+ms$.*"), buffer.toString());

		EventMill em = new EventMill(Configuration.read());
		assertFalse(em.hasSpec("benchmark.linearroad.history"));
		em.close();
	}
}
