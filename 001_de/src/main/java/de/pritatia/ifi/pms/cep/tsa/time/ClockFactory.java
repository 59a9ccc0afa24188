/*
 * Abstract factory for Clock objects, mapped to the XML element clock.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import org.simpleframework.xml.Root;

@Root(name="clock")
public abstract class ClockFactory{


	public abstract Clock make();
}
