/*
 * Runs several time functions side by side on consecutive slices of one argument array and writes
 * their results into consecutive slices of one result array. The constructor precomputes each
 * sub-function's argument and result offsets, and apply uses them to call every sub-function.
 * Simple XML serialization goes through the temporary getSubFunctions list: persist fills it
 * before writing, complete clears it afterwards, and resolve replaces each instance that is read
 * with one built by the public constructor.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;
import org.simpleframework.xml.core.Resolve;

/**
 * Composes {@link #subFunctions} in parallel.
 * Given a function list <code>F<sub>1</sub>,&hellip;,F<sub>k</sub></code>,
 * this function computes
 * <code>F(t<sub>1</sub>,&hellip;,t<sub>n</sub>)= F<sub>1</sub>(t<sub>i<sub>1</sub></sub>,&hellip;), &hellip;, F<sub>k</sub>(&hellip;,t<sub>i<sub>m</sub></sub>,&hellip;))</code>.
 */
public class ParallelCompositeTimeFunction extends TimeFunction {
    /**
     * Sub-functions in slice order; the array passed to the constructor is stored as given.
     */
    protected final TimeFunction[] subFunctions;
    final int arity;
    final int resultArity;
    /**
     * argStarts[i] and resultStarts[i] are the offsets of sub-function i, counted from argStart
     * and resultStart.
     */
    final int[] argStarts;
    final int[] resultStarts;

    /**
     * Serialized form of the sub-functions; each concrete type maps to its own XML entry name, so
     * the list can hold mixed types.
     */
    @SuppressWarnings("rawtypes")
	@ElementListUnion({
			@ElementList(entry = "unity", type = UnityTimeFunction.class, required = false, inline = true),
			@ElementList(entry = "identity", type = IdentityTimeFunction.class, required = false, inline = true),
            @ElementList(entry = "const", type = ConstantTimeFunction.class, required = false, inline = true),
            @ElementList(entry = "add", type = AddDuration.class, required = false, inline = true),
            @ElementList(entry = "min", type = Min.class, required = false, inline = true),
            @ElementList(entry = "max", type = Max.class, required = false, inline = true),
            @ElementList(entry = "map", type = MapTimeFunction.class, required = false, inline = true),
            @ElementList(entry = "all", type = ParallelCompositeTimeFunction.class, required = false, inline = true),
            @ElementList(entry = "compose", type = SequencialCompositeTimeFunction.class, required = false, inline = true) })
	ArrayList<TimeFunction> getSubFunctions = new ArrayList<>();
    
    @SuppressWarnings("rawtypes")
	@Persist
    protected void persist() {
    	// A non-empty array is copied into a mutable list for writing.
    	if (subFunctions.length > 0) {
    		this.getSubFunctions = new ArrayList(Arrays.asList(subFunctions));
    	} else {
    		// an empty sub-function list is written as a unity entry followed by null
    		this.getSubFunctions = new ArrayList();
    		this.getSubFunctions.add(UnityTimeFunction.instance);
    		this.getSubFunctions.add(null);
    	}
    }
    
    @Complete
    protected void complete() {
    	// Drops the temporary list once writing has finished; apply and both arities depend only
    	// on the arrays.
    	this.getSubFunctions = null;
    }
    
    @Resolve
    protected ParallelCompositeTimeFunction resolve() {
    	TimeFunction[] subfunctions = getSubFunctions.toArray(new TimeFunction[getSubFunctions.size()]);
    	// A list that holds only the unity instance, compared by reference, is read back as an
    	// empty composite, which answers the way persist writes the empty case.
    	if (subfunctions.length == 1 && subfunctions[0] == UnityTimeFunction.instance) {
    		return new ParallelCompositeTimeFunction(new TimeFunction[0]);
    	} else {
    		return new ParallelCompositeTimeFunction(subfunctions);
    	}
    }
    
    /**
     * Leaves every array null, so apply and persist cannot work on such an instance; resolve
     * builds a usable replacement from getSubFunctions.
     */
    private ParallelCompositeTimeFunction() {
    	this.arity = 0;
    	this.resultArity = 0;
    	this.subFunctions = null;
    	this.argStarts = null;
    	this.resultStarts = null;
    }
    
    public ParallelCompositeTimeFunction(TimeFunction... subFunctions) {
        int argumentArity = 0;
        int resultArity = 0;
        int[] argumentStarts = new int[subFunctions.length];
        int[] resultStarts = new int[subFunctions.length];
        // Offsets are running sums. Example: an AddDuration (1 argument, 1 result) followed by a
        // MapTimeFunction with arity 3 and a two-entry mapping gives argStarts {0, 1}, arity 4,
        // resultStarts {0, 1} and resultArity 3.
        for (int i = 0; i < subFunctions.length; i++) {
            argumentStarts[i] = argumentArity;
            argumentArity += subFunctions[i].argumentArity();
            resultStarts[i] = resultArity;
            resultArity += subFunctions[i].resultArity();
        }
        this.arity = argumentArity;
        this.resultArity = resultArity;
        this.subFunctions = subFunctions;
        this.argStarts = argumentStarts;
        this.resultStarts = resultStarts;
    }

    @Override
    public void apply(long[] arguments, int argStart, long[] results, int resultStart) {
        assert argStart >= 0;
        assert resultStart >= 0;
        assert arguments.length >= argStart + argumentArity();
        assert results.length >= resultStart + resultArity();
        // Each sub-function gets its shifted offsets; with no sub-functions nothing is written.
        for (int i = 0; i < subFunctions.length; i++) {
            subFunctions[i].apply(
                arguments, argStart + argStarts[i], results,
                resultStart + resultStarts[i]);
        }
    }

    @Override
    public final int argumentArity() {
        return this.arity;
    }

    @Override
    public final int resultArity() {
        return this.resultArity;
    }

}
