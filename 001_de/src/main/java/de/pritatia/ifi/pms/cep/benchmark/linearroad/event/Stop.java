/*
 * Stopped-vehicle event recording a vehicle's x-way, lane, position and direction at a minute
 * boundary, with the segment derived from the position.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;

@DuraEvent(name = "benchmark.linearroad.accident.stop")
public class Stop extends DuraMinuteEvent {
	
	@DuraAttribute(name = "vid")
	public final long vid;
	
	@DuraAttribute(name = "x-way")
	public final long xway;
	
	@DuraAttribute(name = "lane")
	public final long lane;
	
	@DuraAttribute(name = "seg")
	public final long seg;
	
	@DuraAttribute(name = "pos")
	public final long pos;
	
	@DuraAttribute(name = "dir")
	public final long dir;
	
	public Stop(
			long time,
			long vid,
			long xway,
			long lane,
			long pos,
			long dir

			) {
		
		super(time);
		
		this.vid = vid;
		this.xway = xway;
		this.lane = lane;
		this.dir = dir;
		// Segments are 5280 long and numbered from 1: pos 0 to 5279 gives seg 1, and pos 10560
		// gives seg 3.
		this.seg = pos / 5280 + 1;
		this.pos = pos;
		
	}
	
	@DuraConstructor
	public Stop() {
		// Every field is -1, as is minute.
		this.vid = -1;
		this.xway = -1;
		this.lane = -1;
		this.dir = -1;
		this.seg = -1;
		this.pos = -1;
	}

}
