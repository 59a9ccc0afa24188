package org.postgresql.event_mill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DriverDialectCheck;

import org.junit.jupiter.api.Test;

/**
 * Needs the PostgreSQL server on localhost with user and database event_mill (see README).
 */
class PostGreDriverTest {

	@Test
	void dialectRunsOnPostgreSQL() throws Exception {
		PostGreDriver driver = new PostGreDriver();
		assertEquals("jdbc:postgresql://localhost:5432/event_mill", driver.url("localhost", "5432", "event_mill"));
		// This runs the dialect against the live server, so it fails without it.
		DriverDialectCheck.check(driver, DriverDialectCheck.configuration("localhost", "5432", "event_mill", "event_mill"));
	}
}
