/*
 * Turns an iterator of source values into a FixedIterator of converted ones. hasNext forwards to
 * the source, and next converts each value through adapt when it is fetched; both are final, so
 * subclasses supply only adapt.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

import java.util.Iterator;

public abstract class FixedIteratorAdapter<SourceType, IterationType> extends AbstractFixedIterator<IterationType> implements Adapter<SourceType, IterationType>
{
	private final Iterator<? extends SourceType> sourceIterator;

	public FixedIteratorAdapter(Iterator<? extends SourceType> sourceIterator)
	{
		this.sourceIterator = sourceIterator;
	}

	@Override
	public final boolean hasNext()
	{
		return this.sourceIterator.hasNext();
	}

	@Override
	public final IterationType next()
	{
		return this.adapt(this.sourceIterator.next());
	}

	@Override
	public abstract IterationType adapt(SourceType source);
}
