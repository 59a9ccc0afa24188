package de.pritatia.ifi.pms.cep.compilation;

import de.pritatia.ifi.pms.java.LoggingObject;

/**
 * Compiles a given source program into a destination program of different type.
 *
 * @param <SourceProgramType> Type of the source program.
 * @param <DestinationProgramType> Type of the destination program.
 */
public abstract class Compiler<SourceProgramType, DestinationProgramType> extends LoggingObject {

    /**
     * Type of the source program.
     */
    public final Class<SourceProgramType> sourceProgramType;

    /**
     * Type of the destination program.
     */
    public final Class<DestinationProgramType> destinationProgramType;

    /**
     * Constructs a new {@link Compiler} instance from a source and destination type, respectively.
     * @param sourceProgramType Type of the source program.
     * @param destinationProgramType Type of the destination program.
     */
    public Compiler(Class<SourceProgramType> sourceProgramType, Class<DestinationProgramType> destinationProgramType) {
        // Kept so that a StackCompiler can check, when it is built, that adjacent compilers fit
        // together by type.
        this.sourceProgramType = sourceProgramType;
        this.destinationProgramType = destinationProgramType;
    }

    /**
     * Compiles a given source program into the corresponding destination program.
     * @param sourceProgram The source program.
     * @return The compiled destination program.
     */
    public abstract DestinationProgramType compile(SourceProgramType sourceProgram);
}
