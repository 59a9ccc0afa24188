package de.pritatia.ifi.bio.kluge.utils.common.logger;

/**
 * Thresholds of a {@link Logger}, from the most to the least talkative.
 */
public enum LogLevel {
	/**
	 * Logger compares by declaration order, so reordering the constants changes which messages
	 * print.
	 */
	DEBUG, INFO, WARNING
}
