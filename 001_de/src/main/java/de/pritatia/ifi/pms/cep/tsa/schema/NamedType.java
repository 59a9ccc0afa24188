/*
 * Gives a nameless type a name. Most operations (typeOf, isEmpty, basicAttributes,
 * tupleConstraints, structural equality) just pass to the wrapped type. Ordering, equality,
 * hashing and toString also take the name into account. Simple XML fills name and type through the
 * constructor and then calls resolve, which returns an instance made by get. retain and extend can
 * hand back the bare inner type, so a changed result loses its name.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Resolve;

public class NamedType<TypeSort extends NamelessType> extends Type {

	@Attribute(name="name")
	public final String name;
	@Element(name="type")
	public final TypeSort type;

	/**
	 * Package-private; outside code builds instances through get.
	 */
	NamedType(@Attribute(name="name") String name,
			@Element(name="type") TypeSort type){
		super(TypeID.NAMED);
		this.name = name;
		this.type = type;
	}

	/**
	 * Called by Simple XML after reading, so the deserialized object is swapped for one made by
	 * get.
	 */
	@Resolve
	NamedType<TypeSort> resolve(){
		try {
			return get(name,type);
		} catch (Exception e) {
			throw new Error("Should not be possible.");
		}
	}

	public static final <TypeSort extends NamelessType> NamedType<TypeSort> get(String name, TypeSort type){
		return new NamedType<TypeSort>(name, type);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Type retain(String[][] retainedAttributes, int startIndex, int endIndex, int level) throws TSA_TypeException {
		// If retaining leaves the inner type equal, this named wrapper is kept. Otherwise the
		// changed inner type is returned unwrapped.
		final Type newType = type.retain(retainedAttributes, startIndex, endIndex, level);
		if (newType.equals(type))
			return this;
		else
			return newType;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Type extend(String[][] newAttributeNames,
			Type[] newAttributeTypes, int startIndex, int endIndex, int level) throws TSA_TypeException {
		// An empty range (startIndex >= endIndex) adds nothing, so this is returned unchanged. Any
		// real extension returns the extended inner type without the name.
		if (startIndex < endIndex)
			return type.extend(newAttributeNames, newAttributeTypes, startIndex, endIndex, level);
		else
			return this;
	}

	@Override
	protected Type typeOf(String[] name, int index) throws TSA_TypeException {
		// index is the next path segment to resolve. When it reaches name.length the whole path
		// has led here, so the named type itself is the answer.
		if (index < name.length)
			return type.typeOf(name,index);
		else {
			assert index == name.length;
			return this;
		}
	}

	@Override
	public boolean isEmpty() {
		return type.isEmpty();
	}

	@Override
	protected void basicAttributes(StringBuilder namePrefix,
			ArrayList<String> nameAcc, ArrayList<BasicType> basicTypeAcc) {
		type.basicAttributes(namePrefix, nameAcc, basicTypeAcc);
	}

	@Override
	protected void tupleConstraints(String ownName,
			de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<ConditionFormula> constraintAcc, Filter<String> attributeFilter) {
		type.tupleConstraints(ownName, constraintAcc, attributeFilter);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected int compareToImpl(Type o) {
		int cmp = super.compareToImpl(o);
		if (cmp == 0){
			NamedType<?> type = (NamedType)o;
			cmp = name.compareTo(type.name);
			if (cmp == 0)
				cmp = this.type.compareTo(type.type);
		}
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		if (o instanceof NamedType<?>){
			NamedType<?> type = (NamedType<?>) o;
			if (name.equals(type.name))
				return this.type.equals(type.type);
			else
				return false;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// XOR of ID, name and wrapped-type hashes, matching the fields equalsImpl compares.
		return super.hashCode() ^ name.hashCode() ^ type.hashCode();
	}

	@Override
	protected boolean structuralEqualsImpl(Type type) {
		return this.type.structuralEquals(type);
	}

	@Override
	public String toString() {
		return name;
	}

}
