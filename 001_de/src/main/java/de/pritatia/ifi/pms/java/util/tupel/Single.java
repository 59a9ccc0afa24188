/*
 * Holds one mutable component and answers index 0. Each larger tuple extends it and keeps this
 * first slot.
 */
package de.pritatia.ifi.pms.java.util.tupel;

public class Single<Type> extends Tupel<Type> {

	private Type comp0;

	public Single(Type comp0) {
		this.comp0 = comp0;
	}
	
	
	public Type comp0() {
		return comp0;
	}
	
	public final void setComp0(final Type value) {
		this.comp0 = value;
	}
	
	
	@Override public int componentCount() {
		return 1;
	}
	
	/**
	 * Any other index goes to Tupel, which throws NoSuchElementException.
	 */
	@Override public Type getComp(final int i) {
		if (i == 0) return comp0;
		else return super.getComp(i);
	}
	
	
	@Override public Single<Type> clone() {
		return new Single<Type>(comp0());
	}

}
