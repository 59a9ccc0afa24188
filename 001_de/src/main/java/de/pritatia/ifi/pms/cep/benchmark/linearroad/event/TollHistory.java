/*
 * Record of a vehicle id, day, x-way and amount. It extends DuraBaseEvent directly, so it has no
 * minute attribute.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.history.toll-history")
public class TollHistory extends DuraBaseEvent {

	@DuraAttribute(name = "vid")
	public final long vid;
	@DuraAttribute(name = "day")
	public final long day;
	@DuraAttribute(name = "x-way")
	public final long xway;
	@DuraAttribute(name = "amount")
	public final long amount;
	
	public TollHistory(
			long vid,
			long day,
			long xway,
			long amount) {
		
		// Both base-event time values are fixed at 0, since no time is passed in.
		super(0L, 0L);
		
		this.vid = vid;
		this.day = day;
		this.xway = xway;
		this.amount = amount;
		
	}
	
	@DuraConstructor
	public TollHistory() {
		// Placeholder -1 in every field.
		this.vid = -1;
		this.day = -1;
		this.xway = -1;
		this.amount = -1;
	}

}
