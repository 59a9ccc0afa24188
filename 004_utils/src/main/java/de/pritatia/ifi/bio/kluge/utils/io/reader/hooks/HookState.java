package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

/**
 * The states that can be used in a {@link HookedFileReader}.
 * In a state, the read file is at a specific position, which is then handled by the corresponding {@link HookProcessor}.
 * An initial state we be given at runtime.
 *
 */
public class HookState {
	/**
	 * The maximum value that can be used for an entry state (e.g. in {@link HookedFileReader#registerHook(HookState, HookState, HookProcessor)})
	 *
	 */
	public static final int MAX_VALUE = 255;
	/**
	 * The minimum value that can be used for an entry state. Values between 0 and 255 are reserved for parse triggers (e.g. bytes/characters), while lower values denote special states
	 */
	public static final int MIN_VALUE = -32;
	/**
	 * The total number of possible - i.e. allowed - enumeration values
	 */
	public static final int LENGTH = MAX_VALUE - MIN_VALUE + 1;

	/**
	 * Slot index is value minus MIN_VALUE, so -32 maps to 0 and 255 maps to 287.
	 */
	private static HookState[] enums = new HookState[HookState.LENGTH];

	/**
	 * A special state meaning there is only one state.
	 * E.g. when registering a HookProcessor and wanting it to be trigger at every buffer process step if another HookProcessor was already registered using the trigger character
	 */
	public static HookState SINGLE_STATE = HookState.get(-1,"SINGLE_STATE");
	/**
	 * Pseudo-Trigger to trigger a methods call when the full buffer is reached (whether the buffer has been processed or not)
	 */
	public static HookState FB = HookState.get(-3, "FB");
	/**
	 * Special trigger to handle EOF
	 */
	public static HookState EOF = HookState.get(-2, "EOF");
	
	/**
	 * Values 0 to 255 here stand for the byte values that trigger a hook.
	 */
	public static HookState CR = HookState.get(13, "CR");
	public static HookState LF = HookState.get(10, "LF");
	
	private final int I;
	private final String NAME;

	/**
	 * Always throws; states are created only through get(), so each value has one instance.
	 */
	public HookState() {
		this.I = -1; // final fields must be assigned
		this.NAME = null; // final fields must be assigned
		throw new IllegalArgumentException(
                "Default constructor of " + getClass().getCanonicalName() + " is not usable!");
	}

	private HookState(final int i, final String name) {
		this.I = i;
		this.NAME = name;
	}

	/**
	 * Get the to-state value
	 * 
	 * @return value to use to determine the next state
	 */
	public int getInt() {
		return this.I;
	}

	@Override
	public String toString() {
		// Prints "null(97)" for a state first created without a name.
		return this.NAME + "(" + getInt() + ")";
	}

	@Override
	public int hashCode() {
		// Equal to the value, matching equals, so states work as HashMap keys.
		return this.I;
	}

	@Override
	public boolean equals(final Object o) {
		if ((o != null) && (o instanceof HookState)) {
			return equals((HookState) o);
		} else {
			return false;
		}
	}

	/**
	 * Check whether the given object equals this state
	 *
	 * @param o object to compare
	 * @return true iff the int (see {@link #getInt()} value of the given state and this are equal
	 */
	public boolean equals(final HookState o) {
		return (o != null) && (getInt() == o.getInt());
	}

	/**
	 * Check whether this state equals the given int value.
	 * This method should only be used when the given int fits the
	 * enum-stuff... otherwise use {@link #equals(HookState)} with the
	 * {@link #get(int)} method to get the state
	 *
	 * @param ibyte to compare this state with
	 * @return true iff (unsigned) ibyte as int equals this state
	 */
	public boolean equals(final int ibyte) {
		// Compares only the value; the name plays no part in equality.
		return getInt() == ibyte;
	}

	/**
	 * Get the enumeration value for this character
	 *
	 * @param i (invoke getInt() on a state to get the int representation of a state again)
	 * @param name name for the state
	 * @return the enum state where invoking getInt() would return the original int/byte value
	 */
	public static HookState get(final int i, final String name) {
		if ((i < HookState.MIN_VALUE) || (i > HookState.MAX_VALUE)) {
			throw new IllegalArgumentException("Hook state index out of range: " + i);
		}
		// For example, i = -1 gives offset 31.
		final int offset = (-HookState.MIN_VALUE) + i;
		// The first call for a value fixes its name; later calls with another name get the
		// existing instance unchanged.
		if (enums[offset] == null) {
			enums[offset] = new HookState(i, name);
		}
		return enums[offset];
	}

	/**
	 * Get a HookState for a given int
	 *
	 * @param i state
	 * @return the HookState
	 */
	public static HookState get(final int i){
	    // Creates an unnamed state unless this value was already registered with a name.
	    return HookState.get(i, null);
	}
	/**
     * Get a HookState for a given char/character
     *
     * @param c character
     * @return the HookState corresponding to the character
     */
    public static HookState get(final char c){
        // A char above 255 is rejected with IllegalArgumentException by the range check.
        return HookState.get(c, null);
    }

}
