/*
 * Writes the term 101 / 2, typed DOUBLE, as SQL through SQL_ExpressionFactory and runs it on H2.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.conditions.IntValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.h2.event_mill.H2Driver;
import org.junit.jupiter.api.Test;

class SQL_ExpressionFactoryTest {

	@Test
	void quotientOfIntegersHasTheDivisionsType() throws Exception {
		// DuraC types every division as DOUBLE
		StringBuilder sql = new StringBuilder("SELECT ");
		// The quotient of the two integer literals must come out as a double. If the written SQL
		// used integer division, H2 would return 50 rather than 50.5.
		new SQL_ExpressionFactory(new SQL_Translation(new H2Driver())).writeTerm(
				TupleFunction.apply(TupleFunctionID.DIVISION, BasicTypeID.DOUBLE.type, new IntValue(101), new IntValue(2)), false, sql, 0);
		// "jdbc:h2:mem:" opens an unnamed in-memory database that belongs to this connection alone
		// and goes away when it is closed.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
				ResultSet result = connection.createStatement().executeQuery(sql.toString())) {
			result.next();
			assertEquals(50.5, result.getDouble(1));
		}
	}
}
