package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.TimeInterval;

@DuraEvent(name = "benchmark.linearroad.rawconversion.position-report")
public class PositionReport extends DuraMinuteEvent {
	
	@DuraAttribute(name="vid")
	public final long vid;
	@DuraAttribute(name="speed")
	public final long speed;
	@DuraAttribute(name="x-way")
	public final long xway;
	@DuraAttribute(name="lane")
	public final long lane;
	@DuraAttribute(name="seg")
	public final long seg;
	@DuraAttribute(name="pos")
	public final long pos;
	@DuraAttribute(name="dir")
	public final long dir;
	
	/**
	 * Use this constructor if you want the segment to be computed by the event.
	 */
	public PositionReport(
			long time,
			long vid,
			long speed,
			long xway,
			long lane,
			long pos,
			long dir) {
		
		super(time);
		
		this.vid = vid;
		this.speed = speed;
		this.xway = xway;
		this.lane = lane;
		this.dir = dir;
		// Segments are 5280 units long and numbered from 1: pos 50 gives seg 1, pos 5280 gives seg
		// 2.
		this.seg = pos / 5280 + 1;
		this.pos = pos;
		
	}
	
	/**
	 * Takes the segment as given instead of computing it from the position.
	 */
	private PositionReport(
			TimeInterval receptionTime,
			long vid,
			long speed,
			long xway,
			long lane,
			long seg,
			long pos,
			long dir) {
		
		// Uses the given reception interval directly, so minute is derived from its begin.
		super(receptionTime);
		
		this.vid = vid;
		this.speed = speed;
		this.xway = xway;
		this.lane = lane;
		this.dir = dir;
		this.seg = seg;
		this.pos = pos;
		
	}
	
	/**
	 * For deserialization
	 */
	@DuraConstructor
	public PositionReport() {
		// -1 marks every attribute as unset until deserialization fills it in.
		this.vid = -1;
		this.speed = -1;
		this.xway = -1;
		this.lane = -1;
		this.dir = -1;
		this.seg = -1;
		this.pos = -1;
	}
	
	/**
	 * Creates a report for the given segment; the position is derived from the segment.
	 */
	public static PositionReport withSegment(
			long time,
			long vid,
			long speed,
			long xway,
			long lane,
			long seg,
			long dir
			) {
		
		// Places the position at the middle of the segment: seg 2 gives pos 7920. Computing seg
		// from that pos with the public constructor yields 2 as well, so both use the same
		// 1-based numbering.
		return new PositionReport(
				new TimeInterval(time, time), vid, speed, xway, lane, seg, (seg - 1) * 5280 + 2640, dir
				);
		
	}

}
