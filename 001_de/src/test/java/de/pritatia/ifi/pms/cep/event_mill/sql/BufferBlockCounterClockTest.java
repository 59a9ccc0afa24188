/*
 * Compiles and instantiates the hello-world example on an in-memory H2 database, then writes one
 * input tuple over a separate connection with autocommit off. The program's input query runs once
 * while that insert is still uncommitted and once after the commit. The working buffer must then
 * hold exactly one tuple, which shows the second round picked up the late tuple and nothing was
 * copied twice. At the end the connection, the IO, the lock and the program instance are released
 * in turn.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.StandardConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.sql.io.SQL_EngineIO;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.h2.event_mill.H2Driver;
import org.junit.jupiter.api.Test;

/**
 * An input tuple whose insert has taken its block number but is not yet committed when the input
 * query runs must still be read by a later round.
 */
class BufferBlockCounterClockTest {

	@Test
	void blockUnderWayDuringARoundIsReadByTheNextRound() throws Exception {
		H2Driver driver = new H2Driver();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database alive while no connection is
		// open, so the engine and the writer connection below work on the same data.
		StandardConnectionConfiguration connection = new StandardConnectionConfiguration("mem:block_counter;DB_CLOSE_DELAY=-1",
				null, null, null, true, true, "sa", "", new FixedArrayNavigableMap<String, String>());
		// Only the compilers are taken from the shipped configuration, and the buffer store is
		// replaced by an SQL store on the in-memory connection.
		Configuration shipped = Configuration.read();
		EventMill eventMill = new EventMill(new Configuration(new SQL_StreamBufferStoreFactory(driver, connection, "meta", null, null, null),
				null, shipped.compilers, shipped.defaultTSACompiler, shipped.defaultDTSACompiler));
		String dura = new File(getClass().getResource("/de/pritatia/ifi/pms/cep/event_mill/console/hello-world.dura").toURI()).getPath();
		eventMill.addSpec(eventMill.compile("console-test", "hello-world", new String[] { dura }));
		// The instance is named "t" and is given the names of its five schemas.
		eventMill.instanciate("console-test.hello-world", "t", new String[] { "b_meta", "b_input", "b_working", "b_output", "b_log" });
		SQL_ExecutableProgram program = (SQL_ExecutableProgram) eventMill.getProg("console-test.hello-world", "t");
		// The program stays locked until the end of the test, where it is unlocked just before the
		// instance is removed.
		program.lock();
		program.init();
		// The input query is executed directly, without the engine or a scheduler, so each execute
		// call is exactly one round.
		SQL_ExecutableQuery inputQuery = program.Queries().get(DTSA_QueryType.INPUT).get(0);
		SQL_StreamBuffer working = program.StreamBuffers().get(DTSA_BufferType.WORKING).get("console-test.hello-world.see-person");

		// A separate SQL_EngineIO for the instance key "console-test.hello-world:t" provides the
		// same insert statement that an input console would use.
		SQL_EngineIO io = new SQL_EngineIO("test", driver, connection, "meta", "console-test.hello-world:t");
		Connection writer = driver.connect(connection);
		// With autocommit off, the insert stays uncommitted across the first execute of the input
		// query.
		writer.setAutoCommit(false);
		PreparedStatement insert = writer.prepareStatement(io.inputSQL("console-test.hello-world.see-person", 1));
		insert.setString(1, "late");
		// the insert takes the current block number, and the round runs before it commits
		insert.executeUpdate();
		inputQuery.execute();
		writer.commit();
		inputQuery.execute();

		// The schema and table name are quoted so that H2 keeps them exactly as they are written,
		// including the dots and hyphens in the buffer names.
		ResultSet count = writer.createStatement().executeQuery("SELECT COUNT(*) FROM \"" + working.schema + "\".\"" + working.table_name + "\"");
		count.next();
		// A count of one means the tuple arrived in the second round, and the first round did not
		// mark it as read.
		assertEquals(1, count.getLong(1));
		writer.close();
		io.close();
		program.unlock();
		eventMill.removeProg("console-test.hello-world", "t");
		eventMill.close();
	}

}
