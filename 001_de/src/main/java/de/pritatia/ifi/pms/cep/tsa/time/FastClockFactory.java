/*
 * Builds a FastClock around the clock made by the nested factory, which is read from the required
 * XML element clock.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import org.simpleframework.xml.Element;

public class FastClockFactory
	extends ClockFactory{

	@Element(name="clock",required=true)
	public final ClockFactory clock;


	public FastClockFactory(@Element(name="clock",required=true) ClockFactory clock){
		this.clock = clock;
	}


	@Override
	public Clock make(){
		return new FastClock(clock.make());
	}

}
