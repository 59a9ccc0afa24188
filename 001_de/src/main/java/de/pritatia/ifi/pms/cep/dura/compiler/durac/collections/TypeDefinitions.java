/*
 * Maps fully qualified type names to their definitions, each holding a visibility and a TSA type,
 * and resolves type names used in the source. The constructor walks the definitions of a types
 * node, qualifies each name with the package name through TSA_SyntaxPatterns.bufferFullName, and
 * parses its type term with parseTypeTerm. parseTypeTerm resolves named references through getType
 * and getDefinition against this same map and the preamble's imports. Because definitions are put
 * one at a time, a reference inside the block only resolves to a definition already added. join
 * merges the maps of several modules into one.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.TreeIterator;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraBasicTypesMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraVisibilityModifier;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownTypeException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraVisibilityException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TypeDefinitions extends HashMap<String, Definition<Type>> {
	public static final CompositeType TIME_POINT;
	/**
	 * Built-in type named time-interval, with timestamps begin and end and the constraint begin <=
	 * end; getDefinition returns it as public for the name time-interval.
	 */
	public static final NamedType<CompositeType> TIME_INTERVAL;
	
	static {
		// A TSA_TypeException while building the built-in types becomes an Error, so class
		// initialization fails rather than leaving the constants unset.
		try {
			HashMap<String, Type> attributes = new HashMap<>();
			attributes.put("begin", BasicType.instance(BasicTypeID.TIMESTAMP));
			TIME_POINT = CompositeType.get(attributes);
			attributes.put("end", BasicType.instance(BasicTypeID.TIMESTAMP));
			FixedArray<ConditionFormula> intervalConstraints = new FixedArray<>(
					new BinaryComparissonFormula(
							BinaryComparissonOperatorID.LESS_EQUAL,
							TimestampAttribute.create("begin"),
							TimestampAttribute.create("end")));
			TIME_INTERVAL = NamedType.get("time-interval", CompositeType.get(attributes, intervalConstraints));
		} catch (TSA_TypeException e) {
			//this should never be the case
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Empty map, used only by join as its starting point.
	 */
	private TypeDefinitions() { };
	
	
	public TypeDefinitions(DuraTree typesNode, Preamble preamble) {
		assert typesNode.getType() == 54;
		// Each child of node type 70 is one definition: its text is the local name, child 0 the
		// visibility modifier and child 1 the type term.
		for (DuraTree definition : new TreeIterator(typesNode, 70)) {
			String name = TSA_SyntaxPatterns.bufferFullName(preamble.package_name, definition.getText());
			DuraVisibilityModifier visibility = DuraVisibilityModifier.toVisibilityModifier(definition.getChild(0));
			Type type = parseTypeTerm(definition.getChild(1), preamble);
			// A later definition with the same full name replaces an earlier one, as a HashMap put
			// does.
			put(name, new Definition<>(name, visibility, type));
		}
	}
	
	
	public Type parseTypeTerm(DuraTree term, Preamble preamble) {
		assert term.getType() == 65 || term.getType() == 69;
		// Chooses by the node type of the first child: 65 builds a composite type, 16 resolves a
		// named type, 11 maps a basic type name, and any other raises UnexpectedTokenException.
		switch (term.getChild(0).getType()) {
			case 65:
				//extracting attribute-type-tuples and constraints
				int childCount = term.getChildCount();
				// The last child carries the constraints, and its first child, when not null, is
				// the list handed to compileConstraints; every earlier child is one attribute,
				// keyed by its text and parsed recursively as a type term.
				DuraTree tupleConstraints = term.getChild(childCount-1).getChild(0);
				HashMap<String, Type> attributes = new HashMap<>();
				for (int i=0; i<childCount-1; i++) {
					DuraTree child = term.getChild(i);
					// If an attribute name repeats, only the last parsed type is kept.
					attributes.put(child.getText(), parseTypeTerm(child, preamble));
				}
				try {
					//defining constraints if they are defined
					if (tupleConstraints != null) {
						return CompositeType.get(attributes, compileConstraints(tupleConstraints));
					}
					//creating type without constraints otherwise
					else {
						return CompositeType.get(attributes);
					}
				} catch (TSA_TypeException e) {
					throw new DuraCompilationException(e, term);
				}
			case 16:
				try {
					// Unknown or inaccessible names are reported as DuraCompilationException
					// carrying this node.
					return getType(term.getChild(0).getText(), preamble);
				} catch (DuraUnspecificCompliationException e) {
					throw new DuraCompilationException(e, term);
				}
			case 11:
				return DuraBasicTypesMapping.fromDuraName(term.getChild(0).getText()).type;
			default:
				throw new UnexpectedTokenException(term.getChild(0));
		}
	}
	
	
	/**
	 * Compiles each constraint child in order with DuraCQueryCompiler.compileFormula; a node with
	 * no children gives an empty array.
	 */
	private static FixedArray<ConditionFormula> compileConstraints(DuraTree constraints) {
		int conditionCount = constraints.getChildCount();
		ConditionFormula[] conditions = new ConditionFormula[conditionCount];
		for (int i=0; i<conditionCount; i++) {
			conditions[i] = DuraCQueryCompiler.compileFormula(constraints.getChild(i));
		}
		return new FixedArray<>(conditions);
	}
	
	
	public Type getType(String typeName, Preamble preamble) throws DuraUnknownTypeException, DuraVisibilityException {
		Definition<Type> definition = getDefinition(typeName, preamble);
		//checking whether we are allowed to access this type, i.e.
		//it's either public or defined in the current module
		if (definition.visibility != DuraVisibilityModifier.PUBLIC && !definition.name.startsWith(preamble.package_name)) {
			throw new DuraVisibilityException(definition.name);
		} else {
			return definition.definition;
		}
	}
	
	/**
	 * Tries in order: the built-in time-interval, a name containing a dot looked up as given, the
	 * name qualified with the current package, and then the imports map, whose full name must also
	 * be defined here; anything else raises DuraUnknownTypeException.
	 */
	private Definition<Type> getDefinition(String typeName, Preamble preamble) throws DuraUnknownTypeException {
		if (typeName.equals("time-interval")) {
			return new Definition<Type>("time-interval", DuraVisibilityModifier.PUBLIC, TIME_INTERVAL);
		}
		//typeName is fully qualified
		else if (typeName.contains(".")) {
			if (containsKey(typeName)) {
				return get(typeName);
			} else {
				throw new DuraUnknownTypeException(typeName);
			}
		}
		//type belongs to the current module
		else if (containsKey(TSA_SyntaxPatterns.bufferFullName(preamble.package_name, typeName))) {
			String full_name = TSA_SyntaxPatterns.bufferFullName(preamble.package_name, typeName);
			return get(full_name);
		}
		//imported modules
		else if (preamble.imports.containsKey(typeName)) {
			String full_name = preamble.imports.get(typeName);
			// The import gives a full name; if that name is not defined here, the type is unknown.
			if (!containsKey(full_name)) {
				throw new DuraUnknownTypeException(full_name);
			}
			return get(full_name);
		} else {
			throw new DuraUnknownTypeException(typeName);
		}
	}
	
	
	/**
	 * Merges in list order into a new map; the assert requires disjoint names, and with assertions
	 * off a later entry overwrites an earlier one of the same name. An empty list gives an empty
	 * map.
	 */
	public static TypeDefinitions join(List<TypeDefinitions> definitions) {
		TypeDefinitions result = new TypeDefinitions();
		for (TypeDefinitions definition : definitions) {
			assert Collections.disjoint(result.keySet(), definition.keySet());
			result.putAll(definition);
		}
		return result;
	}	
	
}
