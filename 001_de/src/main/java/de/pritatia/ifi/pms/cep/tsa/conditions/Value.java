/*
 * A typed constant that holds a payload. Subclasses supply compareValue and valueHashcode, which
 * this class folds into ordering, equality and hashing after the inherited checks.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.Type;

public abstract class Value<TypeClass extends Type> extends TypedConstant<TypeClass> {

	public Value(TypeClass type) {
		super(type);
	}


	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp = super.compareToImpl(o);
		// The value is compared only after the inherited class and type order ties.
		if(cmp==0) cmp = compareValue((Value) o);
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		// Two values are equal when they have the same class, an equal type and a value comparison
		// of zero.
		if(super.equalsImpl(o)) return compareValue((Value)o)==0;
		else return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ valueHashcode();
	}
	
	abstract protected int compareValue(Value<TypeClass> other);

	abstract protected int valueHashcode();




}
