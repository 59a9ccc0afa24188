/*
 * Base for TSA-to-DTSA differencers: compile forwards to differenciate, which subclasses
 * implement, so both entry points return the same program.
 */
package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

public abstract class TSA_Differencer
extends de.pritatia.ifi.pms.cep.compilation.Compiler<TSA_Program, DTSA_Program>
{

	public TSA_Differencer()
	{
		super(TSA_Program.class, DTSA_Program.class);
	}

	@Override
	public DTSA_Program compile(TSA_Program sourceProgram)
	{
		return differenciate(sourceProgram);
	}
	
	public abstract DTSA_Program differenciate(TSA_Program sourceProgram);

}
