package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;

/**
 * Columns are looked up through types, whose keys are sorted by name, and are read or written
 * through positions, which are 1-based as in the given parameter order.
 */
public abstract class Stream extends LoggingObject {
	
	/**
	 * Set by both constructors and cleared only by close(); nothing here reopens a stream.
	 */
	protected boolean isOpen;

	/**
	 * Stream's name
	 */
	public final String name;

	/**
	 * {@link FixedArray} containing the stream's parameter names.
	 */
	public final FixedArray<String> attributes;
	
	/**
	 * Keys are kept in natural order so findColumn can look a name up and map its sorted index
	 * through positions.
	 */
	public final FixedArrayNavigableMap<String, BasicTypeID> types;

	// 1-based column position for each sorted attribute index
	final int[] positions;

	/**
	 * Create new {@link Stream}.
	 * 
	 * @param name the stream's name
	 * @param types the stream's parameter names & types
	 */
	public Stream(final String name, final FixedArrayNavigableMap<String, BasicTypeID> types) {
		this.name = name;

		// The map's key order is used as the column order, so positions is just 1..n here.
		this.attributes = types.keys();
		this.types = types;
		this.positions = new int[this.types.size()];
		for (int attribute = 0; attribute < positions.length; attribute++) {
			// Column positions are 1-based: with three attributes positions holds {1, 2, 3}.
			positions[attribute] = attribute + 1;
		}

		isOpen = true;
	}
	
	
	public Stream(final String name, final FixedArray<String> parameters, final FixedArray<BasicTypeID> types) {
		// Sanity checks
		if (parameters.size() != types.size()) {
			// Types are paired with parameters by index, so an unequal count would leave a column
			// without a type.
			throw new IllegalArgumentException("Number of parameters and number of specified types do not match.");
		}
		this.name = name;
		this.attributes = parameters;

		// sort types based on the natural ordering of the parameter names
		String[] sortedParameters = parameters.toArray(new String[parameters.size()]);
		BasicTypeID[] sortedParameterTypes = new BasicTypeID[sortedParameters.length];
		positions = new int[parameters.size()];

		// contains the source-row (index) for each target-row (index)
		int[] parameterNewPositions = new int[parameters.size()];
		// sort; counting duplicates
		int sortedSize = Arrays.sort(sortedParameters, parameterNewPositions, false);
		// sanity check
		if (sortedSize != parameters.size()) {
			// The sort reports fewer entries when names repeat; two columns with one name could
			// not be told apart by findColumn.
			throw new IllegalArgumentException("Dublicate parameter!");
		}

		// store type per column-index
		for (int parameter = 0; parameter < positions.length; parameter++) {
			// Example: for parameters (b, a), a moves to sorted slot 0 with position 2 and b moves
			// to slot 1 with position 1.
			sortedParameterTypes[parameterNewPositions[parameter]] = types.get(parameter);
			positions[parameterNewPositions[parameter]] = parameter + 1;
		}
		this.types = new FixedArrayNavigableMap<String, BasicTypeID>(
				new FixedArrayNavigableSet<String>(false, false, sortedParameters), 
				new FixedArray<BasicTypeID>(false, sortedParameterTypes));
		
		isOpen = true;
	}

	
	public void close() { isOpen = false; }
	
	public boolean isClosed() { return !isOpen; }

	/**
	 * The index is a sorted-key index, not a column position; the result is 1-based.
	 */
	public int position(int index) { return positions[index]; }
	
	/**
	 * Returns the column position of the parameter if it can be found, -1 otherwise.
	 * 
	 * @param parameter the parameter's name
	 * @return the column position or -1
	 */
	public int findColumn(String parameter) {
		// A missing name gives -1, and the typed label getters then pass -1 on as a column index.
		int index = types.keys().indexOf(parameter);
		if (index < 0) {
			return -1;
		} else {
			return positions[index];
		}
	}

	/**
	 * A finalizer only marks the stream closed and may never run, so callers should call close()
	 * themselves.
	 */
	@Override
	protected void finalize() throws Throwable { close(); }
	
	@Override
	protected abstract Logger logger();

}
