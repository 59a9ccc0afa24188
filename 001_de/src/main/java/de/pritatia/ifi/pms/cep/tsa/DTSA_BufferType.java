/*
 * Four buffer kinds, counted once and printed under their lowercase constant names.
 */
package de.pritatia.ifi.pms.cep.tsa;

public enum DTSA_BufferType {

	INPUT, WORKING, OUTPUT, LOG;

	public static final int count = DTSA_BufferType.values().length;
	
	public String toString() {
		return this.name().toLowerCase();
	}

}
