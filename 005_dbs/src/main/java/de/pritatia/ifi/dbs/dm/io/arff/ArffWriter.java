package de.pritatia.ifi.dbs.dm.io.arff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes objects of a class to an arff file. The relation is named by the class's
 * {@link ArffRelation}, the attributes are the values of its getters marked with
 * {@link ArffData}, in the order of their pos.
 */
public class ArffWriter<T> {

	private final BufferedWriter out;

	private final Class<T> type;

	private final List<Method> getters = new ArrayList<Method>();

	private final Map<String, Object[]> nominalValues = new HashMap<String, Object[]>();

	private boolean headerWritten = false;

	public ArffWriter(File file, Class<T> type) throws IOException {
		this.type = type;
		// getMethods lists public methods only, inherited ones included.
		for (Method m : type.getMethods()) {
			if (m.isAnnotationPresent(ArffData.class)) {
				getters.add(m);
			}
		}
		// List.sort is stable, but getters with equal pos follow getMethods order, which is not
		// specified.
		getters.sort(Comparator.comparingInt(m -> m.getAnnotation(ArffData.class).pos()));
		// The file is created or truncated here; close must be called so buffered lines reach it.
		this.out = new BufferedWriter(new FileWriter(file));
	}

	/**
	 * Declares the attribute as nominal with the given values.
	 */
	public void setNominalValues(String attribute, Object[] values) {
		// The key must equal the attribute name from name(). Only headers built after this call
		// use the values.
		nominalValues.put(attribute, values);
	}

	/**
	 * The header of the file; it is written to the file the first time.
	 */
	public String getHeader() throws IOException {
		ArffRelation relation = type.getAnnotation(ArffRelation.class);
		StringBuilder sb = new StringBuilder();
		sb.append("@relation ").append(relation != null ? relation.value() : type.getSimpleName()).append("\n\n");
		for (Method m : getters) {
			String name = name(m);
			Class<?> rt = m.getReturnType();
			if (rt.isArray()) {
				// Array attributes are numbered from 0 and always numeric, and nominal values are
				// not looked up. Example: values with size 3 gives values0, values1, values2.
				for (int i = 0; i < m.getAnnotation(ArffData.class).size(); i++) {
					sb.append("@attribute ").append(name).append(i).append(" numeric\n");
				}
			} else {
				sb.append("@attribute ").append(name).append(' ').append(attributeType(name, rt)).append('\n');
			}
		}
		sb.append("\n@data\n");
		// The header goes to the file only once, but every call returns it.
		if (!headerWritten) {
			out.write(sb.toString());
			headerWritten = true;
		}
		return sb.toString();
	}

	/**
	 * Writes one data line for the object, after the header if that has not been written yet.
	 */
	public void writeObject(T object) throws IOException {
		if (!headerWritten) {
			// Guarantees the header comes before the first data line.
			getHeader();
		}
		StringBuilder sb = new StringBuilder();
		for (Method m : getters) {
			Object v;
			try {
				v = m.invoke(object);
			} catch (ReflectiveOperationException e) {
				throw new IOException("cannot read " + m.getName() + " of " + object, e);
			}
			// The runtime value decides array or not; for null the declared return type decides.
			if (v != null ? v.getClass().isArray() : m.getReturnType().isArray()) {
				for (int i = 0; i < m.getAnnotation(ArffData.class).size(); i++) {
					// Fills with "?" when the array is null or shorter than size; values beyond
					// size are not written.
					sb.append(sb.length() == 0 ? "" : ",").append(v != null && i < Array.getLength(v) ? Array.get(v, i) : "?");
				}
			} else {
				sb.append(sb.length() == 0 ? "" : ",").append(value(v));
			}
		}
		out.write(sb.append('\n').toString());
	}

	public void close() throws IOException {
		out.close();
	}

	private String attributeType(String name, Class<?> rt) {
		Object[] nominal = nominalValues.get(name);
		if (nominal != null) {
			StringBuilder sb = new StringBuilder("{");
			for (int i = 0; i < nominal.length; i++) {
				sb.append(i == 0 ? "" : ",").append(nominal[i]);
			}
			return sb.append('}').toString();
		}
		// A Boolean prints as "false" or "true", so it matches these nominal values.
		if (rt == boolean.class || rt == Boolean.class) {
			return "{false,true}";
		}
		if (rt.isPrimitive() || Number.class.isAssignableFrom(rt)) {
			return "numeric";
		}
		return "string";
	}

	private static String value(Object v) {
		if (v == null) {
			return "?";
		}
		if (v instanceof CharSequence) {
			// Backslashes are escaped first so that the backslashes added before quotes are not
			// doubled. Example: it's becomes 'it\'s'.
			return "'" + v.toString().replace("\\", "\\\\").replace("'", "\\'") + "'";
		}
		return v.toString();
	}

	/**
	 * The name given in the annotation, else the getter's name without get/is, starting lower
	 * case.
	 */
	private static String name(Method m) {
		String name = m.getAnnotation(ArffData.class).name();
		if (!name.isEmpty()) {
			return name;
		}
		name = m.getName();
		// The length checks keep a method named just get or is unchanged. Example: getValues
		// becomes values and isValid becomes valid.
		if (name.startsWith("get") && name.length() > 3) {
			name = name.substring(3);
		} else if (name.startsWith("is") && name.length() > 2) {
			name = name.substring(2);
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
