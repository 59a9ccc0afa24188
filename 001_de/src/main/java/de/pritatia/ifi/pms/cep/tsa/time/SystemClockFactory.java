/*
 * Shared single factory; each call to make returns a new SystemClock.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

public class SystemClockFactory
	extends ClockFactory{

	public static final SystemClockFactory instance = new SystemClockFactory();

	private SystemClockFactory(){}

	
	@Override
	public Clock make(){
		return new SystemClock();
	}
}
