/*
 * Presents a source collection as a fixed collection of converted elements. size reports the
 * stored elementCount without reading the source. The iterator wraps a new source iterator in a
 * FixedIteratorAdapter that calls adapt on each element as it is fetched, so elements are
 * converted again on every pass and nothing converted is stored.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FiniteIteratorWrapper;

public abstract class CollectionAdapter<SourceType, DestinationType> extends AbstractFixedCollection<DestinationType> implements Adapter<SourceType, DestinationType>
{

	protected final int elementCount;
	protected final Collection<? extends SourceType> source;

	public CollectionAdapter(Iterable<? extends SourceType> source, final int elementCount)
	{
		this.elementCount = elementCount;
		// A plain iterable has no size of its own, so the count given by the caller serves as the
		// size and is also passed to FiniteIteratorWrapper with each new source iterator.
		this.source = new AbstractFixedCollection<SourceType>()
		{
			@Override
			public FixedIterator<SourceType> iterator()
			{
				return new FiniteIteratorWrapper<SourceType>(source.iterator(), elementCount);
			}

			@Override
			public int size()
			{
				return elementCount;
			}
		};
	}

	public CollectionAdapter(Collection<? extends SourceType> c)
	{
		// The count is read once at construction; later changes to the collection's size are not
		// reflected by size().
		this.elementCount = c.size();
		this.source = c;
	}

	@Override
	public abstract DestinationType adapt(SourceType source);

	@Override
	public FixedIterator<DestinationType> iterator()
	{
		return new FixedIteratorAdapter<SourceType, DestinationType>(source.iterator())
		{

			@Override
			public DestinationType adapt(SourceType source)
			{
				// This call must be qualified: an unqualified adapt would call the anonymous
				// class's own method and recurse forever.
				return CollectionAdapter.this.adapt(source);
			}
		};
	}

	@Override
	public int size()
	{
		return this.elementCount;
	}
}
