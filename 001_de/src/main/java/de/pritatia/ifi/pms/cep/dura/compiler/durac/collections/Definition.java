package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraVisibilityModifier;

/**
 * A named definition of a module (stream, type or constant) together with its visibility.
 */
public class Definition<T> {
	/** full name, i.e. package prefix and simple name */
	public final String name;
	
	/**
	 * The visibility given at definition, held unchanged.
	 */
	public final DuraVisibilityModifier visibility;
	
	/**
	 * The stream, type or constant itself; T is its kind.
	 */
	public final T definition;
	
	public Definition(String name, DuraVisibilityModifier visibility, T definition) {
		this.name = name;
		this.visibility = visibility;
		this.definition = definition;
	}
}
