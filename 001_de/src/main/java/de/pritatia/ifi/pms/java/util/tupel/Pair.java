/*
 * Extends Single with a second component of type Type1, while Type stays the common supertype that
 * getComp and iteration return. Indexed access answers index 1 here and passes every other index
 * up the chain.
 */
package de.pritatia.ifi.pms.java.util.tupel;

public class Pair<Type, Type0 extends Type, Type1 extends Type> extends Single<Type> {

	private Type1 comp1;

	public Pair(Type0 comp0, Type1 comp1) {
		super(comp0);
		this.comp1 = comp1;
	}
	
	
	/**
	 * The first component, as given to the constructor, has the type Type0.
	 */
	@SuppressWarnings("unchecked")
	@Override public final Type0 comp0() {
		return (Type0) super.comp0();
	}
	
	public final Type1 comp1() {
		return comp1;
	}
	
	public final void setComp1(final Type1 value) {
		this.comp1 = value;
	}
	
	
	@Override public int componentCount() {
		return 2;
	}

	@Override public Type getComp(final int i) {
		if (i == 1) return comp1;
		else return super.getComp(i);
	}
	
	
	/**
	 * The new Pair holds the same component references, so the components themselves are shared.
	 */
	@Override public Pair<Type, Type0, Type1> clone() {
		return new Pair<Type, Type0, Type1>(comp0(), comp1());
	}

}
