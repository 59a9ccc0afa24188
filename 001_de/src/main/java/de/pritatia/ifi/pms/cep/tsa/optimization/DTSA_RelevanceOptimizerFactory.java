/*
 * Binds an optimizer identifier to a factory method: the no-argument constructor passes
 * defaultIdentifier to the superclass, and each make call constructs a separate optimizer
 * instance.
 */
package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.event_mill.sql.optimization.dtsa.DTSA_RecoveryEnhacer;

import org.simpleframework.xml.Attribute;

/**
 * Creates DTSA_RecoveryEnhacer instances; the "iri" attribute sets the identifier when built
 * from XML.
 */
public class DTSA_RelevanceOptimizerFactory extends DTSA_OptimizerFactory {

	public static final String defaultIdentifier =
			"de.pritatia.ifi.pms.cep.dtsa.optimizer.recovery";

	public DTSA_RelevanceOptimizerFactory() {
		this(defaultIdentifier);

	}

	public DTSA_RelevanceOptimizerFactory(

			final @Attribute(name = "iri", required = true)
			String identifier


	) {
		super(identifier);

	}

	@Override
	public DTSA_Optimizer make() {

		// A new instance is created on every call rather than being cached by the factory.
		return new DTSA_RecoveryEnhacer();

	}

}
