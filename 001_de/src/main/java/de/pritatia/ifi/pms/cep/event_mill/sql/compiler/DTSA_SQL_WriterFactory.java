/*
 * Abstract factory for SQL writers; DTSA_SQL_CompilerFactory.make calls make here to obtain the
 * writer each DTSA_SQL_Compiler uses.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;

import org.simpleframework.xml.Attribute;

public abstract class DTSA_SQL_WriterFactory extends CompilerFactory<DTSA_Program, SQL_Program_Spec> {

	/**
	 * The identifier is read from the required XML "iri" attribute.
	 */
	public DTSA_SQL_WriterFactory(@Attribute(name = "iri", required = true) final String identifier) {
		super(DTSA_Program.class, SQL_Program_Spec.class, identifier);
	}

	/**
	 * The narrowed return type lets DTSA_SQL_CompilerFactory pass the result straight to the
	 * DTSA_SQL_Compiler constructor.
	 */
	@Override
	public abstract DTSA_SQL_Writer make();
}
