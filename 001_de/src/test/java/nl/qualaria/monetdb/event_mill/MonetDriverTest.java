package nl.qualaria.monetdb.event_mill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DriverDialectCheck;

import org.junit.jupiter.api.Test;

class MonetDriverTest {

	@Test
	void dialectRunsOnMonetDB() throws Exception {
		MonetDriver driver = new MonetDriver();
		assertEquals("jdbc:monetdb://localhost:50000/monet_dialect", driver.url("localhost", "50000", "monet_dialect"));
		DriverDialectCheck.check(driver, DriverDialectCheck.configuration("localhost", "50000", "monet_dialect", "monetdb"));
	}

	@Test
	void functionsNeedAtLeastOneParameter() {
		assertEquals("DROP FUNCTION GREATEST ( BIGINT, BIGINT );", MonetDriver.sqlDropGreatestFunction(2));
		assertThrows(IllegalArgumentException.class, () -> MonetDriver.sqlCreateGreatestFunction(0));
		assertThrows(IllegalArgumentException.class, () -> MonetDriver.sqlCreateLeastFunction(0));
	}
}
