package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

import de.pritatia.ifi.bio.kluge.utils.common.logger.Logger;
import de.pritatia.ifi.bio.kluge.utils.io.streams.AutoDecompressInputStream;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * This class reads bytes from a file and allows to hook functions to perform on the bytes read.
 * Thus, the file doesn't have to be parsed outside of this class but the information gathering can be done within the callback functions
 */
public abstract class HookedFileReader implements Runnable {

    /**
     * Generic Logger
     */
    public final Logger LOGGER = new Logger();
    /**
     * Maps current state to trigger value to processor; a later registration for the same pair
     * replaces the earlier one.
     */
    private final HashMap<HookState, HashMap<Integer, HookProcessor>> HOOKS = new HashMap<HookState, HashMap<Integer, HookProcessor>>();
    private final HookBuffer BUFFER;
    private final AutoDecompressInputStream IN;
    protected HookState curState;

	/**
	 * Create a hooked file reader on the given file.
	 * Parameter given here might only be important for extended classes (i.e. NOT for this
	 * class). No reading starts at this point.
	 *
	 * @param f file to read
	 * @param bufferSize size of the buffer. The external feed/input buffer size should not be
	 * much greater as this
	 * @throws IOException if the input stream on the file cannot be created
	 */
	public HookedFileReader(final File f, final int bufferSize) throws IOException {
		// The stream is opened here and is not closed by this class.
		this.IN = new AutoDecompressInputStream(f);
		this.BUFFER = new HookBuffer(bufferSize);
		// Called from the constructor, so subclass fields are not yet initialized when
		// getInitialState runs.
		this.curState = getInitialState();
	}
	
	/**
	 * Get the initial state of this reader
	 *
	 * @return initial state
	 */
	public abstract HookState getInitialState();

/**
 * Register a HookProcessor (if not yet done) for the combination of current hook state
 * and the hook trigger
 *
 * @param cur the state in which the reader is currently
 * @param trigger the hook trigger (e.g. character/value which will trigger the callback method)
 * @param pr the HookProcessor to be done on callback
 */
public void registerHook(final HookState cur, final HookState trigger, final HookProcessor pr) {
    // Creates the inner map on first use of a state.
    if(!HOOKS.containsKey(cur)) {
        HOOKS.put(cur, new HashMap<Integer, HookProcessor>());
    }
    
    // Keyed by the trigger's int value, the same value compared against the bytes read in run().
    HOOKS.get(cur).put(trigger.getInt(), pr);
}
	
	
	@Override
	public void run(){
        try {
            int b;
            // Every byte is stored before any hook sees it, so a processor finds the trigger byte
            // as the last stored entry.
            while ((b = this.IN.read()) != -1) {
                this.BUFFER.store(b);
                    // A matching trigger hook has priority; the full-buffer hook is only tried
                    // when no trigger hook handles the byte.
                    if (HOOKS.containsKey(curState) && HOOKS.get(curState).containsKey(b)) {
                        HOOKS.get(curState).get(b).process(BUFFER, curState, b);
                    } else {
                        //normal store in buffer... no processing
                        if (this.BUFFER.isFull()) {
                            // Needs a full-buffer hook registered for the current state; the
                            // processor must empty the buffer, or the next store overflows.
                            HOOKS.get(curState).get(HookState.FB.getInt())
                                    .process(this.BUFFER, curState, HookState.FB.getInt());
                        }
                    }
            }
            // Called once after the last byte and needs an EOF hook for the final state; it
            // processes whatever remains buffered.
            HOOKS.get(curState).get(HookState.EOF.getInt()).process(this.BUFFER, curState, HookState.EOF.getInt());
            // Not reached when reading throws an IOException.
            finished();
        } catch (IOException e) {
            // Read errors are only printed; run() returns normally.
            e.printStackTrace();
        }
	}
	
    /**
     * Override this to specify a method if you want to use {@link #run()} here.
     */
	public void finished() {

	}

}
