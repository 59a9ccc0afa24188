/*
 * Stand-in for a strategy that simple-xml 2.7.1 does not ship: like CycleStrategy it resolves
 * references between objects of one document, but the id attribute is not consumed, so the
 * objects still read it as their own attribute (e.g. a factory's required "iri"). The class and
 * array length attributes are handled by simple-xml's own TreeStrategy.
 */
package org.simpleframework.xml.strategy;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reading: an element with the id attribute is registered under its value; an element with the
 * reference attribute stands for the element registered under that value. Writing: an object
 * written a second time is written as a reference to the id attribute it was written with, when
 * it had one.
 */
public class ExplicitCycleStrategy implements Strategy {

	private final String mark;
	private final String refer;
	private final Strategy tree;

	public ExplicitCycleStrategy(String mark, String refer) {
		this.mark = mark;
		this.refer = refer;
		this.tree = new TreeStrategy("class", "length");
	}

	@SuppressWarnings("unchecked")
	private <Type> Type session(Map map, Object key, Type initial) {
		Object value = map.get(key);
		if (value == null) {
			value = initial;
			map.put(key, value);
		}
		return (Type) value;
	}

	@Override
	public Value read(Type type, NodeMap<InputNode> node, Map map) throws Exception {
		Map<String, Object> objects = session(map, mark, new HashMap<String, Object>());
		InputNode reference = node.remove(refer);
		if (reference != null) {
			String key = reference.getValue();
			if (!objects.containsKey(key)) {
				throw new CycleException("Invalid reference '%s' for %s", key, type);
			}
			return new Reference(objects.get(key));
		}
		Value value = tree.read(type, node, map);
		InputNode id = node.get(mark);
		if (id == null) {
			return value;
		}
		return new Registration(value, type.getType(), id.getValue(), objects);
	}

	@Override
	public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map map) throws Exception {
		IdentityHashMap<Object, NodeMap<OutputNode>> written = session(map, refer, new IdentityHashMap<Object, NodeMap<OutputNode>>());
		NodeMap<OutputNode> first = written.get(value);
		if (first == null) {
			written.put(value, node);
		} else {
			OutputNode id = first.get(mark);
			// If the first element written for this object has no id attribute, a repeat is
			// written out in full again, unlike simple-xml's CycleStrategy, which gives every
			// first element a generated id.
			if (id != null) {
				node.put(refer, id.getValue());
				return true;
			}
		}
		return tree.write(type, value, node, map);
	}

	/**
	 * An object read before.
	 */
	private static class Reference implements Value {
		private final Object value;

		Reference(Object value) {
			this.value = value;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
		}

		public Class getType() {
			return value.getClass();
		}

		public int getLength() {
			return 0;
		}

		public boolean isReference() {
			return true;
		}
	}

	/**
	 * Registers the object once it has been made.
	 */
	private static class Registration implements Value {
		private final Value value;
		private final Class type;
		private final String key;
		private final Map<String, Object> objects;
		private Object object;

		Registration(Value value, Class type, String key, Map<String, Object> objects) {
			this.value = value;
			this.type = type;
			this.key = key;
			this.objects = objects;
		}

		public Object getValue() {
			return value != null ? value.getValue() : object;
		}

		public void setValue(Object object) {
			if (value != null) {
				value.setValue(object);
			}
			this.object = object;
			objects.put(key, object);
		}

		public Class getType() {
			return value != null ? value.getType() : type;
		}

		public int getLength() {
			return value != null ? value.getLength() : 0;
		}

		public boolean isReference() {
			return false;
		}
	}

}
