package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

/**
 * A generic interface to handle a buffer when a hook is triggered.
 * 
 *
 */
public interface HookProcessor {
	/**
	 * Interface function to get the full buffer and also the information which
	 * position actually got read.
	 * 
	 * @param buffer the hook buffer
	 * @param cur the current state
	 * @param trigger the trigger to start the callback (e.g. the trigger
	 *            character)
	 */
	void process(HookBuffer buffer, HookState cur, int trigger);
}
