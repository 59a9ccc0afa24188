package de.pritatia.ifi.pms.java.util.tupel;

/**
 * One-component tuple; index 0 maps to comp0, any other index reaches Tupel and throws.
 */
public class Single<Type, Type0 extends Type> extends Tupel<Type> {

	private Type0 comp0;

	public Single(Type0 comp0) {
		this.comp0 = comp0;
	}
	
	
	public final Type0 comp0() {
		return comp0;
	}
	
	public final void setComp0(final Type0 value) {
		this.comp0 = value;
	}
	
	
	@Override public int componentCount() {
		return 1;
	}
	
	@Override public Type getComp(final int i) {
		if (i == 0) return comp0;
		else return super.getComp(i);
	}
	
	
	/**
	 * Shares comp0 with the copy.
	 */
	@Override public Single<Type, Type0> clone() {
		return new Single<Type, Type0>(comp0());
	}

}
