/*
 * Emulates a JDBC prepared statement on top of a plain Statement by splicing parameter values into
 * the SQL text. The constructor splits the SQL at each ? that lies outside block comments and
 * single-quoted strings, keeping the n+1 text pieces around n parameters. Setters store each value
 * as SQL literal text and clear the cached statement text. executableStatement rebuilds that text
 * on demand by interleaving pieces and values, and the execute methods send it through the wrapped
 * statement. Only null, boolean, numeric and string values are accepted; the other setters throw.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimulatedPreparedStatement extends SQL_StatementWrapper implements PreparedStatement {
	/**
	 * Supplies escape, which setString uses to quote string values.
	 */
	final SQL_DatabaseDriver driver;
	
	/**
	 * Literal SQL text per parameter, with index i holding parameter i+1; null means unset or SQL
	 * NULL, and both are rendered as NULL.
	 */
	final String[] parameterValues;
	/**
	 * Text between parameter markers with each ? removed; always exactly one more entry than
	 * parameterValues.
	 */
	final String[] parameterSplitedStatement;
	/**
	 * Cache of the last built statement text; length zero means it must be rebuilt, so every
	 * setter resets it.
	 */
	final StringBuilder sb;
	
	/**
	 * Creates a new plain Statement on the connection and delegates to the main constructor.
	 */
	public SimulatedPreparedStatement(SQL_DatabaseDriver driver, Connection connection, String sql) throws SQLException {
		this(driver, connection.createStatement(), sql);
	}
	
	
	// lex the statement on parameter boundaries
	
	final static String comment = "/\\*(?:[^*]|\\*[^/])*+\\*/";
	/**
	 * A single-quoted string whose body is any character other than quote or backslash, an escaped
	 * backslash, or an escaped quote; the possessive *+ stops backtracking into it.
	 */
	final static String string = "(?:\'(?:[^\'\\\\]|\\\\\\\\|\\\\\')*+\')";
	/**
	 * Ordinary text: anything except quote, slash and ?, plus any slash that does not start a
	 * comment.
	 */
	final static String normal = "(?:[^\'/?]|/(?!\\*))*+";
	
	public static final String parameterRegex = "\\G"+"(?:"+normal+"|"+comment+"|"+string+")*"+"(\\?)";
	
	public final static Pattern parameterPattern = Pattern.compile(parameterRegex);
	
	@SuppressWarnings("boxing")
	public SimulatedPreparedStatement(SQL_DatabaseDriver driver, Statement statement, String sql) {
		super(statement);
		
		this.driver = driver;
		
		// Example: for SELECT a FROM t WHERE x = ? AND y = '?' the first find ends right after the
		// first ?, giving the piece "SELECT a FROM t WHERE x = ". The second find fails because
		// the quoted ? is consumed as a string, so " AND y = '?'" becomes the last piece and there
		// is one parameter.
		Matcher parameterMatcher = parameterPattern.matcher(sql);
		ArrayList<String> parameterSplitedSQL = new ArrayList<>();
		int startIndex = 0;
		if( parameterMatcher.find() ) {
			assert parameterMatcher.end() >= startIndex;
			// end()-1 is the index of the matched ?, so the piece excludes the marker itself.
			parameterSplitedSQL.add(sql.substring(startIndex, parameterMatcher.end()-1));
			startIndex = parameterMatcher.end();
			
			while( parameterMatcher.find() ) {
				assert parameterMatcher.end() >= startIndex;
				parameterSplitedSQL.add(sql.substring(startIndex, parameterMatcher.end()-1));
				startIndex = parameterMatcher.end();
			}
			// The text after the last marker, possibly empty, closes the list.
			parameterSplitedSQL.add(sql.substring(startIndex, sql.length()));
			parameterSplitedStatement = parameterSplitedSQL.toArray(new String[parameterSplitedSQL.size()]);
		}
		else {
			// No marker: the whole SQL is the only piece and the statement takes no parameters.
			parameterSplitedStatement = new String[] { sql };
		}
		// Values start as null, so an unset parameter is rendered as NULL rather than causing a
		// failure.
		parameterValues = new String[parameterSplitedStatement.length-1];
		assert parameterSplitedStatement.length == parameterValues.length + 1;
		
		sb = new StringBuilder();
	}

	/**
	 * Builds the text only when the cache is empty. For example, INSERT INTO t VALUES (?, ?) with
	 * setInt(1, 5) and setString(2, "x") yields INSERT INTO t VALUES (5, 'x') when escape leaves x
	 * unchanged; later calls with no setter in between return the cached text.
	 */
	public String executableStatement() {
		if (sb.length() == 0) {
			for (int parameter = 0; parameter < parameterValues.length; ++parameter) {
				sb.append(parameterSplitedStatement[parameter]);
				String value = parameterValues[parameter]; 
				if (value == null) sb.append("NULL");
				else sb.append(value);
			}
			// Appends the trailing piece that follows the last marker.
			sb.append(parameterSplitedStatement[parameterValues.length]);
		}
		return sb.toString();
	}
	
	/**
	 * Each execute variant sends the spliced text to the wrapped statement, so the database
	 * receives fresh SQL text on every call.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return statement.executeQuery(executableStatement());
	}

	@Override
	public int executeUpdate() throws SQLException {
		return statement.executeUpdate(executableStatement());
	}

	@Override
	public boolean execute() throws SQLException {
		return statement.execute(executableStatement());
	}
	
	/**
	 * Resets every value to null, so all parameters render as NULL until they are set again.
	 */
	@Override
	public void clearParameters() throws SQLException {
		Arrays.fill(parameterValues, null);
		sb.setLength(0);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// Parameter indexes are 1-based as in JDBC; 0, or an index above the marker count, throws
		// ArrayIndexOutOfBoundsException. sqlType is ignored.
		parameterValues[parameterIndex-1] = null;
		sb.setLength(0);
	}
	
	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		// Booleans become the unquoted words true or false.
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		// Numbers are written unquoted in the form String.valueOf gives, e.g. 42, or 1.5E10 for a
		// large double.
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		// A null BigDecimal becomes the text null through String.valueOf, not the unset state.
		parameterValues[parameterIndex-1] = String.valueOf(x);
		sb.setLength(0);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		// Strings are escaped by the driver and wrapped in single quotes; null maps to the unset
		// state and so renders as NULL.
		parameterValues[parameterIndex-1] = x == null ? null : "'"+driver.escape(x)+"'";
		sb.setLength(0);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		// Byte arrays cannot be turned into a literal here, so callers get
		// UnimplementedMethodError instead of an SQLException.
		throw new UnimplementedMethodError();
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override @Deprecated
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addBatch() throws SQLException {
		// batching is not supported; does nothing
	}


	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * No result metadata is available, since the database only ever receives finished SQL text.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		throw new UnimplementedMethodError();
	}

	/**
	 * This three-argument setNull throws, unlike the two-argument form above.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		// The parameter count is known only internally, as parameterValues.length.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnimplementedMethodError();
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnimplementedMethodError();
	}
}
