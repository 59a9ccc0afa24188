/*
 * Event base that stamps each event with the whole-minute boundary after its time, in
 * milliseconds.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.TimeInterval;

/**
 * Minute-Event
 *
 */
public class DuraMinuteEvent extends DuraBaseEvent {
	
	@DuraAttribute(name="minute")
	public final long minute;

	public DuraMinuteEvent(long time) {
		super(time, time);
		// Rounds up even when the time is exact: time 10000 gives 60000, and time 60000 gives
		// 120000.
		this.minute = (time / 60000 + 1) * 60000;
	}
	
	public DuraMinuteEvent(TimeInterval receptionTime) {
		super(receptionTime);
		this.minute = (receptionTime.begin / 60000 + 1) * 60000;
	}
	
	public DuraMinuteEvent() {
		this.minute = -1L;
	}
	
	public int getMinuteNumber() {
		return (int)this.minute / 60000 + 1;
	}

}
