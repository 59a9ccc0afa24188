/*
 * Holds the BIGINT bounds used on the SQL side.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

public final class SQL_CONSTANTS {
    private SQL_CONSTANTS() {

    }

    public static final class BIGINT {
        private BIGINT() {
        }
        /**
         * -Long.MAX_VALUE is one above Long.MIN_VALUE, so the range is symmetric.
         */
        public static long MIN_VALUE = -Long.MAX_VALUE;
        public static long MAX_VALUE = Long.MAX_VALUE;
    }

}
