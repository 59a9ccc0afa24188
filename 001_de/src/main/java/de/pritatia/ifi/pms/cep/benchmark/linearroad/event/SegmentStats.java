/*
 * Per-minute statistics event for one x-way, segment and direction. It carries the last average
 * speed, the vehicle count and an accident-vicinity flag under the attribute names in the
 * annotations.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.statistic.segment-stats")
public class SegmentStats extends DuraMinuteEvent {
	
	@DuraAttribute(name = "x-way")
	public final long xway;
	@DuraAttribute(name = "seg")
	public final long seg;
	@DuraAttribute(name = "dir")
	public final long dir;
	@DuraAttribute(name = "last-average-speed")
	public final long lastAverageSpeed;
	@DuraAttribute(name = "vehicle-count")
	public final long vehicleCount;
	@DuraAttribute(name = "in-accident-vicinity")
	public final boolean accident;
	
	public SegmentStats(
			long time,
			long xway,
			long seg,
			long dir,
			long lastAverageSpeed,
			long vehicleCount,
			boolean accident
			) {
		
		// Sets minute to the boundary after time, so 70000 gives 120000.
		super(time);
		
		this.xway = xway;
		this.seg = seg;
		this.dir = dir;
		this.lastAverageSpeed = lastAverageSpeed;
		this.vehicleCount = vehicleCount;
		this.accident = accident;
		
	}
	
	/**
	 * Fills every field with -1 and the flag with false, and minute is -1 from the superclass.
	 */
	@DuraConstructor
	public SegmentStats() {
		this.xway = -1;
		this.seg = -1;
		this.dir = -1;
		this.lastAverageSpeed = -1;
		this.vehicleCount = -1;
		this.accident = false;
	}

}
