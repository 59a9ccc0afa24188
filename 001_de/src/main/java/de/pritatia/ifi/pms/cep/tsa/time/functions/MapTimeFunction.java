/*
 * Copies selected arguments into the results, reordering, repeating or dropping them as the
 * mapping says.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;

/**
 * Maps each argument selected by {@link #mapping} to one argument of the
 * same arity as the result arity.
 */
public class MapTimeFunction extends TimeFunction
{
    /**
     * Number of arguments read. It may differ from the mapping length, so some arguments can go
     * unused.
     */
    @Element(name = "arity")
	final int arity;
	@ElementArray(name = "mapping")
	final int[] mapping;
	
	public MapTimeFunction(@Element(name = "arity") int argumentArity, @ElementArray(name = "mapping") int[] mapping) {
		this.arity = argumentArity;
		this.mapping = mapping;
		// Every index must lie in [0, arity); the first one outside that range raises an
		// IllegalArgumentException. The mapping array is stored as given.
		for (int j = 0; j < mapping.length; j++) {
			if (mapping[j] < 0) {
				throw new IllegalArgumentException("Illegal mapping: mapping " + mapping[j] + "is smaller than 0.");
			}
			if (mapping[j] >= argumentArity) {
				throw new IllegalArgumentException("Illegal mapping: mapping " + mapping[j] + "is greater than the argument arity " + argumentArity);
			}
		}
	}
	
	@Override
	public void apply(long[] arguments, int argStart, long[] results, int resultStart) {
		assert argStart >= 0;
		assert resultStart >= 0;
		assert arguments.length >= argStart + argumentArity();
		assert results.length >= resultStart + resultArity();
		// Example: arity 3 and mapping {2, 0, 2} write arguments[argStart+2], arguments[argStart]
		// and arguments[argStart+2] into three consecutive result slots.
		for (int j = 0; j < mapping.length; j++) {
			assert mapping[j] >= 0;
			assert mapping[j] + argStart <= arguments.length;
			results[j + resultStart] = arguments[mapping[j] + argStart];
		}
	}
	
	@Override
	public final int argumentArity() {
		return arity;
	}

	@Override
	public final int resultArity() {
		return mapping.length;
	}	
	
}
