/*
 * Lists the kinds of temporal stream schema; each constant is also a factory for its kind. GENERAL
 * builds a plain TemporalStreamSchema, and EVENT, STATE and ACTION build their own subclasses.
 * Each constant overrides the abstract four-argument schema with a narrower return type. The other
 * two overloads only reshape their arguments and end in it. The three-argument one fixes the
 * type-constraint flag to true. The array one builds maps and FixedArrays first.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayMap;

public enum TemporalStreamSchemaTypeID { 
	
	GENERAL(){
		@Override
		public TemporalStreamSchema schema(Map<String, ? extends Type, ?> attributes,
				FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
				throws TSA_SchemaException {
			return new TemporalStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
		}
	}, 
	
	EVENT(){
		@Override
		public EventStreamSchema schema(Map<String, ? extends Type, ?> attributes,
				FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
				throws TSA_SchemaException{
			return new EventStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
		}
	},
	
	STATE(){
		@Override
		public StateStreamSchema schema(Map<String, ? extends Type, ?> attributes,
				FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
				throws TSA_SchemaException{
			return new StateStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
		}
	},
	
	ACTION(){
		@Override
		public ActionStreamSchema schema(Map<String, ? extends Type, ?> attributes,
				FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
				throws TSA_SchemaException{
			return new ActionStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
		}
	}
	
	;
	
	/**
	 * Shortcut that always asks for type-derived tuple constraints.
	 */
	public TemporalStreamSchema schema(Map<String, ? extends Type, ?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException{
		return schema(attributes, tupleConstraints, relationConstraints, true);
	}
	
	/**
	 * The one method each constant must override; the last argument says whether tuple constraints
	 * derived from attribute types are added.
	 */
	public abstract TemporalStreamSchema schema(Map<String, ? extends Type, ?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addContextSpecificTupleConstraints) throws TSA_SchemaException;
	
	/**
	 * Pairs names and types by position. For example, names {"a","b"} with types {t1,t2} gives
	 * a→t1 and b→t2. The constraint arrays are wrapped, and the call goes through the
	 * three-argument overload, so the flag is true.
	 */
	public TemporalStreamSchema schema(String[] names, Type[] types, ConditionFormula[] tupleConstraints, ConditionFormula[] relationConstraints) throws TSA_SchemaException{
		return schema(new FixedArrayMap<>(names, types), new FixedArray<ConditionFormula>(false, tupleConstraints), new FixedArray<ConditionFormula>(false, relationConstraints));
	}
	
	
}
