/*
 * All implementors share one static LOGGER starting at INFO, so setLogLevel changes it for every
 * implementor.
 */
package de.pritatia.ifi.bio.kluge.utils.common.logger;

public interface Logable {
    public static final Logger LOGGER = new Logger(LogLevel.INFO);

    public default void setLogLevel(final LogLevel l) {
        this.LOGGER.setLogLevel(l);
    }
}
