/*
 * Converts a whole array element by element. adapt allocates a destination array of the configured
 * element type with the source's length, then fills each slot by calling the subclass's map on the
 * source element at the same index.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.util.collection.array.Arrays;

public abstract class ArrayAdaptor<SourceType, DestinationType> implements Adapter<SourceType[], DestinationType[]>
{

	protected final Class<DestinationType> destinationType;

	public ArrayAdaptor(Class<DestinationType> destinationType)
	{
		this.destinationType = destinationType;
	}

	@Override
	public DestinationType[] adapt(SourceType[] source)
	{
		// An empty source gives an empty destination array.
		DestinationType[] destination = Arrays.getArray(this.destinationType, source.length);
		for (int i = 0; i < destination.length; i++)
		{
			destination[i] = this.map(source[i]);
		}
		return destination;
	}

	public abstract DestinationType map(SourceType source);
}
