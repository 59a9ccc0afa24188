/*
 * Yields the largest of arity consecutive arguments starting at argStart.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Element;

public class Max
    extends SimpleTimeFunction
{
    @Element(name = "arity")
	public final int arity;
	
        public Max(@Element(name = "arity") int arity){
            this.arity = arity;
        }
        
	@Override
	public int argumentArity() {
		return arity;
	}
	
	@Override
	long apply(long[] arguments, int argStart) {
		// Example: argStart 2 and arity 3 scan indices 2, 3 and 4.
		final int argEnd = argStart + arity;
		// The search starts at minus infinity, so arity 0 returns TimeConstants.MIN_VALUE.
		long max = TimeConstants.MIN_VALUE;
		for (int index = argStart; index < argEnd; index++) {
			final long current = arguments[index];
			if (max < current) {
				max = current;
			}
		}
		return max;
	}
	
}
