/*
 * Adds a fourth component to Tripple. componentCount becomes 4, and getComp answers index 3 itself
 * while passing lower indexes down through Tripple, Pair and Single.
 */
package de.pritatia.ifi.pms.java.util.tupel;

public class Quadrupel<Type, Type0 extends Type, Type1 extends Type, Type2 extends Type, Type3 extends Type> extends Tripple<Type, Type0, Type1, Type2> {

	private Type3 comp3;

	public Quadrupel(Type0 comp0, Type1 comp1, Type2 comp2, Type3 comp3) {
		super(comp0, comp1, comp2);
		this.comp3 = comp3;
	}
	
	
	public final Type3 comp3() {
		return comp3;
	}
	
	public final void setComp3(final Type3 value) {
		this.comp3 = value;
	}
	
	
	@Override public int componentCount() {
		return 4;
	}

	@Override public Type getComp(final int i) {
		if (i == 3) return comp3;
		else return super.getComp(i);
	}
	
	
	/**
	 * Creates a new Quadrupel that holds the same four component references.
	 */
	@Override public Quadrupel<Type, Type0, Type1, Type2, Type3> clone() {
		return new Quadrupel<Type, Type0, Type1, Type2, Type3>(comp0(), comp1(), comp2(), comp3());
	}
		
}
