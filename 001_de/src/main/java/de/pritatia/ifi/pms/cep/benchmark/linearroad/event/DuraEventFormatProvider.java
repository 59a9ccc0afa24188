package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraAttribute;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraConstructor;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.type.DuraEvent;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageReader;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Message format whose messages are the Java event objects of the Linear Road benchmark. The
 * message type of an event is the name of its {@link DuraEvent} annotation, and the attributes
 * are the fields annotated with {@link DuraAttribute}; nested attributes are named by their
 * path, e.g. "reception-time.begin".
 */
public class DuraEventFormatProvider extends MessageFormatProvider<Object> {
	
	/** The default identifier for this provider: {@value} */
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.benchmark.linearroad.dura-event";
	
	/** The event classes of the benchmark, known by their Dura event names. */
	public static final Class<?>[] defaultEventTypes = {
		PositionReport.class, Stop.class, SegmentStats.class, SegmentStatsPhaseI.class,
		SegmentStatsPhaseII.class, Toll.class, TollNotification.class, TollHistory.class
	};
	
	/**
	 * Keyed by Dura event name; a later class with the same event name replaces an earlier one.
	 */
	final Map<String, Class<?>> eventTypes = new TreeMap<>();

	public DuraEventFormatProvider() {
		this(defaultIdentifier, defaultEventTypes);
	}
	
	public DuraEventFormatProvider(String identifier, Class<?>... eventTypes) {
		super(Object.class, identifier);
		for (Class<?> eventType : eventTypes) {
			// eventName throws for a class without @DuraEvent, so one such class makes
			// construction fail.
			this.eventTypes.put(eventName(eventType), eventType);
		}
	}
	
	public static String eventName(Class<?> eventType) {
		DuraEvent event = eventType.getAnnotation(DuraEvent.class);
		if (event == null)
			throw new IllegalArgumentException("Class \"" + eventType.getName() + "\" is no Dura event.");
		return event.name();
	}
	
	public Class<?> eventType(String messageType) {
		// An unknown message type fails here, before any generator or reader exists.
		Class<?> eventType = eventTypes.get(messageType);
		if (eventType == null)
			throw new IllegalArgumentException("Unknown Dura event \"" + messageType + "\".");
		return eventType;
	}

	@Override
	public MessageGenerator<Object> messageGenerator(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		return new DuraEventWriter(eventType(messageType), types);
	}

	@Override
	public MessageReader<Object> messageReader(String messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		return new DuraEventReader(eventType(messageType), types);
	}

	@Override
	public String messageType(Object sourceMessage) {
		// Only annotated classes give a type; a null message throws NullPointerException.
		return eventName(sourceMessage.getClass());
	}
	
	/**
	 * An attribute made of sub attributes, that is a Dura event or a {@code DuraType}. It maps the
	 * base attributes named in a types map, in the map's order, to the annotated fields.
	 */
	public static class CompositeAttribute {
		
		final Constructor<?> constructor;
		final Field[] fields;
		/** The sub attribute of each field, or null for a base attribute. */
		final CompositeAttribute[] subAttributes;
		/** The index of each base attribute in the base values, or -1 for a sub attribute. */
		final int[] indices;
		
		public CompositeAttribute(Class<?> type, FixedArrayNavigableMap<String, BasicTypeID> types) {
			// A key's position in the types map is its index in the base values, e.g. keys "id",
			// "reception-time.begin", "reception-time.end" get 0, 1 and 2.
			this(type, paths(types.keys().toArray(new String[types.size()])));
		}
		
		static Map<String, Integer> paths(String[] names) {
			Map<String, Integer> paths = new LinkedHashMap<>();
			for (int i = 0; i < names.length; i++) {
				// A repeated name keeps only its last index.
				paths.put(names[i], i);
			}
			return paths;
		}
		
		CompositeAttribute(Class<?> type, Map<String, Integer> paths) {
			this.constructor = duraConstructor(type);
			// group the paths by their first step
			Map<String, Map<String, Integer>> groups = new LinkedHashMap<>();
			Map<String, Integer> baseIndices = new LinkedHashMap<>();
			for (Map.Entry<String, Integer> path : paths.entrySet()) {
				// Splits at the first dot only: "reception-time.begin" goes to group
				// "reception-time" as "begin" with its index, and deeper paths split again in the
				// recursion.
				int dot = path.getKey().indexOf('.');
				if (dot < 0) {
					baseIndices.put(path.getKey(), path.getValue());
				} else {
					groups.computeIfAbsent(path.getKey().substring(0, dot), k -> new LinkedHashMap<>())
							.put(path.getKey().substring(dot + 1), path.getValue());
				}
			}
			ArrayList<Field> fields = new ArrayList<>();
			ArrayList<CompositeAttribute> subAttributes = new ArrayList<>();
			ArrayList<Integer> indices = new ArrayList<>();
			// Base fields come first, then groups, so field order differs from types map order;
			// indices keeps the mapping back.
			for (Map.Entry<String, Integer> base : baseIndices.entrySet()) {
				fields.add(field(type, base.getKey()));
				subAttributes.add(null);
				indices.add(base.getValue());
			}
			for (Map.Entry<String, Map<String, Integer>> group : groups.entrySet()) {
				Field field = field(type, group.getKey());
				fields.add(field);
				// The nested object is built from the field's declared type, which needs its own
				// Dura constructor.
				subAttributes.add(new CompositeAttribute(field.getType(), group.getValue()));
				indices.add(-1);
			}
			this.fields = fields.toArray(new Field[fields.size()]);
			this.subAttributes = subAttributes.toArray(new CompositeAttribute[subAttributes.size()]);
			this.indices = new int[this.fields.length];
			for (int i = 0; i < this.indices.length; i++) {
				this.indices[i] = indices.get(i);
			}
		}
		
		static Constructor<?> duraConstructor(Class<?> type) {
			// getConstructors returns public constructors only, and newInstance below passes no
			// arguments, so the Dura constructor must be public and take no parameters.
			for (Constructor<?> constructor : type.getConstructors()) {
				if (constructor.isAnnotationPresent(DuraConstructor.class))
					return constructor;
			}
			throw new IllegalArgumentException("Class \"" + type.getName() + "\" has no Dura constructor.");
		}
		
		static Field field(Class<?> type, String name) {
			// Superclasses are searched too, so inherited attributes such as reception-time of
			// DuraBaseEvent are found.
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					DuraAttribute attribute = field.getAnnotation(DuraAttribute.class);
					if (attribute != null && attribute.name().equals(name)) {
						// setAccessible(true) also lets Field.set write final fields such as
						// receptionTime.
						field.setAccessible(true);
						return field;
					}
				}
			}
			throw new IllegalArgumentException("Class \"" + type.getName() + "\" has no attribute \"" + name + "\".");
		}
		
		/**
		 * Builds a new object with the Dura constructor and sets its attributes from the base
		 * values; attributes not in the types map keep the constructor's values.
		 */
		public Object constructFromBaseValues(Object[] baseValues) {
			try {
				Object object = constructor.newInstance();
				for (int i = 0; i < fields.length; i++) {
					if (subAttributes[i] != null) {
						// Nested objects are always built fresh, replacing whatever the
						// constructor set.
						fields[i].set(object, subAttributes[i].constructFromBaseValues(baseValues));
					} else if (baseValues[indices[i]] != null) {
						fields[i].set(object, convert(fields[i].getType(), baseValues[indices[i]]));
					}
				}
				return object;
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		
		/**
		 * Writes the attribute values of the object into the base values, at the positions of the
		 * types map.
		 */
		public void baseValues(Object object, Object[] baseValues) {
			try {
				for (int i = 0; i < fields.length; i++) {
					// A null object, e.g. a null nested attribute, writes null into every base
					// value below it.
					Object value = object == null ? null : fields[i].get(object);
					if (subAttributes[i] != null) {
						subAttributes[i].baseValues(value, baseValues);
					} else {
						baseValues[indices[i]] = value;
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		
		/**
		 * Numbers are cast to the field's type, so a Long 300 put into a byte field becomes 44.
		 * Anything else goes to String via toString or stays as it is.
		 */
		static Object convert(Class<?> type, Object value) {
			if (value instanceof Number) {
				Number number = (Number) value;
				if (type == long.class || type == Long.class) return number.longValue();
				if (type == int.class || type == Integer.class) return number.intValue();
				if (type == short.class || type == Short.class) return number.shortValue();
				if (type == byte.class || type == Byte.class) return number.byteValue();
				if (type == double.class || type == Double.class) return number.doubleValue();
				if (type == float.class || type == Float.class) return number.floatValue();
			}
			if (type == String.class) return value.toString();
			return value;
		}
		
	}

}
