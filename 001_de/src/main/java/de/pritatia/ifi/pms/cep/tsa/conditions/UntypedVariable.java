package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

public class UntypedVariable extends Variable<NoType> {

	protected UntypedVariable(String name) {
		super(name, NoType.instance);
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
