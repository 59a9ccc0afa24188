package nl.qualaria.monetdb.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DriverDialectCheck;

import org.junit.jupiter.api.Test;

/**
 * Runs on the MonetDB stand-in in stubs/.
 */
class MonetDriverTest {

	@Test
	void dialectRunsOnMonetDB() throws Exception {
		DriverDialectCheck.check(new MonetDriver(), DriverDialectCheck.configuration("localhost", "50000", "event_mill", "monetdb"));
	}
}
