/*
 * Notification of a toll amount for one vehicle, stamped with the minute boundary after its time.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.toll.toll-notification")
public class TollNotification extends DuraMinuteEvent {
	
	@DuraAttribute(name = "vid")
	public final long vid;
	@DuraAttribute(name = "amount")
	public final long amount;
	
	public TollNotification(
			long time,
			long vid,
			long amount
			) {
		
		// Minute becomes the next boundary: time 59999 gives 60000, and time 60000 gives 120000.
		super(time);
		
		this.vid = vid;
		this.amount = amount;
		
	}
	
	@DuraConstructor
	public TollNotification() {
		// Placeholder -1 in both fields.
		this.vid = -1;
		this.amount = -1;
	}

}
