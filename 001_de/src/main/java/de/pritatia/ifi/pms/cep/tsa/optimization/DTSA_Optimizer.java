package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;

/**
 * Base class for a compiler from DTSA programs to DTSA programs that performs optimizations.
 */
public abstract class DTSA_Optimizer extends Compiler<DTSA_Program, DTSA_Program>
{
    public DTSA_Optimizer()
    {
        super(DTSA_Program.class, DTSA_Program.class);
    }

    @Override
    public DTSA_Program compile(DTSA_Program sourceProgram)
    {
        // Optimizing is the whole compilation step, so a subclass only implements optimize and its
        // result is returned as the compiled program.
        return optimize(sourceProgram);
    }

    public abstract DTSA_Program optimize(DTSA_Program program);
}
