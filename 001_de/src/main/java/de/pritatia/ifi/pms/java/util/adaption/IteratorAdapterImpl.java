/*
 * A concrete FixedIteratorAdapter that converts each element fetched from the source iterator with
 * a separately supplied Adapter. IterationAdapter uses it and passes itself as that Adapter.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import java.util.Iterator;

public class IteratorAdapterImpl<SourceType, IterationType> extends FixedIteratorAdapter<SourceType, IterationType>
{
	private final Adapter<SourceType, IterationType> adapter;

	public IteratorAdapterImpl(Iterator<? extends SourceType> sourceIterator, Adapter<SourceType, IterationType> adapter)
	{
		super(sourceIterator);
		this.adapter = adapter;
	}

	@Override
	public final IterationType adapt(SourceType source)
	{
		return this.adapter.adapt(source);
	}
}
