/*
 * Checks that H2Driver puts "jdbc:h2:" before the location to form its URL, and that
 * DriverDialectCheck accepts the driver on an in-memory H2 database.
 */
package org.h2.event_mill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DriverDialectCheck;

import org.junit.jupiter.api.Test;

class H2DriverTest {

	@Test
	void dialectRunsOnH2() throws Exception {
		H2Driver driver = new H2Driver();
		assertEquals("jdbc:h2:mem:h2_dialect", driver.url("mem:h2_dialect", null, null));
		DriverDialectCheck.check(driver, DriverDialectCheck.configuration("mem:h2_dialect", null, null, "sa"));
	}
}
