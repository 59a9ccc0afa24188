/*
 * Maps a string property to an XML element with key and value attributes, and converts between a
 * list of such elements and a string map.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.map.Entry;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
class Property
{
	@Attribute final String key;
	@Attribute final String value;
	Property(@Attribute(name="key") String key, @Attribute(name="value") String value)
	{
		this.key=key;
		this.value=value;
	}
	/**
	 * Adapts each map entry to a Property in the map's iteration order and copies the result into
	 * a new list.
	 */
	public static ArrayList<Property> serialize(Map<String, String, ?> properties)
	{
		return new ArrayList<Property>(
				new CollectionAdapter<Entry<String, String>, Property>(properties)
				{
					@Override
					public Property adapt(Entry<String, String> source)
					{
						return new Property(source.key(), source.value());
					}
				}.javaCollection());
	}
	/**
	 * Builds parallel key and value arrays in which index i of both holds the i-th property. A
	 * null list gives null, and an empty list gives an empty map.
	 */
	public static FixedArrayNavigableMap<String, String> get(ArrayList<Property> properties)
	{
		if(properties==null)return null;
		final int size=properties.size();
		final String[] keys=new String[size];
		final String[] values=new String[size];
		for(int index=0;index<size;++index)
		{
			Property currentProperty=properties.get(index);
			keys[index]=currentProperty.key;
			values[index]=currentProperty.value;
		}
		return new FixedArrayNavigableMap<String, String>(keys,values);
	}
}
