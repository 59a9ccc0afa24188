package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Replace;
import org.simpleframework.xml.core.Resolve;

@Root(name = "attribute")
public class Attribute<TypeClass extends AType>
		extends AtomicTerm<TypeClass> {

	@org.simpleframework.xml.Attribute(name = "name")
	final public String name;

	@Element(
			name = "type",
			required = false
			)
	final protected TypeClass getType() {
		// NoType is written as an absent element, so untyped attributes serialize without a type.
		if (type == NoType.instance) return null;
		assert(type instanceof de.pritatia.ifi.pms.cep.tsa.schema.Type);
		return type;
	}
	
	/**
	 * After deserialization the plain Attribute is swapped for UntypedAttribute or the matching
	 * TypedAttribute, depending on whether a type was read.
	 */
	@Resolve
	private Attribute<?> resolve() {
		if (type == null) {
			return new UntypedAttribute(name);
		} else {
			assert(type != NoType.instance);
			return TypedAttribute.create(name, (de.pritatia.ifi.pms.cep.tsa.schema.Type) type);
		}
	}

	/**
	 * Before serialization a plain Attribute is written in place of the subclass, so the XML
	 * always uses the attribute form.
	 */
	@Replace
	Attribute<TypeClass> replace() {
		return new Attribute<TypeClass>(name, type);
	}
	
	Attribute(
			@org.simpleframework.xml.Attribute(name = "name") String name,
			@Element(
					name = "type",
					required = false
					) TypeClass type) {
		super(AtomicTermID.ATTRIBUTE, type);
		// Names are checked against TSA_SyntaxPatterns; an invalid name throws
		// IllegalArgumentException.
		if (!TSA_SyntaxPatterns.isValidAttributeName(name)) {
			throw new IllegalArgumentException("Invalid attribute name: " + name);
		}
		this.name = name;
	}
	
	/**
	 * Returns an instance of the Attribute with the replaced name.
	 * This is an abstract method, so you must reimplement in the subclasses since
	 * the type is final in the constructor.
	 * 
	 * @param newName the name the attribute will have after replacement
	 * @return an instance of the Attribute with the replaced name.
	 */
	public Attribute<TypeClass> rename(String newName) {
		throw new java.lang.AbstractMethodError();
	}
	
	/**
	 * Attributes sort by name, then by the base comparison; against other kinds of term the base
	 * comparison must never be zero.
	 */
	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp;
		if (o instanceof Attribute<?>) {
			cmp = name.compareTo(((Attribute<?>) o).name);
			if (cmp == 0) {
				cmp = super.compareToImpl(o);
			}
		} else {
			cmp = super.compareToImpl(o);
			assert(cmp != 0);
		}
		return cmp;
	}
	
	@Override
	protected boolean equalsImpl(Object o) {
		// Equality demands the exact same class and ignores the type field, while the hash still
		// mixes in super.hashCode().
		if (this.getClass() == o.getClass()) {
			return name.equals(((Attribute<?>) o).name);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() ^ name.hashCode();
	}
	
	@Override
	public String toString() {
		return "attr " + name;
	}
	
}
