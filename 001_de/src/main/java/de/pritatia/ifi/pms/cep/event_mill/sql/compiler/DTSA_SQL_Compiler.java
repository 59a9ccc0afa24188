package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A compiler to transform a {@link DTSA_Program DTSA program} into a
 * {@link SQL_Program_Spec SQL program specification}.
 * <p>
 * If non-empty, the optimizers will be applied to the program before it will be
 * translated.
 */
public class DTSA_SQL_Compiler extends Compiler<DTSA_Program, SQL_Program_Spec> {

	/**
	 * Creates the compiler with no optimizers.
	 * 
	 * @param dtsa_SQL_Writer the concrete compiler used to translate the main DTSA
	 *                        program into an SQL program
	 */
	public DTSA_SQL_Compiler(final DTSA_SQL_Writer dtsa_SQL_Writer) {
		// An empty optimizer array makes compile hand the program to the writer unchanged.
		this(new FixedArray<>(new DTSA_Optimizer[] {}), dtsa_SQL_Writer);
	}

	/**
	 * Creates the compiler with the given optimizers.
	 * 
	 * @param preWriteOptimizers the optimizers to be applied before the program is
	 *                           translated into an SQL program specification
	 * @param dtsa_SQL_Writer    the concrete compiler used to translate the main
	 *                           DTSA program into an SQL program
	 */
	public DTSA_SQL_Compiler(final DTSA_Optimizer[] preWriteOptimizers, final DTSA_SQL_Writer dtsa_SQL_Writer) {
		this(new FixedArray<>(preWriteOptimizers), dtsa_SQL_Writer);
	}

	/**
	 * The given array is stored as is, not copied, and its entries are used by every later compile
	 * call.
	 */
	public DTSA_SQL_Compiler(final FixedArray<DTSA_Optimizer> preWriteOptimizers,
			final DTSA_SQL_Writer dtsa_SQL_Writer) {
		super(DTSA_Program.class, SQL_Program_Spec.class);
		this.preWriteOptimizers = preWriteOptimizers;
		this.dtsa_SQL_Writer = dtsa_SQL_Writer;
	}

	@Override
	public SQL_Program_Spec compile(DTSA_Program dtsaProgram) {

		// Optimizers run in array order, each receiving the previous one's result, so reordering
		// them can change the program that reaches the writer.
		for (final de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer o : preWriteOptimizers) {
			// The parameter is reassigned, so the caller's reference still points to whatever it
			// passed in.
			dtsaProgram = o.optimize(dtsaProgram);
		}

		// Only the last optimizer's output is translated; with no optimizers this is the original
		// program.
		return dtsa_SQL_Writer.compile(dtsaProgram);
	}

	@Override
	protected Logger logger() {
		return logger;
	}

	protected final static Logger logger = LoggerFactory.getLogger(DTSA_SQL_Compiler.class);

	/** List of optimizers that are applied before the program is compiled. */
	public final FixedArray<DTSA_Optimizer> preWriteOptimizers;

	/** Compiler used to translate the main program. */
	public final DTSA_SQL_Writer dtsa_SQL_Writer;
}
