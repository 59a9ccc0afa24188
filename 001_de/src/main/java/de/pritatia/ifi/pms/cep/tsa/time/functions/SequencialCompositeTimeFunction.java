/*
 * Chains two time functions: apply runs firstFunction on the input slice into a fresh intermediate
 * array, and secondFunction reads that array to write the final results. The public constructor
 * takes the second function before the first and rejects pairs where the first function's result
 * arity differs from the second function's argument arity. For XML, each function is wrapped in a
 * one-element parallel composite and unwrapped again by the private constructor.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Element;

/**
 * Defines a sequential composition.
 */
public class SequencialCompositeTimeFunction
    extends TimeFunction
{
    public final TimeFunction firstFunction;
    public final TimeFunction secondFunction;
    
    @Element(name = "first")
    ParallelCompositeTimeFunction getFirstFunction() {
    	return new ParallelCompositeTimeFunction(this.firstFunction);
    }
    
    @Element(name = "second")
    ParallelCompositeTimeFunction getSecondFunction() {
    	return new ParallelCompositeTimeFunction(this.secondFunction);
    }
        
    /**
     * The argument order (second, first) follows the reading second(first(x)).
     */
    public SequencialCompositeTimeFunction(TimeFunction secondFunction, TimeFunction firstFunction)
    {
        this.firstFunction = firstFunction;
        this.secondFunction = secondFunction;
        // Example: a MapTimeFunction with arity 2 and mapping {1, 0} has result arity 2, so it can
        // feed a Max with arity 2 but not a Min with arity 3.
        if (this.firstFunction.resultArity() != this.secondFunction
            .argumentArity())
            throw new IllegalArgumentException(
                "Incompatible Functions");
    }
    
    /**
     * Takes each function from index 0 of its wrapper, so indexing fails if a wrapper holds no
     * sub-function.
     */
    private SequencialCompositeTimeFunction(@Element(name = "second") ParallelCompositeTimeFunction secondFunction, @Element(name = "first") ParallelCompositeTimeFunction firstFunction) {
    	this(secondFunction.subFunctions[0], firstFunction.subFunctions[0]);
	}

    @Override
    public void apply(long[] arguments, int argStart, long[] results, int resultStart) {
        assert argStart >= 0;
        assert resultStart >= 0;
        assert arguments.length >= argStart + argumentArity();
        assert results.length >= resultStart + resultArity();
        // A new array is made on each call, sized to the first function's results, so the second
        // function always reads from offset 0.
        long[] intermediateResult = new long[firstFunction.resultArity()];
        firstFunction.apply(
            arguments, argStart, intermediateResult, 0);
        secondFunction.apply(
            intermediateResult, 0, results, resultStart);
    }

    @Override
    public final int argumentArity() {
        // The arity comes from the outer ends of the chain: the inputs of the first function and
        // the outputs of the second.
        return this.firstFunction.argumentArity();
    }

    @Override
    public final int resultArity() {
        return this.secondFunction.resultArity();
    }
    
}
