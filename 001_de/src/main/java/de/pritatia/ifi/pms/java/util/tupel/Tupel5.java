/*
 * Adds a fifth component to Quadrupel. It reports five components and answers index 4 itself,
 * while lower indexes pass down to Quadrupel.
 */
package de.pritatia.ifi.pms.java.util.tupel;

public class Tupel5<Type, Type0 extends Type, Type1 extends Type, Type2 extends Type, Type3 extends Type, Type4 extends Type> extends Quadrupel<Type, Type0, Type1, Type2, Type3> {

	private Type4 comp4;

	public Tupel5(Type0 comp0, Type1 comp1, Type2 comp2, Type3 comp3, Type4 comp4) {
		super(comp0, comp1, comp2, comp3);
		this.comp4 = comp4;
	}
	
	
	public final Type4 comp4() {
		return comp4;
	}
	
	public final void setComp4(final Type4 value) {
		this.comp4 = value;
	}
	
	
	@Override public int componentCount() {
		return 5;
	}

	/**
	 * An index of 5 or more, or a negative one, passes down every level until Tupel throws
	 * NoSuchElementException.
	 */
	@Override public Type getComp(final int i) {
		if (i == 4) return comp4;
		else return super.getComp(i);
	}
	
	
	@Override public Tupel5<Type, Type0, Type1, Type2, Type3, Type4> clone() {
		return new Tupel5<Type, Type0, Type1, Type2, Type3, Type4>(comp0(), comp1(), comp2(), comp3(), comp4());
	}
		
}
