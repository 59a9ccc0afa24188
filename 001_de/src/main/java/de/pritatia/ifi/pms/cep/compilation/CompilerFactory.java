package de.pritatia.ifi.pms.cep.compilation;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Immutable factory class creating {@link Compiler}s.
 *
 * @param <SourceProgramType> Type of the source program.
 * @param <DestinationProgramType> Type of the destination program.
 */
@Root(name = "compiler")
public abstract class CompilerFactory<SourceProgramType, DestinationProgramType> {

    /**
     * Serialized as the required "iri" attribute; it is also the piece
     * StackCompilerFactory.defaultIdentifier joins together for a stack.
     */
    public final @Attribute(name="iri", required=true) String identifier;

    /**
     * Type of the source program.
     */
    public final Class<SourceProgramType> sourceProgramType;

    /**
     * Type of the destination program.
     */
    public final Class<DestinationProgramType> destinationProgramType;

    /**
     * Constructs a new {@link CompilerFactory} instance from a source and destination type, respectively, and an identifier.
     * @param sourceProgramType Type of the source program.
     * @param destinationProgramType Type of the destination program.
     * @param identifier A unique identifier for this compiler factory.
     */
    public CompilerFactory(Class<SourceProgramType> sourceProgramType,
            Class<DestinationProgramType> destinationProgramType, String identifier) {
        super();
        // These types are compared by StackCompilerFactory before any compiler is made, so the
        // chain is checked without building compilers.
        this.sourceProgramType = sourceProgramType;
        this.destinationProgramType = destinationProgramType;
        this.identifier = identifier;
    }

    /**
     * Makes a new {@link Compiler} based on properties passed at construction.
     * @return The new {@link Compiler}.
     */
    public abstract Compiler<SourceProgramType, DestinationProgramType> make();
}
