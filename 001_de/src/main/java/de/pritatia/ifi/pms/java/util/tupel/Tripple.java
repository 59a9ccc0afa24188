/*
 * Adds a third component to Pair. It reports three components and answers index 2 before passing
 * lower indexes up the chain.
 */
package de.pritatia.ifi.pms.java.util.tupel;

public class Tripple<Type, Type0 extends Type, Type1 extends Type, Type2 extends Type> extends Pair<Type, Type0, Type1> {

	private Type2 comp2;

	public Tripple(Type0 comp0, Type1 comp1, Type2 comp2) {
		super(comp0, comp1);
		this.comp2 = comp2;
	}
	
	
	public final Type2 comp2() {
		return comp2;
	}
	
	public final void setComp2(final Type2 value) {
		this.comp2 = value;
	}
	
	
	@Override public int componentCount() {
		return 3;
	}

	@Override public Type getComp(final int i) {
		if (i == 2) return comp2;
		else return super.getComp(i);
	}
	
	
	/**
	 * Builds a new Tripple from the current component references, so the copy shares its
	 * components with this one.
	 */
	@Override public Tripple<Type, Type0, Type1, Type2> clone() {
		return new Tripple<Type, Type0, Type1, Type2>(comp0(), comp1(), comp2());
	}
	
}
