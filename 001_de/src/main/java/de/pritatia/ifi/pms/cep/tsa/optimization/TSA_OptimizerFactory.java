/*
 * Abstract factory for TSA optimizers that registers with the compiler factory machinery as
 * TSA-to-TSA, taking its identifier from the required XML "iri" attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import org.simpleframework.xml.Attribute;

/**
 * Base class for a factory for {@link TSA_Optimizer}.
 */
public abstract class TSA_OptimizerFactory extends CompilerFactory<TSA_Program, TSA_Program>
{
    public TSA_OptimizerFactory(@Attribute(name="iri", required=true) String identifier)
    {
        super(TSA_Program.class, TSA_Program.class, identifier);
    }

    /**
     * Narrows the return type so callers get a TSA_Optimizer without casting.
     */
    @Override
    public abstract TSA_Optimizer make();
}
