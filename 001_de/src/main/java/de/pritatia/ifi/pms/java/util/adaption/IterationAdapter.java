/*
 * An iterable whose iterators convert each source element with this object's adapt. iterator()
 * hands a new source iterator and this object to IteratorAdapterImpl, so each call starts a fresh,
 * lazily converted pass over the source.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractIterable;
import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

public abstract class IterationAdapter<SourceType, IterationType> extends AbstractIterable<IterationType> implements Adapter<SourceType, IterationType>
{

	private final Iterable<? extends SourceType> source;

	public IterationAdapter(Iterable<? extends SourceType> source)
	{
		this.source = source;
	}

	public IterationAdapter(SourceType[] source){
		// The array is wrapped in FixedArray so that it can be iterated like any other source.
		this.source = new FixedArray<>(false, source);
	}

	@Override
	public abstract IterationType adapt(SourceType source);

	@Override
	public FixedIterator<IterationType> iterator()
	{
		return new IteratorAdapterImpl<SourceType, IterationType>(this.source.iterator(), this);
	}

}
