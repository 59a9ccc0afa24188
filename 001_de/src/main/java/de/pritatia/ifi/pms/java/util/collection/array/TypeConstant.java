package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaNavigableMapExtendibleWrapper;

import java.util.TreeMap;

/**
 * Maps a class to a tag; the eight wrapper constants fill object arrays with their zero value, and
 * the others leave arrays unchanged.
 */
public enum TypeConstant {
	
	Integer {
		public final java.lang.Integer zero = 0;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Integer[])   array, zero); }
	},
	Long {
		public final java.lang.Long zero = 0l;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Long[])   array, zero); }
	},
	
	Float {
		public final java.lang.Float zero = 0f;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Float[])   array, zero); }
	},
	Double {
		public final java.lang.Double zero = 0.0;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Double[])   array, zero); }
	},
	
	Short {
		public final java.lang.Short zero = 0;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Short[])   array, zero); }
	},
	Byte {
		public final java.lang.Byte zero = 0;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Byte[])   array, zero); }
	},
	
	Character {
		public final java.lang.Character zero = 0;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Character[])   array, zero); }
	}, 
	Boolean {
		public final java.lang.Boolean zero = false;
		@Override public void initArray(Object array) { Arrays.fill((java.lang.Boolean[])   array, zero); }
	},
	
	/**
	 * Primitive arrays are already zeroed by the JVM, so Primitive and Other need no fill.
	 */
	Primitive, 
	Other;
	
	public void initArray(Object array) {
	}
	
	public static final Package java_lang_package = Package.getPackage("java.lang");
	
	public static final FixedArrayNavigableMap<String, TypeConstant> typeMapping = new FixedArrayNavigableMap<>(true);
	static {
		// the first eight constants are the wrapper types, looked up by their simple class name
		TreeMap<String, TypeConstant> map = new TreeMap<>();
		TypeConstant[] values = values();
		// This relies on declaration order: the first eight constants must be the wrapper types,
		// and their names must equal the simple class names.
		for(int i = 0; i < 8; i++) map.put(values[i].name(), values[i]);
		typeMapping.fillBody(new FromJavaNavigableMapExtendibleWrapper<>(map));
	}
	
	/**
	 * Maps a class to its corresponding type constant.
	 * 
	 * @param clazz the class to look up
	 * @return the corresponding constant
	 */
	public static TypeConstant get(Class<?> clazz) {
		// getPackage can return null for some classes, for example array classes, so the
		// comparison is called on the java.lang package instead.
		if(clazz.isPrimitive()) return Primitive;
		else if(java_lang_package.equals(clazz.getPackage())) {
			// Matches by simple name within java.lang only, so a class from another package with
			// the same name maps to Other.
			int index = typeMapping.keys().indexOf(clazz.getSimpleName());
			if(index < 0) return Other;
			else return typeMapping.values().get(index);
		}
		else return Other;
	}
}
