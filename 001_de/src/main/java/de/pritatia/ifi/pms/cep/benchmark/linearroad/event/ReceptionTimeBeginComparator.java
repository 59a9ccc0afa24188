/*
 * Orders events by reception-time begin, earliest first, using Long.compareTo rather than
 * subtraction, which could overflow.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import java.util.Comparator;

public class ReceptionTimeBeginComparator implements Comparator<DuraBaseEvent> {

	@Override
	public int compare(DuraBaseEvent o1, DuraBaseEvent o2) {
		return Long.valueOf(o1.receptionTime.begin).compareTo(Long.valueOf(o2.receptionTime.begin));
	}

}
