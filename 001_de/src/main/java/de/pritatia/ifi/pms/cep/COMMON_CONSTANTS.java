package de.pritatia.ifi.pms.cep;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;

import org.simpleframework.xml.stream.Format;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores common constants.
 *
 */
public final class COMMON_CONSTANTS {

    /**
     * Not instantiable.
     */
    private COMMON_CONSTANTS() {
        // intentionally left empty.
    }

    /**
     * Name of the base logger.
     */
    public static final String BASE_LOGGER_NAME = COMMON_CONSTANTS.class.getPackage().getName();

    /**
     * Base logger.
     */
    public static final Logger BASE_LOGGER = LoggerFactory.getLogger(BASE_LOGGER_NAME);

    /**
     * Name of system property holding timestamp.
     */
    public static final String LOG_FILE_TIMESTAMP_PROPERTY = "logFileTimestamp";

    /**
     * Name of the system property holding the path to an optional log file directory.
     */
    public static final String LOG_FILE_DIR_PROPERTY = "logFileDir";

    /**
     * Pattern for the timestamp.
     */
    public static final String LOG_FILE_TIMESTAMP_PATTERN = "yyyyMMdd'-'HHmmss'-'SSS";

    /**
     * Serialization format.
     */
    public static final Format SERIALIZATION_FORMAT = new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

    /**
     * Name of the system clock.
     */
    public static final String SYSTEM_CLOCK_NAME = "system";

    /**
     * Name of the tuple id sequence clock.
     */
    public static final String TUPLE_ID_CLOCK_NAME = "tuple_id_seq";

    /**
     * Composes the name of the clock counting blocks of one buffer, as "buffer:" followed by the
     * type's enum name and the buffer's full name, separated by ":". For a type named X and buffer
     * "a.b" this gives "buffer:X:a.b".
     */
    public static String BLOCK_COUNTER_CLOCK_NAME(DTSA_BufferType type, String buffer_full_name) {
        return "buffer:" + type.name() + ":" + buffer_full_name;
    }
}
