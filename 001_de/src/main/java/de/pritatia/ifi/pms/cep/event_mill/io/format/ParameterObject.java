/*
 * Holds a fixed list of parameter names with their basic types and resolves a name to its 1-based
 * position in the original order. Names are kept both in their given order and in a sorted set;
 * positions links the two, so indexOf finds the name in the sorted set and translates the sorted
 * index back. Subclasses must supply logger().
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;

public abstract class ParameterObject extends LoggingObject {

	@Override
	protected abstract Logger logger();
	
	public final FixedArray<String> parameters;
	/**
	 * Indexed from 0 in the order of parameters while indexOf answers from 1, so
	 * types[indexOf(name) - 1] is the type of name.
	 */
	protected final BasicTypeID[] types;
	public final FixedArrayNavigableSet<String> sortedParameters;
	/**
	 * Maps indices in the sorted parameter set to 1-based positions in the original parameter order.
	 * Without reordering, this array consists only of the numbers 1 to N (with N the number of parameters).
	 */
	final int[] positions;

	/**
	 * Map keys arrive sorted, so both orders coincide and parameters refers to the sorted key set
	 * itself; types follow the values in key order.
	 */
	public ParameterObject(final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this.sortedParameters = types.keys();
		this.parameters = this.sortedParameters;
		@SuppressWarnings({ "ConstantConditions", "SuspiciousToArrayCall" })
		final BasicTypeID[] array = types.values().toArray(new BasicTypeID[this.parameters.size()]);
		this.types = array;
		this.positions = new int[this.types.length];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = i+1;
		}
	}
	
	public ParameterObject(final FixedArray<String> parameters,final FixedArray<BasicTypeID> types) {
		if (parameters.size() != types.size())
			throw new IllegalArgumentException("Number of parameters and number of specified types do not match.");
		this.parameters = parameters;
		this.types = types.toArray(new BasicTypeID[this.parameters.size()]);
		
		@SuppressWarnings("SuspiciousToArrayCall")
		final String[] sortedParameters = parameters.toArray(new String[parameters.size()]);
		this.positions = new int[parameters.size()];
		final int[] parameterNewPositions = new int[parameters.size()];
		// The sort records in parameterNewPositions where each original name landed and returns
		// the count without duplicates, so a smaller count means a repeated name.
		final int sortedSize = Arrays.sort(sortedParameters, parameterNewPositions, false); // sans duplicates
		if (sortedSize != parameters.size())
			throw new IllegalArgumentException("Dublicate parameter!");
		for (int i = 0; i < positions.length; i++) {
			// Inverts that mapping: for names b, a the sort places b at 1 and a at 0, so positions
			// becomes [2, 1] and indexOf("a") returns 2.
			positions[parameterNewPositions[i]] = i+1;
			assert positions[parameterNewPositions[i]] >= 1;
		}
		this.sortedParameters = new FixedArrayNavigableSet<String>(false, false, sortedParameters);
	}

	public int indexOf(final String parameter) {
		final int index = sortedParameters.indexOf(parameter);
		// An unknown name gives -1, which callers receive unchanged.
		if (index < 0)
			return -1;
		assert positions[index] >= 1;
		return positions[index];
	}

}
