/*
 * Implements a clock whose time is a block counter row for one buffer in the meta schema. The
 * constructor resolves the buffer's numeric id once and builds the read and increment SQL from it,
 * then init prepares both statements on one store connection. now() only reads the counter, while
 * min() first increments it and then reads it, so calls to min() advance time for every user of
 * the counter. Each database step sits in a retry loop: connection failures reconnect and
 * re-prepare, rollbacks simply retry, and invalid statement handles re-prepare. Any other
 * SQLException is logged and wrapped in a RuntimeException.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clock backed by a per-buffer block counter row in the meta schema; now() reads it and min()
 * increments it first, then returns the new value minus two: the block that the increment closes
 * may still be in a writer's insert, so only the blocks closed by earlier calls count as written.
 */
public class BufferBlockCounterClock extends Clock {
    protected static final Logger logger = LoggerFactory.getLogger(BufferBlockCounterClock.class);
    /**
     * Supplies the connection, reconnect handling and the SQL dialect translation for every
     * statement here.
     */
    protected final SQL_StreamBufferStore bufferStore;
    /**
     * Built once from the buffer id; init re-prepares from these strings after every reconnect.
     */
    protected final String getValueSQL;
    protected final String incrementValueSQL;

    /**
     * Replaced by each init call; now and min are synchronized so they never use a pair while it
     * is being swapped.
     */
    protected PreparedStatement getValue;
    protected PreparedStatement incrementValue;
    /**
     * Handed to the translation's prepareStatement on every init.
     */
    boolean usePreparedStatements;

    public BufferBlockCounterClock(SQL_StreamBufferStore bufferStore, String program_meta_schema,
            DTSA_BufferType type, String buffer_full_name, boolean usePreparedStatements) {
        // Checked only when assertions are enabled: the schema name must be a single identifier.
        assert(program_meta_schema.matches("[a-zA-Z_][a-zA-Z0-9_]*"));
        // Accepts dot-separated identifier segments; hyphens may appear inside segments, and '$'
        // only inside the last one.
        assert(buffer_full_name.matches("((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)"));
        this.bufferStore = bufferStore;
        Connection c = null;
        int buffer_id;
        try {
            // Leaves only through the break after the id is read, or by rethrowing an SQLException
            // that matches none of the retry cases.
            while (true) {
                try {
                    c = bufferStore.connection();
                    ResultSet id = c.createStatement().executeQuery(
                            bufferStore.sql_translation.sqlGetBufferId(program_meta_schema, type, buffer_full_name));
                    // The return value of next() is not checked, so the lookup is expected to
                    // yield exactly one row.
                    id.next();
                    buffer_id = bufferStore.sql_translation.sqlReadBufferMetaEntryId(id);
                    break;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        logger.debug("Connection failure. Trying again.", e);
                        assert(c != null);
                        // Reconnects the connection that failed, then re-prepares the statements
                        // on the new one.
                        bufferStore.reconnect(c);
                        init();
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        logger.debug("Reading block counter rolled back. Trying again.", e);
                    } else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                        logger.debug("Handle of read block counter statement is invalid. Repreparing statement and trying again.", e);
                        init();
                    } else {
                        throw e;
                    }
                }
            }
        } catch (SQLException e) {
            // Converts the remaining SQL error into an unchecked exception, so construction either
            // yields a usable clock or fails.
            logger.error("", e);
            throw new RuntimeException(e);
        }
        // Uses the numeric id rather than the name, so later reads and increments never resolve
        // the buffer name again.
        this.getValueSQL = bufferStore.sql_translation.sqlGetBufferBlockCounter(program_meta_schema, buffer_id);
        this.incrementValueSQL = bufferStore.sql_translation.sqlIncrementBlockCounter(program_meta_schema, buffer_id);
        this.usePreparedStatements = usePreparedStatements;
        // Must run last, because init reads both SQL strings and the prepared-statement flag set
        // just above.
        init();
    }

    void init() {
        // Allows two reconnects for the MonetDB case, so a third such error falls through to the
        // throw; connection failures retry without limit.
        int tryCount = 2;
        while (true) {
            // Fetched anew on each pass, so the connection replaced by reconnect is the one used
            // next.
            Connection connection  = bufferStore.connection();
            try {
                this.getValue = bufferStore.sql_translation.prepareStatement(connection, getValueSQL, usePreparedStatements);
                // Both statements share one connection, which is why min can reconnect via
                // getValue's connection after the increment fails.
                this.incrementValue = bufferStore.sql_translation.prepareStatement(connection, incrementValueSQL, usePreparedStatements);
                break;
            } catch (SQLException f) {
                if (SQL_EXCEPTIONS.isConnectionFailure(f)) {
                    logger.debug("Connection failure. Trying again.", f);
                    this.bufferStore.reconnect(connection);
                } else if (SQL_EXCEPTIONS.isMonetDBBug(f) & tryCount > 0) {
                    logger.warn("MonetDB bug. Trying to reconnect.", f);
                    this.bufferStore.reconnect(connection);
                    tryCount--;
                } else {
                    logger.error("", f);
                    throw new RuntimeException(f);
                }
            }
        }
    }

    @Override
    synchronized public long now() {
        try {
            while (true) {
                try {
                    // Read only; unlike min, now never moves the counter.
                    ResultSet value = this.getValue.executeQuery();
                    value.next();
                    long now = value.getLong(1);
                    logger.debug("Retrieved current value of block counter and return now value: " + now);
                    try { // errors here are ignored, the value is already read
                        // getMoreResults also closes the ResultSet just read before the statement
                        // is executed again.
                        this.getValue.getMoreResults();
                    } catch (SQLException e) {
                    }
                    return now;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        logger.debug("Connection failure. Trying again.", e);
                        // Reconnects the statement's own connection, the one that failed.
                        bufferStore.reconnect(this.getValue.getConnection());
                        init();
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        logger.debug("Reading block counter rolled back. Trying again.", e);
                    } else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                        logger.debug("Handle of read block counter statement is invalid. Repreparing statement and trying again.", e);
                        init();
                    } else {
                        // Reaches the outer catch, which logs and wraps it.
                        throw e;
                    }
                }
            }
        } catch (SQLException e) {
            logger.error("", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    synchronized public long min() {
        try {
            while (true) {
                try {
                    // The increment runs in its own loop and is never retried once it succeeds, so
                    // a retry of the read below cannot increment twice.
                    this.incrementValue.executeUpdate();
                    break;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        logger.debug("Connection failure. Trying again.", e);
                        bufferStore.reconnect(this.getValue.getConnection());
                        init();
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        logger.debug("Reading block counter rolled back. Trying again.", e);
                    } else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                        logger.debug("Handle of read block counter statement is invalid. Repreparing statement and trying again.", e);
                        init();
                    } else {
                        throw e;
                    }
                }
            }
            // The read runs only after the increment succeeded. Example: the counter is 4, min()
            // raises it to 5 and returns 3, and a later now() returns 5.
            while (true) {
                try {
                    ResultSet value = this.getValue.executeQuery();
                    value.next();
                    // Example: if the counter reads 5 after the increment, min is 3.
                    long min = value.getLong(1) - 2L;
                    logger.debug("Retrieved current value of block counter and return min value (= now-2): " + min);
                    try { // errors here are ignored, the value is already read
                        this.getValue.getMoreResults();
                    } catch (SQLException e) {
                    }
                    return min;
                } catch (SQLException e) {
                    if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                        logger.debug("Connection failure. Trying again.", e);
                        bufferStore.reconnect(this.getValue.getConnection());
                        init();
                    } else if (SQL_EXCEPTIONS.isRollback(e)) {
                        logger.debug("Reading block counter rolled back. Trying again.", e);
                    } else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                        logger.debug("Handle of read block counter statement is invalid. Repreparing statement and trying again.", e);
                        init();
                    } else {
                        throw e;
                    }
                }
            }
        } catch (SQLException e) {
            logger.error("", e);
            throw new RuntimeException(e);
        }
    }
}
