/*
 * Checks that HSQLDBDriver puts "jdbc:hsqldb:" before the location to form its URL. The dialect
 * check's location adds the HSQLDB property sql.syntax_pgs=true, which turns on its PostgreSQL
 * syntax mode.
 */
package org.hsqldb.event_mill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DriverDialectCheck;

import org.junit.jupiter.api.Test;

class HSQLDBDriverTest {

	@Test
	void dialectRunsOnHSQLDB() throws Exception {
		HSQLDBDriver driver = new HSQLDBDriver();
		assertEquals("jdbc:hsqldb:mem:hsqldb_dialect", driver.url("mem:hsqldb_dialect", null, null));
		DriverDialectCheck.check(driver, DriverDialectCheck.configuration("mem:hsqldb_dialect;sql.syntax_pgs=true", null, null, "sa"));
	}
}
