/*
 * Sorts of Type. Their declaration order drives Type's default ordering.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

public enum TypeID {
	
	BASIC{}, 
	COMPOSITE{}, 
	NAMED{};
	
}
