/*
 * Singleton placeholder type that prints as NONE.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import org.simpleframework.xml.core.Resolve;

public final class NoType extends AType {

	public static final NoType instance = new NoType();

	private NoType() {}

	/**
	 * Swaps every XML-read copy for the one shared instance.
	 */
	@SuppressWarnings("unused")
	@Resolve
	NoType resolve(){ return instance; }

	@Override
	public String toString() {
		return "NONE";
	}

}
