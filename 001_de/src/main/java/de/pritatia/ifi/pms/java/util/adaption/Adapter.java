/*
 * Declares a one-way conversion from a source value to a destination value.
 */
package de.pritatia.ifi.pms.java.util.adaption;

public interface Adapter<SourceType, DestinationType>
{
	public abstract DestinationType adapt(SourceType source);
	
}
