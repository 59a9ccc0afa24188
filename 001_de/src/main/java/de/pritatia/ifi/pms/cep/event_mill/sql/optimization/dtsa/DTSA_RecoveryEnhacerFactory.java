package de.pritatia.ifi.pms.cep.event_mill.sql.optimization.dtsa;

import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_RelevanceOptimizerFactory;

import org.simpleframework.xml.Attribute;

/**
 * Creates DTSA_RecoveryEnhacer instances under the recovery identifier of
 * {@link DTSA_RelevanceOptimizerFactory}; the "iri" attribute sets the identifier when built from
 * XML.
 */
public class DTSA_RecoveryEnhacerFactory extends DTSA_RelevanceOptimizerFactory {

	/**
	 * Leaves the identifier to the superclass's no-argument constructor.
	 */
	public DTSA_RecoveryEnhacerFactory() {
		super();

	}

	/**
	 * "iri" is required, so building from XML without it fails.
	 */
	public DTSA_RecoveryEnhacerFactory(

			final @Attribute(name = "iri", required = true)
			String identifier


	) {
		super(identifier);

	}

}
