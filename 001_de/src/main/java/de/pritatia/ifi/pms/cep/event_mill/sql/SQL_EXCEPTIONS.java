/*
 * Classifies SQLExceptions into the cases the retry loops react to. Each check tests the SQLSTATE
 * class prefix, and only when no state is set does it fall back to the message text. With a state
 * present, the message is never consulted, so a non-matching state means false even if the text
 * would match. isMonetDBBug alone looks only at the message.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import java.sql.SQLException;

public class SQL_EXCEPTIONS {
    public static boolean isRollback(SQLException e) {
        // SQLSTATE class 40 is transaction rollback.
        if (e.getSQLState() != null) return e.getSQLState().startsWith("40");
        else if (e.getMessage() != null) return e.getMessage().contains("ROLLBACK");
        else return false;
    }
    public static boolean isConnectionFailure(SQLException e) {
        // Checks SQLSTATE class 08 or a driver message asking whether the server is alive.
        if (e.getSQLState() != null) return e.getSQLState().startsWith("08");
        else if (e.getMessage() != null) return e.getMessage().contains("mserver still alive?");
        else return false;
    }
    public static boolean isPreparedStatementUnknownHandleFailure(SQLException e) {
        // SQLSTATE class 26 is invalid SQL statement name.
        if (e.getSQLState() != null) return e.getSQLState().startsWith("26");
        else if (e.getMessage() != null) {
            if (e.getMessage().contains("EXEC: no prepared statement with id:")) {
                // Prints a notice and a stack trace to stderr each time the message fallback
                // matches.
                System.err.println("Using fallback case for detecting invalid handele of prepared statement.");
                (new Throwable()).printStackTrace(System.err);
                return true;
            } else {
                return false;
            }
        } else return false;
    }
    
    public static boolean isMonetDBBug(SQLException e) {
        // Uses only the message; the non-short-circuit '|' evaluates both contains calls.
        if (e.getMessage() != null) return e.getMessage().contains("header expected, got:") | e.getMessage().contains("Unexpected server response");
        else return false;
    }
}
