package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;

/**
 * A compiler to transform a {@link DTSA_Program DTSA program} into a
 * {@link SQL_Program_Spec SQL program specification}.
 * 
 * @see DTSA_SQL_Compiler
 */
public abstract class DTSA_SQL_Writer extends Compiler<DTSA_Program, SQL_Program_Spec> {

	/**
	 * The source and target types are fixed here, so subclasses only supply compile.
	 */
	public DTSA_SQL_Writer() {
		super(DTSA_Program.class, SQL_Program_Spec.class);
	}

	/**
	 * Writes the given program to an SQL program specification.
	 * 
	 * @param program the program to be compiled into an SQL program
	 * @return the SQL program specification
	 */
	@Override
	public abstract SQL_Program_Spec compile(DTSA_Program program);
}
