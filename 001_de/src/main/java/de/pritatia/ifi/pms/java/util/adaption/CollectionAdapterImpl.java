/*
 * A concrete CollectionAdapter that passes each conversion to an Adapter given at construction. It
 * accepts an iterable with a stated element count, a java.util collection, or a project
 * collection.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

import java.util.Collection;

public class CollectionAdapterImpl<SourceType, IterationType> extends CollectionAdapter<SourceType, IterationType>
{
	private final Adapter<SourceType, IterationType> adapter;

	public CollectionAdapterImpl(Iterable<? extends SourceType> source, int elementCount, Adapter<SourceType, IterationType> adapter)
	{
		super(source, elementCount);
		this.adapter = adapter;
	}

	public CollectionAdapterImpl(Collection<? extends SourceType> c, Adapter<SourceType, IterationType> adapter)
	{
		// The java.util collection is wrapped and handed to the project-collection constructor, so
		// elementCount comes from the wrapper's size at this moment.
		this(new FromJavaCollectionWrapper(c), adapter);
	}

	public CollectionAdapterImpl(de.pritatia.ifi.pms.java.util.collection.Collection<? extends SourceType> c, Adapter<SourceType, IterationType> adapter)
	{
		super(c);
		this.adapter = adapter;
	}

	@Override
	public IterationType adapt(SourceType source)
	{
			return this.adapter.adapt(source);
	}
}
