/*
 * Loads a CSV file of query execution times into the QueryExecutionTimes table in one transaction,
 * sent as a single SQL string.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import java.sql.Connection;
import java.sql.SQLException;

public class LogReader {
	
	public final Connection db;
	
	public LogReader(Connection db) {
		this.db = db;
	}

	public void read(String file) throws SQLException {
		// the path is embedded as a string literal, so quotes must be doubled
		String quotedFile = file == null ? null : file.replace("'", "''");
		String sql = 
				"begin;" +
				"create table if not exists QueryExecutionTimes (" +
				"  queryId bigint," +
				"  round bigint," +
				"  time bigint" +
				");" +
				"delete from QueryExecutionTimes;" +
				"copy QueryExecutionTimes from '" + quotedFile + "' with (format csv);" +
				"commit;";
		// The table is created if absent and emptied before the copy, so each call leaves only the
		// rows of the given file.
		db.createStatement().execute(sql);
	}
	
}
