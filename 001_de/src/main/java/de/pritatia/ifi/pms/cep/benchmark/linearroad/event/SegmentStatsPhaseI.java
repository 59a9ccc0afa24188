/*
 * Per-minute segment statistics event holding the average speed and vehicle count for one x-way,
 * segment and direction. Unlike SegmentStats, it has no accident flag, and its speed attribute is
 * named average-speed rather than last-average-speed.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.statistic.segment-stats-phase-I")
public class SegmentStatsPhaseI extends DuraMinuteEvent {

	@DuraAttribute(name = "x-way")
	public final long xway;
	@DuraAttribute(name = "seg")
	public final long seg;
	@DuraAttribute(name = "dir")
	public final long dir;
	@DuraAttribute(name = "average-speed")
	public final long averageSpeed;
	@DuraAttribute(name = "vehicle-count")
	public final long vehicleCount;
	
	public SegmentStatsPhaseI(
			long time,
			long xway,
			long seg,
			long dir,
			long averageSpeed,
			long vehicleCount
			) {
		
		// Minute becomes the next whole-minute boundary after time.
		super(time);
		
		this.xway = xway;
		this.seg = seg;
		this.dir = dir;
		this.averageSpeed = averageSpeed;
		this.vehicleCount = vehicleCount;
		
	}
	
	/**
	 * Placeholder -1 in every field, for the annotated no-argument constructor.
	 */
	@DuraConstructor
	public SegmentStatsPhaseI() {
		this.xway = -1;
		this.seg = -1;
		this.dir = -1;
		this.averageSpeed = -1;
		this.vehicleCount = -1;
	}

}
