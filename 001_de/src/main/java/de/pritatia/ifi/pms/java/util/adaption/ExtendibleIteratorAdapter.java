/*
 * Presents an ExtendibleIterator of source values as one of converted values. Reads pass through
 * adapt, while insert and replace first convert the new value back with inverseAdapt and then act
 * on the source iterator, so subclasses must supply both directions. remove is forwarded
 * unchanged, and hasNext and next are final, so traversal always mirrors the source.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorExtendibleWrapper;

import java.util.Collection;

public abstract class ExtendibleIteratorAdapter<SourceType, IterationType> extends AbstractExtendibleIterator<IterationType> implements Adapter<SourceType, IterationType>
{
	final ExtendibleIterator<SourceType> sourceIterator;

	public ExtendibleIteratorAdapter(Collection<SourceType> javaCollection)
	{
		// A java.util collection is wrapped so that it can take inserts and replacements through
		// the extendible interface.
		this(new JavaIteratorExtendibleWrapper<>(javaCollection));
	}

	public ExtendibleIteratorAdapter(ExtendibleIterator<SourceType> sourceIterator)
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
	public void insert(IterationType value)
	{
		this.sourceIterator.insert(this.inverseAdapt(value));
	}

	@Override
	public void remove()
	{
		this.sourceIterator.remove();
	}

	@Override
	public void replace(IterationType newValue)
	{
		this.sourceIterator.replace(inverseAdapt(newValue));
	}

	@Override
	public abstract IterationType adapt(SourceType source);

	public abstract SourceType inverseAdapt(IterationType value);
}
