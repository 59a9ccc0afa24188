/*
 * Per-minute segment statistics event with the last average speed and vehicle count for one x-way,
 * segment and direction. Its attributes are those of SegmentStats without the accident flag.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.statistic.segment-stats-phase-II")
public class SegmentStatsPhaseII extends DuraMinuteEvent {
	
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
	
	public SegmentStatsPhaseII(
			long time,
			long xway,
			long seg,
			long dir,
			long lastAverageSpeed,
			long carCount
			) {
		
		super(time);
		
		this.xway = xway;
		this.seg = seg;
		this.dir = dir;
		this.lastAverageSpeed = lastAverageSpeed;
		// The carCount argument is stored under the vehicle-count attribute.
		this.vehicleCount = carCount;
		
	}
	
	/**
	 * Sets -1 in every field, and minute is -1 from the superclass.
	 */
	@DuraConstructor
	public SegmentStatsPhaseII() {
		this.xway = -1;
		this.seg = -1;
		this.dir = -1;
		this.lastAverageSpeed = -1;
		this.vehicleCount = -1;
	}

}
