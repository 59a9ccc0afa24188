/*
 * Base for iterators that can replace the element last returned; each primitive overload boxes its
 * value and hands it to replace(Type).
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractModifyableIterator<Type> extends AbstractIterator<Type> implements ModifyableIterator<Type> {

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract Type next();

	@Override
	public abstract void replace(Type newValue);

	@Override
	public void replace(boolean newValue) {
		// The cast to Type is unchecked because of erasure, so replace(5) on a String iterator
		// passes an Integer through, and any failure shows up later where the value is used.
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(byte newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(char newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(double newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(float newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(int newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(long newValue) {
		replace((Type) (Object) newValue);
	}

	@Override
	public void replace(short newValue) {
		replace((Type) (Object) newValue);
	}

}
