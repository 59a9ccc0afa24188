package de.pritatia.ifi.pms.cep.compilation;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Factory class creating {@link StackCompiler}s.
 * @see StackCompiler
 *
 * @param <SourceProgramType> Type of the source program.
 * @param <DestinationProgramType> Type of the destination program.
 */
public class StackCompilerFactory<SourceProgramType, DestinationProgramType> extends CompilerFactory<SourceProgramType, DestinationProgramType> {

    /**
     * Leading part of every identifier built by defaultIdentifier.
     */
    public static final String defaultIdentifierPrefix = "de.pritatia.ifi.pms.cep.compiler.stack";

    protected final CompilerFactory<?, ?>[] compilerFactoryStack;

    /**
     * Gets compiler stack from array member but returns it in a mutable {@link ArrayList}.
     */
    @ElementList(inline=true, entry="compiler", required=false, empty=false, type=CompilerFactory.class)
    ArrayList<CompilerFactory<?, ?>> getCompilerStack() { return new ArrayList<CompilerFactory<?, ?>>(Arrays.asList(compilerFactoryStack)); }

    /**
     * Returns string name of the {@link #sourceProgramType}.
     * @return the string name.
     */
    @Attribute(name="source-type")
    protected String getSourceProgramType() { return sourceProgramType.getName(); }

    /**
     * Returns string name of the {@link #destinationProgramType}.
     * @return the string name.
     */
    @Attribute(name="destination-type")
    public String getDestinationProgramType() { return destinationProgramType.getName(); }

    /**
     * Invoked for deserialization.
     * @see CompilerFactory#CompilerFactory(Class, Class, String)
     * @param identifier name of the compiler factory.
     * @param sourceProgramType string name of {@link #sourceProgramType}.
     * @param destinationProgramType string name of {@link #destinationProgramType}.
     * @param compilerFactoryStack deserialized compiler stack.
     */
    @SuppressWarnings("unchecked")
    StackCompilerFactory(
            @Attribute(name="iri", required=true) String identifier,
            @Attribute(name="source-type", required=false) String sourceProgramType,
            @Attribute(name="destination-type", required=false) String destinationProgramType,
            @ElementList(inline=true, entry="compiler", required=false, empty=false, type=CompilerFactory.class) ArrayList<CompilerFactory<?, ?>> compilerFactoryStack
            ) throws ClassNotFoundException {
        // Both type attributes are optional in XML, but Class.forName needs a name, so a missing
        // attribute makes this call fail. If the compiler list is missing, compilerFactoryStack is
        // null and toArray throws.
        this(identifier,
                (Class<SourceProgramType>)Class.forName(sourceProgramType),
                (Class<DestinationProgramType>)Class.forName(destinationProgramType),
                compilerFactoryStack.toArray(new CompilerFactory<?, ?>[0]));
    }

    /**
     * Composes a default identifier: {@link #defaultIdentifierPrefix} followed by the identifiers of the given
     * compiler factories, all separated by ":".
     *
     * @param compilerStack An array of compiler factories forming the stack.
     * @return The default identifier.
     */
    public static String defaultIdentifier(CompilerFactory<?, ?>... compilerStack) {
        // For stacks with identifiers "a" and "b" the result is the prefix followed by ":a:b".
        StringBuilder sb = new StringBuilder();
        sb.append(defaultIdentifierPrefix);
        sb.append(":");

        for (CompilerFactory<?, ?> compiler : compilerStack) {
            sb.append(compiler.identifier);
            sb.append(":");
        }
        // Strips the trailing ":". With an empty stack this removes the separator after the
        // prefix, leaving the prefix alone.
        sb.setLength(sb.length() - ":".length());

        return sb.toString();
    }

    /**
     * Constructs a new {@link CompilerFactory} instance from a given array of compiler factories.
     * Uses a default identifier composed from the identifiers of the compiler factories in the compiler stack.
     * @param sourceProgramType Type of the source program.
     * @param destinationProgramType Type of the destination program.
     * @param compilerStack An array of compilers forming the stack.
     * @see CompilerFactory#CompilerFactory(Class, Class, String)
     * @see #defaultIdentifier(CompilerFactory...)
     */
    public StackCompilerFactory(Class<SourceProgramType> sourceProgramType,
            Class<DestinationProgramType> destinationProgramType,
            CompilerFactory<?, ?>... compilerStack) {
        // The default identifier is built from the given stack, so two stacks with the same
        // factories in the same order get the same identifier.
        this(defaultIdentifier(compilerStack), sourceProgramType, destinationProgramType, compilerStack);
    }

    /**
     * Constructs a new {@link CompilerFactory} instance from a given array of compiler factories.
     * @param identifier The identifier of this compiler factory.
     * @param sourceProgramType Type of the source program.
     * @param destinationProgramType Type of the destination program.
     * @param compilerStack An array of compilers forming the stack.
     * @see CompilerFactory#CompilerFactory(Class, Class, String)
     */
    public StackCompilerFactory(String identifier, Class<SourceProgramType> sourceProgramType,
            Class<DestinationProgramType> destinationProgramType,
            CompilerFactory<?, ?>... compilerStack) {
        super(sourceProgramType, destinationProgramType, identifier);
        // Copied before checking, so the checks and make both see the same elements even if the
        // caller changes its array afterwards.
        this.compilerFactoryStack = de.pritatia.ifi.pms.java.util.collection.array.Arrays.clone(compilerStack);

        // Assert the types of source and destination type are consistent.
        if (compilerStack.length <= 0) {
            // Same type rules as StackCompiler, checked here on the factories' declared types so
            // that a bad chain fails before any compiler is made.
            if (!destinationProgramType.isAssignableFrom(sourceProgramType))
                throw new IllegalArgumentException("Empty compiler stack, but source type does not correspond to destination type.");
        } else {
            if (!this.compilerFactoryStack[0].sourceProgramType.isAssignableFrom(sourceProgramType))
                throw new IllegalArgumentException("First compiler has invalid source type.");
            if (!this.destinationProgramType.isAssignableFrom(this.compilerFactoryStack[this.compilerFactoryStack.length-1].destinationProgramType))
                throw new IllegalArgumentException("Last compiler has invalid destination type.");

            for (int compiler = 1; compiler < this.compilerFactoryStack.length; ++compiler) {
                if (!this.compilerFactoryStack[compiler].sourceProgramType.isAssignableFrom(this.compilerFactoryStack[compiler-1].destinationProgramType))
                    throw new IllegalArgumentException("Destination type of compiler " + (compiler-1) + "does not correspond to source type of compiler " + compiler +".");
            }
        }
    }

    @Override
    public Compiler<SourceProgramType, DestinationProgramType> make() {
        Compiler<?, ?>[] compilerStack = new Compiler<?, ?>[compilerFactoryStack.length];
        for (int compiler = 0; compiler < compilerStack.length; ++compiler) {
            // Creates fresh compilers in stack order; StackCompiler then repeats the type checks
            // on the compilers' own declared types.
            compilerStack[compiler] = compilerFactoryStack[compiler].make();
        }
        return new StackCompiler<SourceProgramType, DestinationProgramType>(this.sourceProgramType, this.destinationProgramType, compilerStack);
    }
}
