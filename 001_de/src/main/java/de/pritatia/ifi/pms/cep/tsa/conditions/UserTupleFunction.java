/*
 * A tuple function tagged with the USER id and a name. It is built either from Simple XML (a name
 * attribute, an optional type element and an inline term list) or from varargs terms. newTerm
 * copies it over new arguments with the same name and type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class UserTupleFunction<TypeClass extends AType> extends TupleFunction<TypeClass> {

	@org.simpleframework.xml.Attribute(name="name")
	String getName() {return name;}
	
	public UserTupleFunction(@org.simpleframework.xml.Attribute(name="name") String name,  @Element(name="type", required=false) TypeClass type, 
			@ElementList(entry="term",inline=true,required=false,empty=false) ArrayList<Term<?>> arguments) {
		// A missing type element arrives as null and is replaced by the shared NoType instance, so
		// on this path the stored type is never null.
		super(TupleFunctionID.USER, name, (type == null)?(TypeClass) NoType.instance:type, arguments);
	}

	public UserTupleFunction(@org.simpleframework.xml.Attribute(name="name") String name, TypeClass type, Term<?>... arguments) {
		super(TupleFunctionID.USER,name,type,arguments);
	}
	
	@Override
	public UserTupleFunction<TypeClass> newTerm(Term<?>... arguments) {
		return new UserTupleFunction<TypeClass>(name,type,arguments);
	}

	
	
	
	
}
