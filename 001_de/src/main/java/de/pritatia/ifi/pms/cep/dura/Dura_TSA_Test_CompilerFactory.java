package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Dura_TSA_Test_CompilerFactory extends CompilerFactory<String[], TSA_Program> {

	/**
	 * The wrapped factory is required in the configuration.
	 */
	@Element(name = "main-compiler", required = true)
	public final CompilerFactory<String[], TSA_Program> mainCompiler;

	/**
	 * Creates a new {@link CompilerFactory} for a {@link Dura_TSA_Test_Compiler}.
	 * 
	 * @param identifier
	 *            An identifier for the compiler, which can be used to distinguish differently configured compilers
	 * @param mainCompiler
	 *            The factory for the compiler that produces the program to be tested
	 */
	public Dura_TSA_Test_CompilerFactory(@Attribute(name = "iri", required = true) String identifier,
			@Element(name = "main-compiler") CompilerFactory<String[], TSA_Program> mainCompiler) {
		super(String[].class, TSA_Program.class, identifier);
		this.mainCompiler = mainCompiler;
	}

	@Override
	public Compiler<String[], TSA_Program> make() {
		// Each call builds a new main compiler and wraps it.
		return new Dura_TSA_Test_Compiler(mainCompiler.make());
	}

}
