/*
 * Integration test against a running engine. It compiles and instantiates the Linear Road
 * benchmark, runs DirectDataReader.main, then queries the SQL input buffer of the toll-history
 * stream directly. The expected 5 rows with amounts summing to 75 show that all of the history
 * data reached that buffer. The finally block removes the instance whether or not the checks pass.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.config.LRConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.io.PATTERNS;
import de.pritatia.ifi.pms.cep.event_mill.sql.io.SQL_EngineIO;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class DirectDataReaderTest {

	@Test
	void feedsTheTollHistoryIntoTheRunningBenchmark() throws Exception {
		LRConfiguration config = LRConfiguration.read();
		String schemas[] = {"linear_road_meta", "linear_road_input", "linear_road_working", "linear_road_output", "linear_road_log"};
		EventMill em = new EventMill(Configuration.read());
		em.clear();
		em.addSpec(em.compile("benchmark.linearroad", config.benchmarkFolder));
		// The instance name given here reappears after the colon in the program identifier used to
		// find the engine's SQL stream.
		em.instanciate("benchmark.linearroad", "benchmark", schemas);
		try {
			DirectDataReader.main(new String[0]);

			String engine = "de.pritatia.ifi.pms.cep.event-mill.prototype";
			SQL_EngineIO io = (SQL_EngineIO) IOConfiguration.readFile(config.ioConfigFile)
					.stream(engine, PATTERNS.programIdentifier(engine, "benchmark.linearroad:benchmark"));
			Statement statement = io.createStatement();
			// Schema and table names are double-quoted, so the SQL identifiers are used exactly as
			// mapped, including any dots or hyphens.
			ResultSet rows = statement.executeQuery("select count(*), sum(\"amount\") from \"" + io.inputSchema() + "\".\""
					+ io.bufferNameSQLMapping(DTSA_BufferType.INPUT, "benchmark.linearroad.history.toll-history") + "\"");
			rows.next();
			// Five rows, with amount summing to 75.
			assertEquals(5, rows.getInt(1));
			assertEquals(75, rows.getInt(2));
			io.close();
		} finally {
			// Runs even when an assertion fails, so a later run does not meet the program still
			// instantiated.
			em.removeProg("benchmark.linearroad", "benchmark", true);
			em.close();
		}
	}
}
