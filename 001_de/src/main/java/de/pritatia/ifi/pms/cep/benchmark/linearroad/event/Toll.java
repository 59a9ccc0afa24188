/*
 * Toll event for one x-way, segment and direction at a minute boundary, carrying the last average
 * speed and the toll amount.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.toll.toll")
public class Toll extends DuraMinuteEvent {
	
	@DuraAttribute(name = "x-way")
	public final long xway;
	@DuraAttribute(name = "seg")
	public final long seg;
	@DuraAttribute(name = "dir")
	public final long dir;
	@DuraAttribute(name = "last-average-speed")
	public final long lastAverageSpeed;
	@DuraAttribute(name = "amount")
	public final long amount;
	@DuraAttribute(name = "case")
	public final long _case;
	
	public Toll(
			long time,
			long xway,
			long seg,
			long dir,
			long lastAverageSpeed,
			long amount) {
		
		// Minute becomes the next whole-minute boundary after time.
		super(time);
		
		this.xway = xway;
		this.seg = seg;
		this.dir = dir;
		this.lastAverageSpeed = lastAverageSpeed;
		this.amount = amount;
		// No constructor takes a case value, so case is -1 in every Toll built here.
		this._case = -1;
		
	}
	
	// For Deserialization
	@DuraConstructor
	public Toll() {
		// All attributes get -1, and minute is -1 via the superclass.
		this.xway = -1;
		this.seg = -1;
		this.dir = -1;
		this.lastAverageSpeed = -1;
		this.amount = -1;
		this._case = -1;
	}
	
}
