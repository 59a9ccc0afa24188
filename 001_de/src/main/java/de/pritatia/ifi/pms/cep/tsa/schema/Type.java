/*
 * Root of the schema type tree; each type carries a TypeID. The public methods check names, set up
 * accumulators and start the recursion. The abstract protected methods that subclasses supply do
 * the work: typeOf walks a split name path one segment at a time, and basicAttributes and
 * tupleConstraints collect into shared lists. compareTo, equals and structuralEquals return early
 * on identity, then hand off to the Impl hooks. By default, ordering and equality use only the
 * TypeID.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Root;

@Root(name="type")
public abstract class Type extends AType implements Comparable<Type> {

	/**
	 * Sort of this type; the default ordering, equality and hash rely on it alone.
	 */
	public final TypeID ID;

	public Type(TypeID ID){
		this.ID = ID;
	}

	/**
	 * Invalid names raise IllegalArgumentException, not TSA_TypeException. A valid name is split
	 * and resolved from segment 0.
	 */
	public Type typeOf(String name) throws TSA_TypeException{
		if (TSA_SyntaxPatterns.isValidAttributeName(name))
			return typeOf(TSA_SyntaxPatterns.splitAttributeName(name),0);
		else
			throw new IllegalArgumentException("Invalid attribute name: " + name);
	}

	public Type typeOf(String[] name) throws TSA_TypeException{
		if (TSA_SyntaxPatterns.isValidAttributeName(name))
			return typeOf(name,0);
		else
			throw new IllegalArgumentException("Invalid attribute name: " + TSA_SyntaxPatterns.attributeName(name));
	}

	/**
	 * In the recursive methods, index or startIndex..endIndex mark which part of the name arrays
	 * is still to be handled.
	 */
	protected abstract Type extend(String[][] newAttributeNames, Type[] newAttributeTypes, int startIndex, int endIndex, int level) throws TSA_TypeException;
	protected abstract Type retain(String[][] retainedAttributes, int startIndex, int endIndex, int level) throws TSA_TypeException;
	protected abstract Type typeOf(String[] name, int index) throws TSA_TypeException;
	public abstract boolean isEmpty();

	/**
	 * An empty prefix skips name checking, so a checked exception here is not expected and is
	 * rethrown as an Error.
	 */
	public FixedArrayNavigableMap<String,BasicType> basicAttributes(){
		try {
			return basicAttributes("");
		} catch (Exception e){
			throw new Error("Unexpected case. Should not happen.",e);
		}
	}

	public FixedArrayNavigableMap<String,BasicType> basicAttributes(String ownName) throws TSA_TypeException{
		final StringBuilder namePrefix = new StringBuilder(ownName);
		// The empty string is allowed as the root prefix. Uses non-short-circuit &, so the
		// validity check also runs for "".
		if (!ownName.equals("") & !TSA_SyntaxPatterns.isValidAttributeName(ownName))
			throw new TSA_TypeException("Invalid argument name: " + ownName);
		final ArrayList<String> nameAcc = new ArrayList<>();
		final ArrayList<BasicType> basicTypeAcc = new ArrayList<>();
		basicAttributes(namePrefix, nameAcc, basicTypeAcc);
		// The i-th collected name is paired with the i-th collected basic type.
		return new FixedArrayNavigableMap<>(new FixedArrayNavigableSet<>(false, nameAcc), new FixedArray<>(basicTypeAcc));
	}

	protected abstract void basicAttributes(StringBuilder namePrefix, ArrayList<String> nameAcc, ArrayList<BasicType> basicTypeAcc);
	
	public FixedArray<ConditionFormula> tupleConstraints(String ownName){
		// Uses a filter that accepts every attribute.
		return tupleConstraints(ownName, AbstractFilter.allFilter());
	}
	
	public FixedArray<ConditionFormula> tupleConstraints(String ownName, Filter<String> attributeFilter){
		final ArrayList<ConditionFormula> constraintAcc = new ArrayList<>();
		tupleConstraints(ownName, constraintAcc, attributeFilter);
		return new FixedArray<>(false, constraintAcc.toArray(new ConditionFormula[constraintAcc.size()]));
	}
	
	protected abstract
	void
	tupleConstraints(String ownName, ArrayList<ConditionFormula> constraintAcc, Filter<String> attributeFilter);

	@Override
	public final int compareTo(Type o) {
		if (this == o)
			return 0;
		else
			return compareToImpl(o);
	}

	/**
	 * Default order follows TypeID declaration order. For example, BASIC against NAMED gives 0 - 2
	 * = -2.
	 */
	protected int compareToImpl(Type o) {
		return ID.ordinal() - o.ID.ordinal();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		else
			return equalsImpl(o);
	}

	/**
	 * o must be an instance of this object's runtime class; then any tie from compareToImpl counts
	 * as equal.
	 */
	protected boolean equalsImpl(Object o) {
		if (getClass().isInstance(o))
			return compareToImpl((Type)o) == 0;
		else
			return false;
	}

	@Override
	public int hashCode() {
		return ID.hashCode();
	}

	/**
	 * Identical objects are equal at once; other cases go to the subclass hook.
	 */
	public final boolean structuralEquals(Type type){
		if (this == type)
			return true;
		else
			return structuralEqualsImpl(type);
	}

	protected abstract boolean structuralEqualsImpl(Type type);
	
	

}
