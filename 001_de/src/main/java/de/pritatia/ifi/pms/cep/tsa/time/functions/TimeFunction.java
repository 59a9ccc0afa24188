/*
 * Abstract base for functions that read a block of long values from one array and write a block of
 * results into another. The argument and result arities tell callers how many slots each block
 * spans. serialize and toString wrap the function as the only child of a
 * ParallelCompositeTimeFunction and write it with a Simple XML Persister. deserialize reads such a
 * composite back and returns its first sub-function, so the wrap and unwrap steps must stay in
 * step. main assembles sample composites and writes and reads one back.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.java.util.string.StringBuilder;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "time_function")
public abstract class TimeFunction {

	/**
	 * Reads argumentArity() values starting at argStart and writes resultArity() values starting
	 * at resultStart, as the assertions in UnityTimeFunction check.
	 */
	public abstract void apply(long[] arguments, int argStart, long[] results, int resultStart);
	
	public abstract int argumentArity();
	
	public abstract int resultArity();
	
	public String serialize() {
		final Persister persister = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		final StringBuilder sb = new StringBuilder();
		try {
			// The composite is the XML root, which is why deserialize takes subFunctions[0] from
			// what it reads.
			persister.write(new ParallelCompositeTimeFunction(this), sb);
		} catch (Exception e) {
			// Persister throws checked exceptions; rethrowing them unchecked keeps serialize free
			// of a throws clause.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
	
	public static TimeFunction deserialize(final String timeFunction) {
		final Persister persister = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		try {
			// Any sub-functions after the first in the input are dropped.
			return persister.read(ParallelCompositeTimeFunction.class, timeFunction).subFunctions[0];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String toString() {
		// Uses the Persister default format rather than SERIALIZATION_FORMAT, so this text can
		// differ from serialize().
		final Persister persister = new Persister();
		final StringBuilder sb = new StringBuilder();
		try {
			persister.write( new ParallelCompositeTimeFunction(this), sb);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
	
	public static void main(String[] args) {
		final TimeFunction add1 = new AddDuration(1000);
		final TimeFunction min = new Min(2);
		final TimeFunction id = IdentityTimeFunction.instance;
		final TimeFunction max = new Max(3);
	
		final TimeFunction p1 = new ParallelCompositeTimeFunction(add1, min, id);
		final TimeFunction s1 = new SequencialCompositeTimeFunction(max, p1);
		final TimeFunction s2 = new MapTimeFunction(1, new int[] {0, 0});
		final TimeFunction x1 = new SequencialCompositeTimeFunction(s2, s1);
		
		// f1, a composite with no sub-functions, is the value written and read back below.
		final TimeFunction f1 = new ParallelCompositeTimeFunction();
	
		final TimeFunction f = f1;
		Serializer serializer = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		final StringBuilder sb = new StringBuilder();
		try {
			serializer.write(f, sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String serializedFunction = sb.toString();
		System.out.println(serializedFunction);
		try {
			// Reads with the runtime class of f, then blocks on console input until a key arrives
			// before exiting.
			final TimeFunction deserializedTimeFunction = serializer.read(f.getClass(), serializedFunction);
			System.in.read();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
