/*
 * Models a single-input grouping operator of the temporal stream algebra that holds the grouping
 * attribute names and the name of a group attribute. The constructors turn a single origin name,
 * or the java.util lists read from XML, into fixed collections and end in the last constructor;
 * writeTo renders the operator as its ID followed by the bracketed grouping names.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class TSA_GroupingOperator extends TSA_BasicOperator {

	/**
	 * Holds the result of normalizeforRetain, not the list as passed in.
	 */
	public final FixedArrayNavigableSet<String> grouping_attributes;
	
	/**
	 * Serialized as its own XML element; writeTo does not print it.
	 */
	@Element(name = "group-attribute")
	public final String group_attribute;

	@ElementList(name = "grouping-attributes", entry = "attribute")
	ArrayList<String> getAttributeList(){
		return new ArrayList<>(this.grouping_attributes.javaCollection());
	}
	
	/**
	 * Wraps the single origin name into a one-element array.
	 */
	public TSA_GroupingOperator(String origin, FixedArray<String> grouping_attributes, String group_attribute) {
		this(new FixedArray<>(false, new String[]{origin}), grouping_attributes, group_attribute);
	}
	
	public TSA_GroupingOperator(
			@ElementList(entry = "origin", inline = true) ArrayList<String> origin,
			@ElementList(name = "grouping-attributes", entry = "attribute") ArrayList<String> grouping_attributes,
			@Element(name = "group-attribute") String group_attribute
	) {
		this(new FixedArray<>(origin), new FixedArray<>(grouping_attributes), group_attribute);
	}
	
	public TSA_GroupingOperator(FixedCollection<String> origin, FixedArray<String> grouping_attributes, String group_attribute) {
		super(TSA_BasicOperatorID.GROUPING, origin);
		this.grouping_attributes = TemporalStreamSchema.normalizeforRetain(grouping_attributes);
		this.group_attribute = group_attribute;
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
	public TemporalStreamSchema apply(
			Collection<TemporalStreamSchema> inputs) {
		return null;
	}

	@Override
	public void check(Collection<TemporalStreamSchema> inputs) {
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine,	int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		sb.append(ID.toString());
		// A separator follows each name and the trailing one is cut after the loop, so at least
		// one grouping attribute is required; names a and b print as [a, b] after the ID.
		assert grouping_attributes.size() > 0;
		sb.append("[");
			for(String grouping_attribute : grouping_attributes){
				sb.append(grouping_attribute);
				sb.append(", ");
			}
			sb.setLength(sb.length() - ", ".length());
		sb.append("]");
	}

}
