/*
 * Lists seven query categories as plain enum constants, with no fields or behaviour attached.
 */
package de.pritatia.ifi.pms.cep.tsa;

public enum DTSA_QueryType {
	STATIC,
	INIT,
	INPUT,
	WORKING,
	OUTPUT,
	LOG,
	INPUT_GARBAGE
}
