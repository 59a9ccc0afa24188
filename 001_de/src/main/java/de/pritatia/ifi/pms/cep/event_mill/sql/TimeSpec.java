/*
 * Maps a named time definition to and from XML with the Simple framework. Each time element pairs
 * a name attribute with one condition term, and the term's element tag is chosen by its class.
 * fromMap and toMap convert between a map of names to terms and a list of these objects, and the
 * list form is what gets serialized. main builds a sample term, writes it to XML, prints it and
 * reads it back.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Greatest;
import de.pritatia.ifi.pms.cep.tsa.conditions.Least;
import de.pritatia.ifi.pms.cep.tsa.conditions.Minus;
import de.pritatia.ifi.pms.cep.tsa.conditions.Plus;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBound;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.map.Entry;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.compatibility.TreeMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "time")
public class TimeSpec {

	public final @Attribute(name = "name") String name;
	
	/**
	 * The tag names the term type, so the union lists each term class a definition may hold; a
	 * term of any other class has no tag here.
	 */
	@ElementUnion({
		@Element(name = "false", type = ConditionFormula.BottomC.class),
		@Element(name = "plus", type = Plus.class),
		@Element(name = "minus", type = Minus.class),
		@Element(name = "min", type = Least.class),
		@Element(name = "max", type = Greatest.class),
		@Element(name = "min-time", type = StreamBound.class),
		@Element(name = "clock", type = ClockFunction.class),
		@Element(name = "duration", type = DurationValue.class)
	})
	protected Term<?> definition;
	
	/**
	 * Used by the deserializer, which injects definition into the field after construction; the
	 * field stays null until then.
	 */
	protected TimeSpec(@Attribute(name = "name") String name) {
		this.name = name;
	}
	
	public TimeSpec(String name, Term<?> definition) {
		this(name);
		this.definition = definition;
	}

	public Term<?> definition() {
		return definition;
	}
	
	/**
	 * Wraps each map entry in a TimeSpec through an adapter view and copies the view into a new
	 * list.
	 */
	public static ArrayList<TimeSpec> fromMap(Map<String, Term<?>, ?> definitions) {
		return new ArrayList<>(new CollectionAdapter<Entry<String,Term<?>>, TimeSpec>(definitions) {
			@Override
			public TimeSpec adapt(Entry<String, Term<?>> source) { return new TimeSpec(source.key(), source.value()); }
		}.javaCollection());
	}
	
	/**
	 * Collects the name and definition pairs into a TreeMap, then copies it into a
	 * FixedArrayNavigableMap for read access.
	 */
	public static FixedArrayNavigableMap<String, Term<?>> toMap(ArrayList<TimeSpec> definitions) {
		TreeMap<String, Term<?>> map = new TreeMap<>();
		for (TimeSpec timeSpec : definitions) {
			map.add(timeSpec.name, timeSpec.definition);
		}
		return new FixedArrayNavigableMap<String, Term<?>>(map);
	}
	
	public static void main(final String[] args) throws Exception {
		
		// test serialization
		
		final Serializer serializer = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		
		// Sample term: GREATEST(PLUS(10000, GREATEST(reception, detection)), emission), stored
		// under the name reception.
		final Term<?> duration = new DurationValue(10000L);
		final Term<?> receptionVar = Term.var("reception");
		final	Term<?> detectionVar = Term.var("detection");
		final	Term<?> emissionVar = Term.var("emission");
		final	Term<?> max = Term.apply(TupleFunctionID.GREATEST, receptionVar, detectionVar);
		final	Term<?> plus = Term.apply(TupleFunctionID.PLUS, duration, max);
		final	Term<?> min = Term.apply(TupleFunctionID.GREATEST, plus, emissionVar);
		final TimeSpec time = new TimeSpec("reception", min);
		
		// serialize to memory
		Writer writer = new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		try {
			// Any serializer failure is rethrown unchecked, so main stops before printing.
			serializer.write(time, writer);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		final String serialized_term = writer.toString();
		System.out.println(serialized_term);

		// deserialize from memory
		final TimeSpec deserialized_term = (TimeSpec) serializer.read(TimeSpec.class, serialized_term);

		try {
			// Blocks until input arrives on stdin so the console output stays visible; a read
			// error is ignored.
			System.in.read();
		} catch (final IOException e) {}
		
	}

}
