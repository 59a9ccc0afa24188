package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import org.simpleframework.xml.Attribute;

public class Dura_TSA_CompilerFactory extends CompilerFactory<String[], TSA_Program> {

	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.dura.compiler.tsa";
	
	public Dura_TSA_CompilerFactory() {
		this(defaultIdentifier);
	}
	
	/**
	 * Creates a new {@link CompilerFactory} for a {@link Dura_TSA_Compiler}.
	 * 
	 * @param identifier
	 *            An identifier for the compiler, which can be used to distinguish differently configured compilers
	 */
	public Dura_TSA_CompilerFactory(@Attribute(name = "iri", required = true) String identifier) {
		super(String[].class, TSA_Program.class, identifier);
	}

	@Override
	public Compiler<String[], TSA_Program> make() {
		return new Dura_TSA_Compiler();
	}

}
