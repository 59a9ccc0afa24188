package de.pritatia.ifi.dbs.utilities.tools;

import java.util.Date;

/**
 * Time helpers.
 */
public class Zeit {

	/**
	 * How long ago the given moment was, as text, e.g. "1:02.345 min".
	 */
	public static String wieLange(Date start) {
		long ms = System.currentTimeMillis() - start.getTime();
		// Below one minute: seconds and milliseconds. Example: 5007 ms gives "5.007 s" and 62345
		// ms gives "1:02.345 min".
		if (ms < 60000) {
			return String.format("%d.%03d s", ms / 1000, ms % 1000);
		}
		// Minutes are not carried into hours. Example: 3600000 ms gives "60:00.000 min".
		return String.format("%d:%02d.%03d min", ms / 60000, (ms / 1000) % 60, ms % 1000);
	}
}
