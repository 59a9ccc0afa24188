package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

public class UntypedVariable extends Variable<NoType> {

	protected UntypedVariable(String name) {
		super(name, NoType.instance);
	}

	/**
	 * XML reading path; the type element of an untyped variable is not written, so it is ignored.
	 */
	UntypedVariable(@org.simpleframework.xml.Attribute(name="name") String name, @org.simpleframework.xml.Element(name="type", required=false) NoType type) {
		this(name);
	}


	@Override
	public UntypedVariable rename(String newName) {
		// Returns a new instance; the receiver keeps its name.
		return new UntypedVariable(newName);
	}

	public static UntypedVariable create(String name) {
		return new UntypedVariable(name);
	}
	
}
