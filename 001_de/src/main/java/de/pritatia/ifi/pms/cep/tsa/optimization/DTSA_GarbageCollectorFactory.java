/*
 * Optimizer factory whose identifier defaults to defaultIdentifier or comes from the required
 * "iri" attribute under Simple XML; each make call returns a new DTSA_GarbageCollector.
 */
package de.pritatia.ifi.pms.cep.tsa.optimization;

import org.simpleframework.xml.Attribute;

public class DTSA_GarbageCollectorFactory extends DTSA_OptimizerFactory {

	public static final String defaultIdentifier =
			"de.pritatia.ifi.pms.cep.dtsa.optimizer.gc";

	public DTSA_GarbageCollectorFactory() {
		this(defaultIdentifier);

	}

	public DTSA_GarbageCollectorFactory(

			final @Attribute(name = "iri", required = true)
			String identifier


	) {
		super(identifier);

	}

	@Override
	public DTSA_Optimizer make() {

		return new DTSA_GarbageCollector();

	}

}
