/*
 * A CollectionAdapter over a project Set that itself implements Set for the converted values.
 * Subclasses supply adapt, and javaCollection exposes the adapted view to java.util code through
 * ToJavaSetWrapper.
 */
package de.pritatia.ifi.pms.java.util.adaption;

import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;

public abstract class SetAdapter<SourceType, DestinationType> extends CollectionAdapter<SourceType, DestinationType> implements Set<DestinationType>
{
	public SetAdapter(Set<? extends SourceType> c)
	{
		super(c);
	}

	@Override
	public abstract DestinationType adapt(SourceType source);

	@Override
	public AbstractSet<DestinationType> javaCollection()
	{
		return new ToJavaSetWrapper<DestinationType>(this);
	}

}
