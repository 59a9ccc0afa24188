package com.nomagic.uml2.ext.jmi.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;

/**
 * Stand-in for the MagicDraw host's stereotype helper: the stereotypes applied to elements and
 * their tag values, in the order they were set.
 */
public class StereotypesHelper {

	private static final Map<Element, Map<Stereotype, Map<String, List<Object>>>> APPLIED = new WeakHashMap<>();

	/**
	 * Applies the stereotype to the element if needed and sets the tag's values: the items of a
	 * collection, else the single value.
	 */
	public static void setStereotypePropertyValue(Element element, Stereotype stereotype, String propertyName, Object value) {
		List<Object> values = value instanceof Collection ? new ArrayList<>((Collection<?>) value) : new ArrayList<>(List.of(value));
		APPLIED.computeIfAbsent(element, e -> new LinkedHashMap<>()).computeIfAbsent(stereotype, s -> new LinkedHashMap<>()).put(propertyName, values);
	}

	public static List<Stereotype> getStereotypes(Element element) {
		return new ArrayList<>(APPLIED.getOrDefault(element, Map.of()).keySet());
	}

	public static List<Object> getStereotypePropertyValue(Element element, Stereotype stereotype, String propertyName) {
		return APPLIED.getOrDefault(element, Map.of()).getOrDefault(stereotype, Map.of()).getOrDefault(propertyName, new ArrayList<>());
	}
}
