/*
 * Lists three operator categories, basic, complex and composite, none with behaviour of its own.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

public enum TSA_OperatorID {

	BASIC {
		
	},

	COMPLEX {

	},
	
	COMPOSITE {

	}
	
}
