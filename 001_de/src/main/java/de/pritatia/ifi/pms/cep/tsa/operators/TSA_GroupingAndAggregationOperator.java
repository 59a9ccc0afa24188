/*
 * Models a single-input grouping and aggregation operator of the temporal stream algebra at the
 * schema level. It keeps the grouping attribute names and a map from each new typed attribute to
 * the term that defines it. apply turns one input schema into an output schema holding only the
 * grouping attributes plus the new attributes, and writeTo renders the operator as text. Simple
 * XML reads it through the annotated constructor and writes it through the annotated getters, and
 * every constructor ends in the last one.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;

public class TSA_GroupingAndAggregationOperator extends TSA_ComplexOperator {

	/**
	 * Holds the result of TemporalStreamSchema.normalizeforRetain, not the list as passed in, and
	 * is later handed to retain in apply.
	 */
	public final FixedArrayNavigableSet<String> grouping_attributes;
	/**
	 * Keys are the new attributes with their types, and values are the terms that compute them;
	 * only the keys' names and types shape the output schema.
	 */
	public final FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitionsOfAggregationAttributes;

	/**
	 * Returns a fresh java.util copy for the serializer; its element names match those on the XML
	 * constructor's parameter so that reading and writing line up.
	 */
	@ElementList(name = "grouping-attributes", entry = "attribute")
	ArrayList<String> getAttributeList(){
		return new ArrayList<>(grouping_attributes.javaCollection());
	}
	
	@ElementMap(entry = "definition", key = "attribute", value = "value", inline = true)
	HashMap<TypedAttribute<?>,Term<?>> getDefinitions(){
		return new HashMap<>(definitionsOfAggregationAttributes.javaMap());
	}
	
	/**
	 * Convenience form for a single origin name, which is wrapped into a one-element array.
	 */
	public TSA_GroupingAndAggregationOperator(String origin, FixedArray<String> grouping_attributes, FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitionsOfAggregationAttributes) {
		this(new FixedArray<>(origin), grouping_attributes, definitionsOfAggregationAttributes);
	}
	
	public TSA_GroupingAndAggregationOperator(
			@ElementList(entry = "origin", inline = true) ArrayList<String> origin, 
			@ElementList(name = "grouping-attributes", entry = "attribute") ArrayList<String> grouping_attributes,
			@ElementMap(entry = "definition", key = "attribute", value = "value", inline = true) HashMap<? extends TypedAttribute<?>,? extends Term<?>> definitionsOfAggregationAttributes
	){
		this(new FixedArray<>(origin), new FixedArray<>(grouping_attributes), new FixedArrayNavigableMap<>(definitionsOfAggregationAttributes));
	}
	
	public TSA_GroupingAndAggregationOperator(FixedCollection<String> origin, FixedArray<String> grouping_attributes, FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitionsOfAggregationAttributes) {
		super(TSA_ComplexOperatorID.GROUPING_AND_AGGREGATION, origin);
		this.grouping_attributes = TemporalStreamSchema.normalizeforRetain(grouping_attributes);
		this.definitionsOfAggregationAttributes = definitionsOfAggregationAttributes;
	}

	@Override
	public int inputArity() {
		return 1;
	}

	@Override
	public boolean isMonotonic() {
		return false;
	}

	@Override
	public TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		checkInputs(inputs);
		assert inputs.size() == 1;
		final TemporalStreamSchema input = inputs.iterator().next();
		// The names of the new attributes are collected into a navigable set, which fixes the
		// order of the new columns.
		final FixedArrayNavigableSet<String> newAttributeNames = new FixedArrayNavigableSet<String>(false, false, new CollectionAdapter<TypedAttribute<?>, String>(definitionsOfAggregationAttributes.keys()) {					
			@Override
			public String adapt(TypedAttribute<?> source) {
				return source.name;
			}
		}.toArray(new String[definitionsOfAggregationAttributes.size()]));
		final Type[] newAttributeTypes = new Type[newAttributeNames.size()];
		// Each key's type is stored at the index its name has in that set, so types follow the
		// set's order even when it differs from key order; if the set orders names as avg, cnt
		// while the first key is cnt, cnt's type lands at index 1.
		for(int attribute = 0; attribute < newAttributeTypes.length; ++attribute)
			newAttributeTypes[newAttributeNames.indexOf(definitionsOfAggregationAttributes.keys().get(attribute).name)] = (Type)definitionsOfAggregationAttributes.keys().get(attribute).type;
		final FixedArrayNavigableMap<String, Type> newAttributes = new FixedArrayNavigableMap<String, Type>(newAttributeNames, new FixedArray<>(false, newAttributeTypes));
		try {
			// The input is first cut down to the grouping attributes, then the aggregated
			// attributes are appended; a schema error is rethrown with this operator's origin
			// attached.
			return input.retain(grouping_attributes).extend(newAttributes);
		} catch (TSA_SchemaException e) {
			throw new TSA_Exception(this.origin, e);
		}
	}

	@Override
	public void check(Collection<TemporalStreamSchema> inputs) {
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine,	int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		sb.append(ID.toString());
		// The loop writes a separator after every name and the last one is cut afterwards, which
		// relies on at least one grouping attribute.
		assert grouping_attributes.size() > 0;
		sb.append("[");
			for(String grouping_attribute : grouping_attributes){
				sb.append(grouping_attribute);
				sb.append(", ");
			}
			sb.setLength(sb.length() - ", ".length());
		sb.append("]");
		// The output looks like ID[a, b][x = t1, y = t2]; the second bracket is left out when
		// there are no aggregation definitions.
		if(definitionsOfAggregationAttributes.size() > 0){
			sb.append("[");
				for(int aggregationAttributeDefinition = 0; aggregationAttributeDefinition < definitionsOfAggregationAttributes.size(); ++aggregationAttributeDefinition){
						sb.append(definitionsOfAggregationAttributes.keys().get(aggregationAttributeDefinition));
						sb.append(" = ");
						sb.append(definitionsOfAggregationAttributes.values().get(aggregationAttributeDefinition));
						sb.append(", ");
					}
					sb.setLength(sb.length() - ", ".length());
			sb.append("]");
		}
	}

}
