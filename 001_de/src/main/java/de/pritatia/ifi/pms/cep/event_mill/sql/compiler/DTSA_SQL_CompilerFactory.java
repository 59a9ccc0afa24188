package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_OptimizerFactory;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * A factory for compilers that transform a {@link DTSA_Program DTSA program}
 * into an {@link SQL_Program_Spec SQL program specification}.
 */
public class DTSA_SQL_CompilerFactory extends CompilerFactory<DTSA_Program, SQL_Program_Spec> {
	/**
	 * Used as the identifier by the constructors that take none.
	 */
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.event_mill.sql.compiler";

	/**
	 * Returns the factories of the optimizers to be applied before the program is
	 * translated.
	 * 
	 * @return the factories of the optimizers to be applied before the program is
	 *         translated
	 */
	@ElementList(inline = true, entry = "optimizer", type = DTSA_OptimizerFactory.class, required = false)
	ArrayList<DTSA_OptimizerFactory> getOptimizers() {
		// A fresh list is returned on every call, so changing it does not change the factories
		// held by this object.
		return new ArrayList<>(preWriteOptimizers.javaCollection());
	}

	/**
	 * Creates the factory with no optimizers.
	 * 
	 * @param dtsa_SQL_Writer the factory creating the concrete compiler to
	 *                        translate the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {
		this(defaultIdentifier, dtsa_SQL_Writer);
	}

	/**
	 * Creates the factory with no optimizers.
	 * 
	 * @param identifier      the identifier of the factory
	 * @param dtsa_SQL_Writer the factory creating the concrete compiler to translate
	 *                        the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(final String identifier, final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {
		this(identifier, new FixedArray<>(new DTSA_OptimizerFactory[] {}), dtsa_SQL_Writer);
	}

	/**
	 * Creates an instance with the given field values.
	 * 
	 * @param identifier        the identifier of the factory
	 * @param preWriteOptimizer the factories used to create the optimizers that
	 *                          will be applied before the program is translated
	 * @param dtsa_SQL_Writer   the factory creating the concrete compiler to
	 *                          translate the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(@Attribute(name = "iri", required = true) final String identifier,
			@ElementList(inline = true, entry = "optimizer", type = DTSA_OptimizerFactory.class, required = false) final ArrayList<DTSA_OptimizerFactory> preWriteOptimizer,
			@Element(name = "sql-writer") final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {
		// A document without optimizer entries yields null for the list because required is false,
		// so it is replaced with an empty array rather than stored as null.
		this(identifier, preWriteOptimizer == null ? new FixedArray<>(new DTSA_OptimizerFactory[] {})
				: new FixedArray<>(preWriteOptimizer), dtsa_SQL_Writer);
	}

	/**
	 * Creates an instance with the given optimizers.
	 * 
	 * @param preWriteOptimizers the factories used to create the optimizers that
	 *                           will be applied before the program is translated
	 * @param dtsa_SQL_Writer    the factory creating the concrete compiler to
	 *                           translate the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(final DTSA_OptimizerFactory[] preWriteOptimizers,
			final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {
		this(defaultIdentifier, preWriteOptimizers, dtsa_SQL_Writer);
	}

	/**
	 * Creates an instance with the given optimizers.
	 * 
	 * @param identifier         the identifier of the factory
	 * @param preWriteOptimizers the factories used to create the optimizers that
	 *                           will be applied before the program is translated
	 * @param dtsa_SQL_Writer    the factory creating the concrete compiler to
	 *                           translate the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(final String identifier, final DTSA_OptimizerFactory[] preWriteOptimizers,
			final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {
		this(identifier, new FixedArray<>(preWriteOptimizers), dtsa_SQL_Writer);
	}

	/**
	 * Creates an instance with the given optimizers.
	 * 
	 * @param identifier         the identifier of the factory
	 * @param preWriteOptimizers the factories used to create the optimizers that
	 *                           will be applied before the program is translated
	 * @param dtsa_SQL_Writer    the factory creating the concrete compiler to
	 *                           translate the DTSA program into an SQL program
	 */
	public DTSA_SQL_CompilerFactory(final String identifier, final FixedArray<DTSA_OptimizerFactory> preWriteOptimizers,
			final DTSA_SQL_WriterFactory dtsa_SQL_Writer) {

		// The identifier is read from the required iri attribute when built from XML; the other
		// constructors fall back to defaultIdentifier.
		super(DTSA_Program.class, SQL_Program_Spec.class, identifier);

		this.preWriteOptimizers = preWriteOptimizers;
		this.dtsa_SQL_Writer = dtsa_SQL_Writer;
	}

	@Override
	public Compiler<DTSA_Program, SQL_Program_Spec> make() {

		// Every call builds new optimizer instances and a new writer, so compilers made by one
		// factory share none of them.
		final DTSA_Optimizer[] preWriteOptimizers = new DTSA_Optimizer[this.preWriteOptimizers.size()];
		// The factories are called in list order, so the optimizers keep the order they were
		// declared in.
		for (int i = 0; i < preWriteOptimizers.length; i++)
			preWriteOptimizers[i] = this.preWriteOptimizers.get(i).make();

		// The optimizers are wrapped in a FixedArray by the array constructor of the compiler.
		return new DTSA_SQL_Compiler(preWriteOptimizers, dtsa_SQL_Writer.make());
	}

	/** Factories for optimizers that will be applied before the program is compiled. */
	public final FixedArray<DTSA_OptimizerFactory> preWriteOptimizers;

	/** Factory for the concrete compiler used to translate the main program. */
	@Element(name = "sql-writer")
	public final DTSA_SQL_WriterFactory dtsa_SQL_Writer;
}
