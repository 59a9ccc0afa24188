package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraType;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.TimeInterval;

/**
 * Base of all Dura events: every event carries its reception time.
 */
public class DuraBaseEvent implements DuraType {
	
	/**
	 * This name is the prefix of the nested attribute paths, as in "reception-time.begin".
	 */
	@DuraAttribute(name="reception-time")
	public final TimeInterval receptionTime;
	
	public DuraBaseEvent(long begin, long end) {
		this(new TimeInterval(begin, end));
	}
	
	/**
	 * The interval is kept as given; the default constructor below starts it as unset.
	 */
	public DuraBaseEvent(TimeInterval receptionTime) {
		this.receptionTime = receptionTime;
	}
	
	/**
	 * Deserialization default; the interval is unset (-1 to -1) until filled in.
	 */
	public DuraBaseEvent() {
		this.receptionTime = new TimeInterval();
	}

}
