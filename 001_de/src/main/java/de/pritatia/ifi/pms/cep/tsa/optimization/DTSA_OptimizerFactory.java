/*
 * Abstract factory for DTSA optimizers that registers with the compiler factory machinery as
 * DTSA-to-DTSA, taking its identifier from the required XML "iri" attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;

import org.simpleframework.xml.Attribute;

/**
 * Base class for a factory for {@link DTSA_Optimizer}.
 */
public abstract class DTSA_OptimizerFactory extends CompilerFactory<DTSA_Program, DTSA_Program>
{
    public DTSA_OptimizerFactory(@Attribute(name="iri", required=true) String identifier)
    {
        super(DTSA_Program.class, DTSA_Program.class, identifier);
    }

    /**
     * Narrows the return type so callers get a DTSA_Optimizer without casting.
     */
    @Override
    public abstract DTSA_Optimizer make();
}
