/*
 * Shared text helpers for building SQL and for printing JDBC result sets as a plain table.
 * indentTab appends tabs from a 256-character buffer that is filled once at class load. write
 * reads the column names and types and up to limit rows into a list of string rows while tracking
 * each column's widest cell. writeLine and writeTuple then print a bordered table followed by the
 * tuple count, with whitespace and repeatString producing the padding and dash strings.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.creation;

import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public final class SQL_QueryBuildHelper {
	//hide constructor
	private SQL_QueryBuildHelper() { }
	
	final static int indentLength = 256;
    final static char[] indent = new char[indentLength];
    static {
        Arrays.fill(indent, '\t');
    }
    
    public static final void newLineAndIndentTab(StringBuilder stringBuilder, int depth) {
    	stringBuilder.append("\n");
    	indentTab(stringBuilder, depth);
    }
    
	public static final void indentTab(StringBuilder stringBuilder, int depth) {
		// Depths above 256 are appended in full-buffer chunks; depth 300 appends 256 tabs, then
		// the remaining 44.
		for(; depth > indentLength; depth -= indentLength)
			stringBuilder.append(indent);
		if(depth>0)
			stringBuilder.append(indent, 0, depth);
	}
	
	public static String toString(ResultSet resultSet, int limit) throws SQLException {
		StringBuilder sb = new StringBuilder();
		write(resultSet, limit, sb);
		return sb.toString();
	}
	
	public static void write(ResultSet resultSet, int limit, StringBuilder sb) throws SQLException {
		ResultSetMetaData metaData = resultSet.getMetaData();
		int colCount = metaData.getColumnCount();
		ArrayList<String[]> result = new ArrayList<String[]>();
		int[] maxColSize = new int[colCount];
		String[] rowBuffer = new String[colCount];
		// Row 0 holds the name:type header cells, row 1 is a placeholder for the separator, and
		// data rows start at index 2.
		result.add(rowBuffer);
		
		for(int col = 0, dbCol = col+1; col < colCount; col++, dbCol++) {
			rowBuffer[col] = metaData.getColumnName(dbCol) + ":" + metaData.getColumnTypeName(dbCol);
			maxColSize[col] = Math.max(maxColSize[col], rowBuffer[col].length());
		}
		
		rowBuffer = new String[colCount]; //separating line
		result.add(rowBuffer);
		
		// A negative limit never equals i, so all rows are read; a limit of 0 reads none. SQL NULL
		// is printed as the text null.
		for(int i = 0; resultSet.next() && i != limit; i++) {
			rowBuffer = new String[colCount];
			result.add(rowBuffer);
			for(int col = 0, dbCol = col+1; col < colCount; col++, dbCol++) {
				String entryBuffer = resultSet.getString(dbCol);
				rowBuffer[col] = entryBuffer == null ? "null" : entryBuffer;
				
				maxColSize[col] = Math.max(maxColSize[col], rowBuffer[col].length());
			}
		}
		
		int globalMaxColSize = de.pritatia.ifi.pms.java.math.Math.max(maxColSize);
		
		rowBuffer = result.get(1);
		String hline = repeatString("-", globalMaxColSize);
		// Each column's separator is the dash string cut to that column's width.
		for(int col = 0; col < colCount; col++)
			rowBuffer[col] = hline.substring(0, maxColSize[col]);
		
		// Sized to the widest column, so the padding substring for any cell fits.
		final String whitespace = whitespace(globalMaxColSize);
		
		int numberOfTuples = result.size() - 2;
		writeLine(colCount, result.get(1), maxColSize, whitespace, sb);
		writeTuple(colCount, result.get(0), maxColSize, whitespace, sb);
		writeLine(colCount, result.get(1), maxColSize, whitespace, sb);
		
		for(int rowIndex = 2; rowIndex < numberOfTuples+2; rowIndex++) {
			rowBuffer = result.get(rowIndex);
			writeTuple(colCount, rowBuffer, maxColSize,whitespace, sb);
		}
		
		writeLine(colCount, result.get(1), maxColSize, whitespace, sb);
		sb.append(numberOfTuples);
		sb.append(" tuples");
		sb.append("\n");
	}
	
	
	static void writeTuple(int colCount, String[] row, int[] maxColSize, String whitespace, StringBuilder sb) {
		sb.append("| ");
		for(int col = 0; col < colCount; col++) {
			sb.append(row[col]);
			sb.append(whitespace.substring(0, maxColSize[col] - row[col].length()));
			sb.append(" | ");
		}
		// Drops the trailing space of the last " | ", so a one-column row of width 7 prints as "|
		// id:int4 |".
		sb.setLength(sb.length() - " ".length());
		sb.append("\n");
	}
	
	static void writeLine(int colCount, String[] row, int[] maxColSize, String whitespace, StringBuilder sb) {
		sb.append("+-");
		for(int col = 0; col < colCount; col++) {
			sb.append(row[col]);
			sb.append(whitespace.substring(0, maxColSize[col] - row[col].length()));
			sb.append("-+-");
		}
		// Drops the final dash, so a single width-7 column prints as +- followed by seven dashes
		// and -+.
		sb.setLength(sb.length() - "-".length());
		sb.append("\n");
	}
	
	public static String whitespace(int count) {
		return repeatString(" ", count);
	}
	
	public static String repeatString(String s, int count) {
		int finalLength = s.length() * count;
		String result = s;
		// The string doubles until it is long enough: "-" with count 5 grows to lengths 1, 2, 4
		// and 8 and is then cut to 5.
		while(result.length() < finalLength)
			result += result;
		
		return result.substring(0, finalLength);
	}
	
}
