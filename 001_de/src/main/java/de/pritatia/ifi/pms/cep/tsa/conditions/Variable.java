/*
 * Represents a named variable term and maps it to and from XML with Simple XML. getType hides
 * NoType so that untyped variables write no type element. replace writes a plain Variable. resolve
 * turns a Variable read from XML into an UntypedVariable or into a typed subclass built by
 * TypedVariable.create. Ordering puts the name first, while equality compares only class and name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Replace;
import org.simpleframework.xml.core.Resolve;

public class Variable<TypeClass extends AType> extends AtomicTerm<TypeClass> {

	@org.simpleframework.xml.Attribute(name="name")
	public final String name;
	
	@Element(name="type",required = false)
	final protected TypeClass getType() {
		// NoType maps to null, so the optional type element is left out.
		if(this.type == NoType.instance) return null;
		assert(type instanceof Type);
		return this.type;
	}
	
	@Resolve
	private Variable<?> resolve() { 
		// Both a missing type element (null) and NoType yield an untyped variable.
		if(type==null | type==NoType.instance) return new UntypedVariable(name);
		else {
			assert(type != NoType.instance);
			return TypedVariable.create(name,(Type)type);
		}
	}
	
	@Replace
	Variable<TypeClass> replace() { 
		// Writes a fresh base Variable with the same name and type, so the written form does not
		// depend on the runtime subclass.
		return new Variable<>(name,type);
	}
	
	public Variable(@org.simpleframework.xml.Attribute(name="name") String name,  @Element(name="type", required=false) TypeClass type) {
		super(AtomicTermID.VARIABLE,type);
		this.name = name;
	}

	public Variable<TypeClass> rename(String newName)  {
		throw new AbstractMethodError();
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp;
		if(o instanceof Variable<?>) {
			cmp = name.compareTo(((Variable<?>) o).name);
			// Only same-named variables fall back to the inherited order. For example, x against y
			// is decided by the name alone.
			if(cmp==0) cmp = super.compareToImpl(o);
		} else {
			cmp = super.compareToImpl(o);
			assert cmp != 0;
		}
		return cmp;
	}
	
	@Override
	protected boolean equalsImpl(Object o) {
		// isInstance accepts this class or any subclass of it, and only the name is compared.
		if(this.getClass().isInstance(o)) { 
			return this.name.equals(((Variable<?>) o).name);
		} else return false;	
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() ^ name.hashCode();
	}
	
	@Override
	public String toString(){
		return "var "+ name;
	}
	


}
