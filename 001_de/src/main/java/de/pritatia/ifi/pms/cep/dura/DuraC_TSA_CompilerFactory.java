package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import org.simpleframework.xml.Attribute;

/**
 * Implements factory pattern for {@link DuraC_TSA_Compiler}s.
 */
public class DuraC_TSA_CompilerFactory extends
        CompilerFactory<String[], TSA_Program> {

    public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.dura.compiler.tsa";

    public DuraC_TSA_CompilerFactory() {
        // Uses the fixed default identifier, so every factory built this way shares the same
        // "iri".
        this(defaultIdentifier);
    }

    /**
     * Constructs a new compiler factory for objects of this type.
     * 
     * @param identifier A unique identifier for this compiler factory.
     */
    public DuraC_TSA_CompilerFactory(@Attribute(name = "iri", required = true) String identifier) {
        super(String[].class, TSA_Program.class, identifier);
    }

    @Override
    public de.pritatia.ifi.pms.cep.compilation.Compiler<String[], TSA_Program> make() {
        // Each call returns a new compiler with its own filter instances.
        return new DuraC_TSA_Compiler();
    }
}
