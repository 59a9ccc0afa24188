/*
 * Identifies which of the seven basic stream operators an operator is.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

public enum TSA_BasicOperatorID {
	
	SELECTION {}
	
	,IMBEDDING {}
	
	,PROJECTION {}
	
	,GROUPING {}
	
	,SETDIFFERENCE {}
	
	,CROSSPRODUCT {}
	
	,UNION {};
	
}
