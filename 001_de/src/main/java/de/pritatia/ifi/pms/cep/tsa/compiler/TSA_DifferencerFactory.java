/*
 * Base for factories that build differencers: the constructor fixes the source and target program
 * classes and takes the required iri identifier, and make is narrowed to return a TSA_Differencer.
 */
package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import org.simpleframework.xml.Attribute;

public abstract class TSA_DifferencerFactory
extends CompilerFactory<TSA_Program, DTSA_Program>
{

	public TSA_DifferencerFactory(
			@Attribute(name = "iri", required = true) String identifier
		)
	{
		super(TSA_Program.class, DTSA_Program.class, identifier);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public abstract TSA_Differencer make();

}
