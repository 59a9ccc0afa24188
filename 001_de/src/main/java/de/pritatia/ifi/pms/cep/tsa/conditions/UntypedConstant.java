/*
 * Base for constants whose type is always the shared NoType instance.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

public abstract class UntypedConstant extends Constant<NoType> {

	public UntypedConstant() {
		super(NoType.instance);
	}

}
