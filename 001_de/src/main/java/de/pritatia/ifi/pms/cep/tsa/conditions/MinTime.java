/*
 * Condition term naming a min-time value of a given basic type within a buffer, stored by Simple
 * XML as a min-time element. Both constructors validate the buffer and attribute names and
 * precompute qualified_name, which toString returns.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "min-time")
public class MinTime extends AtomicTerm<BasicType>{
	
	@org.simpleframework.xml.Attribute(name = "buffer")
	public final String buffer_name;
	@org.simpleframework.xml.Attribute(name = "name")
	public final String name;
	
	@Element(name = "type",required = true)
	protected final BasicType getType() {
		return type;
	}

	public final String qualified_name;
	
	public MinTime(String buffer_name, String name, BasicTypeID typeID) {
		this(buffer_name,name,typeID.type);
	}
	
	/**
	 * Simple XML uses this constructor through its annotated parameters. An invalid name throws
	 * IllegalArgumentException before any field is set.
	 */
	public MinTime(@org.simpleframework.xml.Attribute(name = "buffer")String buffer_name, @org.simpleframework.xml.Attribute(name = "name")String name, @Element(name = "type",required = true)BasicType type) {
		super(AtomicTermID.MIN_TIME,type);
		if (!TSA_SyntaxPatterns.isValidBufferFullName(buffer_name)){
			throw new IllegalArgumentException("Invalid buffer name: " + buffer_name);
		}
		if (!TSA_SyntaxPatterns.isValidAttributeName(name)){
			throw new IllegalArgumentException("Invalid min-time name: " + name);
		}
		this.buffer_name = buffer_name;
		this.name = name;
		this.qualified_name = TSA_SyntaxPatterns.streamBoundQualifiedName(buffer_name,name);
	}
	
	/**
	 * Returns a new term with the same buffer and type; the new name goes through validation
	 * again.
	 */
	public MinTime rename(String newName){
		return new MinTime(buffer_name,newName,type);
	}
	
	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp;
		if (o instanceof MinTime){
			cmp = name.compareTo(((MinTime)o).name);
			if (cmp == 0){
				cmp = super.compareToImpl(o);
			}
		}else{
			cmp = super.compareToImpl(o);
			assert cmp != 0;
		}
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		// Equality requires the exact same class and then compares the names only.
		if (this.getClass() == o.getClass()){
			return name.equals(((MinTime) o).name);
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() ^ name.hashCode();
	}
	
	@Override
	public String toString() {
		return qualified_name;
	}
}
