package de.pritatia.ifi.pms.cep.durang.xtext.validation;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;

import org.eclipse.xtext.validation.Check;

/**
 * Rejects user defined rules deriving events whose names contain the reserved character $.
 */
public class DuraJavaValidator extends AbstractDuraJavaValidator {
	
	@Check
	public void checkStreamNames(DeclarativeRule rule) {
		// The "$" is reserved for names of generated implicit streams, so user rules must not
		// derive events that could clash with them.
		if (rule.getType().getName().contains("$"))
			error("events containing the special character $ must no be derived by user defined rules", DuraPackage.Literals.DECLARATIVE_RULE__TYPE);
	}
}
