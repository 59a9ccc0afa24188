package de.pritatia.ifi.pms.cep.event_mill.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs the SQL that SQL_Translation builds with a driver's dialect on that driver's database:
 * schema, tuple id sequence, a table of another schema whose identifier columns draw from it row by
 * row, a string key, a set difference, the GREATEST and LEAST functions, the sequence's current
 * value read in another session and the cascading schema drops.
 */
public final class DriverDialectCheck {

	/**
	 * Runs each statement on one connection, in creation order. The one exception is the sequence
	 * value, which is read on a second connection.
	 */
	public static void check(SQL_DatabaseDriver driver, SQL_ConnectionConfiguration configuration) throws SQLException {
		SQL_Translation translation = driver.translation();
		try (Connection connection = driver.connect(configuration); Statement statement = connection.createStatement()) {
			statement.execute(translation.sqlCreateSchema("dialect_meta"));
			statement.execute(translation.sqlCreateSchema("dialect_data"));
			statement.execute(translation.sqlCreateTupleIdSequence("dialect_meta"));
			// The sequence must be set up before any insert, because the table's identifier
			// columns draw from it.
			statement.execute(translation.sqlInitTupleIdSequence("dialect_meta"));
			statement.execute(translation.sqlTableDefinition("dialect_meta", "dialect_data", "events", new FixedArrayNavigableMap<>(
					new String[] { "block", "id", "name" },
					new BasicType[] { BasicType.instance(BasicTypeID.IDENTIFIER), BasicType.instance(BasicTypeID.IDENTIFIER), BasicType.instance(BasicTypeID.STRING) })));
			statement.execute(translation.sqlPropertiesTableDefinition("dialect_meta"));
			// The GREATEST and LEAST functions are registered here, before the query below uses
			// them.
			driver.initGreatestFunctions(statement);
			driver.initLeastFunctions(statement);
			// Only the name is given; block and id come from the sequence. The escaped apostrophe
			// must read back as it's.
			statement.execute("INSERT INTO \"dialect_data\".\"events\" (\"name\") VALUES ('" + translation.escape("it's") + "');");
			// Copying the one row gives two rows, and each draws its own ids. That makes two
			// distinct ids.
			statement.execute("INSERT INTO \"dialect_data\".\"events\" (\"name\") SELECT \"name\" FROM \"dialect_data\".\"events\";");
			long lastId;
			// The constants expect the ids of a fresh sequence to lie between -2 and 50. Then
			// GREATEST yields 50 and LEAST yields -2.
			try (ResultSet rows = statement.executeQuery("SELECT COUNT(DISTINCT \"id\"), MAX(GREATEST(\"block\", \"id\")), MIN(\"name\"),"
					+ " MAX(GREATEST(\"id\", 50, 3)), MIN(LEAST(\"id\", -2, 7)) FROM \"dialect_data\".\"events\";")) {
				assertTrue(rows.next());
				assertEquals(2, rows.getInt(1));
				// This is the greatest id drawn by either identifier column of either row, so it
				// is the last value the sequence gave out.
				lastId = rows.getLong(2);
				assertEquals("it's", rows.getString(3));
				assertEquals(50, rows.getLong(4));
				assertEquals(-2, rows.getLong(5));
			}
			// The set difference of a negation, in the driver's form.
			try (ResultSet rows = statement.executeQuery("SELECT \"id\" FROM \"dialect_data\".\"events\" EXCEPT" + (driver.supportsExceptCorresponding()
					? " CORRESPONDING" : "") + " SELECT MIN(\"id\") AS \"id\" FROM \"dialect_data\".\"events\";")) {
				// Taking away the smaller id leaves only the last one.
				assertTrue(rows.next());
				assertEquals(lastId, rows.getLong(1));
			}
			// The current value is the id the next tuple gets, read in a session that drew none.
			try (Connection other = driver.connect(configuration);
					ResultSet value = other.createStatement().executeQuery(translation.sqlGetTupleIdSequenceValue("dialect_meta"))) {
				// This session drew no ids, so it sees the next value, lastId + 1.
				assertTrue(value.next());
				assertEquals(lastId + 1, value.getLong(1));
			}
			// The functions are cleared in the reverse order of their creation.
			driver.clearLeastFunctions(statement);
			driver.clearGreatestFunctions(statement);
			// The meta schema goes first, while the data schema's table still draws from its sequence.
			statement.execute(translation.sqlDeleteSchema("dialect_meta"));
			statement.execute(translation.sqlDeleteSchema("dialect_data"));
			assertFalse(translation.existsSchema(connection.getMetaData(), null, "dialect_meta"));
			assertFalse(translation.existsSchema(connection.getMetaData(), null, "dialect_data"));
		}
	}

	/**
	 * The user name fills both of the last two string arguments.
	 */
	public static SQL_ConnectionConfiguration configuration(String serverUrl, String port, String database, String user) {
		return new StandardConnectionConfiguration(serverUrl, port, database, null, true, false, user, user,
				new FixedArrayNavigableMap<String, String>());
	}

	private DriverDialectCheck() {
	}
}
