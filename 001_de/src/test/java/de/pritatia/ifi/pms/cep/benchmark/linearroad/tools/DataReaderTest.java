/*
 * Runs DataReader's main on its default input and checks both the printout and that no history
 * spec is left registered in the engine afterwards.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;


import org.junit.jupiter.api.Test;

class DataReaderTest {

	@Test
	void compilesTheHistoryProgramAndStreamsTheTollFileIntoIt() throws Exception {
		String printed = output(() -> DataReader.main(new String[0]));
		// the number of lines read, then the time taken
		assertTrue(printed.matches("(?ms).*^5$\\R^DONE! in \\d+ms$.*"), printed);

		// A fresh engine is read from the same configuration, so the check sees what main left
		// behind.
		EventMill em = new EventMill(Configuration.read());
		assertFalse(em.hasSpec("benchmark.linearroad.history"));
		em.close();
	}
}
