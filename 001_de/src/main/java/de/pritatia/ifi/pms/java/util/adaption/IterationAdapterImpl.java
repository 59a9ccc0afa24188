/*
 * A concrete IterationAdapter whose adapt forwards each element to an Adapter supplied at
 * construction, so conversion logic is passed in rather than subclassed.
 */
package de.pritatia.ifi.pms.java.util.adaption;

public class IterationAdapterImpl<SourceType, IterationType> extends IterationAdapter<SourceType, IterationType>
{
	public final Adapter<SourceType, IterationType> adapter;
	
	public IterationAdapterImpl(Iterable<? extends SourceType> source, Adapter<SourceType, IterationType> adapter)
	{
		super(source);
		this.adapter = adapter;
	}

	@Override
	public final IterationType adapt(SourceType source)
	{
		return this.adapter.adapt(source);
	}
}
