package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

/**
 * Base class for a compiler from TSA programs to TSA programs that performs optimizations.
 */
public abstract class TSA_Optimizer extends Compiler<TSA_Program, TSA_Program>
{
    public TSA_Optimizer()
    {
        super(TSA_Program.class, TSA_Program.class);
    }

    @Override
    public TSA_Program compile(TSA_Program sourceProgram)
    {
        // Compiling a TSA program means optimizing it; source and target are both TSA_Program.
        return optimize(sourceProgram);
    }

    public abstract TSA_Program optimize(TSA_Program program);
}
