package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

/**
 * The global definitions of all linked modules: streams, types and constants.
 */
public class DuraSchema {
	public final StreamDefinitions streams;
	
	public final TypeDefinitions types;
	
	public final ConstDefinitions constants;
	
	/**
	 * Holds the given collections themselves, so later changes to them show through.
	 */
	public DuraSchema(StreamDefinitions streams, TypeDefinitions types, ConstDefinitions constants) {
		this.streams = streams;
		this.types = types;
		this.constants = constants;
	}
}
