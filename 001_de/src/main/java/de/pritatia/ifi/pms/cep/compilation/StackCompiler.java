package de.pritatia.ifi.pms.cep.compilation;

import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aggregates a stack of {@link Compiler}s and uses array position number as implicit order.
 *
 * @param <SourceProgramType> Type of the source program.
 * @param <DestinationProgramType> Type of the destination program.
 */
public class StackCompiler<SourceProgramType, DestinationProgramType> extends Compiler<SourceProgramType, DestinationProgramType> {

    /**
     * The stack is copied on construction, so later changes to the caller's array affect neither
     * the type checks nor compile.
     */
    protected final Compiler<?, ?>[] compilerStack;

    public StackCompiler(Class<SourceProgramType> sourceProgramType,
            Class<DestinationProgramType> destinationProgramType, Compiler<?, ?>... compilerStack) {
        super(sourceProgramType, destinationProgramType);
        this.compilerStack = Arrays.clone(compilerStack);

        // Assert the types of source and destination program are consistent.
        if (compilerStack.length <= 0) {
            // With no compilers, compile returns its input unchanged, so the source type itself
            // must be assignable to the destination type.
            if (!destinationProgramType.isAssignableFrom(sourceProgramType))
                throw new IllegalArgumentException("Empty compiler stack, but source type does not correspond to destination type.");
        } else {
            if (!this.compilerStack[0].sourceProgramType.isAssignableFrom(sourceProgramType))
                throw new IllegalArgumentException("First compiler has invalid source type.");
            if (!this.destinationProgramType.isAssignableFrom(this.compilerStack[this.compilerStack.length-1].destinationProgramType))
                throw new IllegalArgumentException("Last compiler has invalid destination type.");

            // Every compiler must accept what the one before it produces. For example, String to
            // Object passes, while Object to String is rejected.
            for (int compiler = 1; compiler < this.compilerStack.length; ++compiler) {
                if (!this.compilerStack[compiler].sourceProgramType.isAssignableFrom(this.compilerStack[compiler-1].destinationProgramType))
                    throw new IllegalArgumentException("Destination type of compiler " + (compiler-1) + "does not correspond to source type of compiler " + compiler +".");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public DestinationProgramType compile(SourceProgramType sourceProgram) {
        Object destinationProgram = sourceProgram; // We don't know the type yet; it may be ANY.
        // Invoke all compilers in the stack.
        for (int compiler = 0; compiler < compilerStack.length; ++compiler) {
            // The unchecked cast is backed by the type chain checked in the constructor; each
            // compiler's output becomes the input of the next.
            destinationProgram = ((Compiler<Object, Object>)compilerStack[compiler]).compile(destinationProgram);
        }

        // getClass fails with NullPointerException if a compiler returns null, but only when
        // assertions are enabled.
        assert destinationProgramType.isAssignableFrom(destinationProgram.getClass());
        return (DestinationProgramType)destinationProgram;
    }

    // Code for enabling logging.
    protected static final Logger logger = LoggerFactory.getLogger(StackCompiler.class);
    @Override protected Logger logger() { return logger; }
}
