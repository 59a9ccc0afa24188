package de.pritatia.ifi.pms.cep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reflects version of this build of DEAL.
 *
 */
public class Version {

    /**
     * Current build status; e.g. "development".
     */
    public static final String status = "development";

    /**
     * Major version number; e.g. "3".
     */
    public static final String major = "0";

    /**
     * Minor version number; e.g. "1".
     */
    public static final String minor = "3";

    /**
     * Revision; e.g. "2".
     */
    public static final String revision = "2";

    /**
     * Full version; e.g. "3.1.2".
     */
    public static String full() { return major + "." + minor + "." + revision; }

    /**
     * Static class storing Java version.
     *
     */
    public static class Java {

        /**
         * Major Java version, e.g. 1.
         */
        public static final int major;

        /**
         * Minor Java version, e.g. 6.
         */
        public static final int minor;

        /**
         * Flag indicating whether at least version 1.6 is used.
         */
        public static final boolean greaterOrEqual1dot6;

        /**
         * Flag indicating whether at least version 1.7 is used.
         */
        public static final boolean greaterOrEqual1dot7;

        /**
         * Parses only major and minor Java version numbers.
         */
        static {
            int[] version = version();
            major = version[0];
            minor = version[1];

            // Must run after major and minor are assigned, because the comparison reads Java.major
            // and Java.minor.
            greaterOrEqual1dot6 = javaVersionIsGreaterOrEqualThan(1, 6);
            greaterOrEqual1dot7 = javaVersionIsGreaterOrEqualThan(1, 7);
        }

        /**
         * Parses Java version string.
         * @return An array of the form {<major>, <minor>}.
         */
        static int[] version() {
            // Expects "<major>.<minor>", as in "1.7.0_80", or a bare major number such as "17";
            // anything after the second number must follow a dot. A missing minor number is read
            // as 0.
            Matcher versionMatcher = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\..+)?").matcher(System.getProperty("java.version"));
            versionMatcher.matches();

            return new int[] { Integer.valueOf(versionMatcher.group(1)), versionMatcher.group(2) == null ? 0 : Integer.valueOf(versionMatcher.group(2)) };
        }

        /**
         * Tests whether this Java version is greater or equal than a given version.
         * @param major Major version number.
         * @param minor Minor version number.
         */
        public static boolean javaVersionIsGreaterOrEqualThan(int major, int minor) {
            // Lexicographic comparison on (major, minor): 1.7 against 1.6 is true through the
            // minor number, 2.0 against 1.7 is true through the major number alone. The
            // non-short-circuit operators give the same result here, since both sides are plain
            // int comparisons.
            return (Java.major > major) | ((Java.major == major) & (Java.minor >= minor));
        }
    }
}
