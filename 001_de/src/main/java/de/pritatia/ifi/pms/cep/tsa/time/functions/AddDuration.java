/*
 * Shifts its single argument by a fixed duration, which is kept in the XML attribute duration.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Attribute;

public class AddDuration extends SimpleTimeFunction {
	@Attribute(name = "duration")
	public final long duration;
        
        public AddDuration(@Attribute(name = "duration") long duration){
            this.duration = duration;
        }
	
	@Override
	long apply(long[] arguments, int argStart) {
		// Plain long addition, so a sum beyond the long range wraps around.
		return arguments[argStart] + duration;
	}

	@Override
	public int argumentArity() {
		return 1;
	}
}
