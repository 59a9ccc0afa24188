package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * Framework for the parsing of messages (from the raw format to a parsable structure with implicitly given schema data;
 * the schema data may have more detail then the actual message format).<br/>
 * One can think of an hierachical message as a string of characters, that can me "rolled up" and "unrolled"
 * Therefore, in order to read a message defined in this framework a pattern is needed:<br/>
 * In the following the notation
 * <pre>
 *   {@code
 *      Message A {
 *        p1: TYPE_1; 
 *        B {
 *          p2: TYPE_2;
 *        }
 *      }
 *   }
 * </pre> 
 * will be used. This structure wont affect the unrolled version of a message (which will be
 * used internally). This means that for example the classes <tt>A.B.X</tt> and <tt>A.Y.X</tt> are not the same.
 * But the rolled version becomes important, when generating messages. <br/>
 *
 * Example: <br/>
 * <pre>
 * Message car {
 *   price: DOUBLE;
 *   Feature {
 *     electorincDriver: BOOLEAN;
 *   }
 *   Feature {
 *     smartphoneNotation: BOOLEAN;
 *   }
 *   extras: STRING = ...;
 * }
 * </pre>
 * This car might or might not have "electronic driver" and "smartphoneNotation". To show this in
 * the above example, "Feature" is such a non atomic term (<em>"composite"</em>).
 * <br/>
 * Note that in schema definitions names of composites need not to be diffrent to the names of parameters 
 * (in other words, you can mix "Feature" with "lastname" because both will be always refered to absolutely in the schema).
 */
public abstract class StringMessageFormatProvider extends MessageFormatProvider<String> {

    /**
     * An implementation of ParameterFormatter, that defines the format
     * options and rules for parsing string encoded messages.
     */
	protected final ParameterFormatter formatter;
	
    /**
     * The formatter must not be null; a null is caught only when assertions are enabled.
     */
    public StringMessageFormatProvider (final String identifier, final ParameterFormatter formatter) {
		super(String.class, identifier);
    	this.formatter = formatter;
    	assert this.formatter != null;
	}

    @Override
	public MessageGenerator<String> messageGenerator(final String messageType, final FixedArrayNavigableMap<String, BasicTypeID> types) {
    	// Generator and reader are built from the same pattern, so a message a generator writes
    	// can be read back with the same type and schema.
    	return new StringPatternGenerator(formatter, getGeneratorPattern(messageType, types), types);
	}

	@Override
	public MessageReader<String> messageReader(final String messageType, final FixedArrayNavigableMap<String, BasicTypeID> types) {
    	return new StringPatternReader(formatter, getGeneratorPattern(messageType, types), types);
	}

	protected abstract String getGeneratorPattern(final String messageType, final FixedArrayNavigableMap<String, BasicTypeID> types);
	

	/**
	 * Extracts the message type from the given message.
	 */
	@Override
	public abstract String messageType(String message);
	
	/**
	 * Maps each parameter to the basic type of its type id.
	 */
	public static FixedArrayNavigableMap<String,BasicType> basicTypes(final FixedArrayNavigableMap<String,BasicTypeID> types) {
		final int numberOfAttributes = types.size();
		final FixedArray<BasicTypeID> basicTypeIDs = types.values();
		final BasicType[] basicTypes = new BasicType[numberOfAttributes];
		// Relies on types.values() being in key order, so the i-th type matches the i-th key.
		for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
			basicTypes[attribute] = basicTypeIDs.get(attribute).type;
		}
		return new FixedArrayNavigableMap<String,BasicType>(types.keys(),new FixedArray<>(false,basicTypes));
    }
	
}
