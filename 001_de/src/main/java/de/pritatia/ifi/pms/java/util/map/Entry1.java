package de.pritatia.ifi.pms.java.util.map;

/**
 * Utility class, to make implementations of extendible entries easier.
 * 
 * @param <KeyType>
 * @param <ValueType>
 */
public abstract class Entry1<KeyType, ValueType>
extends AbstractExtendibleEntry<KeyType, ValueType> {

	protected final KeyType key;
	/**
	 * Every entry starts out as not removed unless a subclass calls the protected constructor with
	 * true.
	 */
	protected boolean removed = false;

	public Entry1(KeyType key) {
		// A new entry counts as not removed, so it can be removed once.
		this(key, false);
	}
	
	protected Entry1(KeyType key, boolean removed) {
		this.key = key;
		this.removed = removed;
	}
	
	@Override
	public KeyType key() {
		return key;
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}

	@Override
	public final void remove() {
		// Removing twice throws IllegalStateException.
		if (removed)
			throw new IllegalStateException();
		// removed is set only after removeAction returns; if the action throws, the entry keeps
		// its state.
		removeAction();
		removed = true;
	}

	/**
	 * Subclasses must override this, or remove() on a live entry throws.
	 */
	public void removeAction() {
		throw new UnsupportedOperationException();
	}
	
}
