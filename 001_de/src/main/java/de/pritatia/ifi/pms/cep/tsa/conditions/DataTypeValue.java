/*
 * Value of a CompositeType that holds one value per attribute, in a map keyed by attribute name.
 * The constructor checks the map against the type position by position. Comparison walks the
 * attributes in order, and the hash mixes the inherited hash with each attribute value.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public class DataTypeValue extends Value<CompositeType>
{
	public final FixedArrayNavigableMap<String, Value<?>> attributeValues;

	public DataTypeValue(CompositeType type, FixedArrayNavigableMap<String, Value<?>> values)
	{
		super(type);
		this.attributeValues = values;

		// The map must list the same attribute names in the same order as the type, and each
		// value's type must equal the declared attribute type. A size mismatch or any difference
		// throws IllegalArgumentException.
		final int numberOfAttributes = type.attributes.size();
		if (numberOfAttributes == this.attributeValues.size()) {
			for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
				if (!type.attributes.keys().get(attribute).equals(this.attributeValues.keys().get(attribute))) {
					throw new IllegalArgumentException();
				}
				if (!type.attributes.values().get(attribute).equals(this.attributeValues.values().get(attribute).type)) {
					throw new IllegalArgumentException();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected int compareValue(Value<CompositeType> value)
	{
		assert this.type.equals(value.type);
		int cmp = 0;
		final FixedArray<Value<?>> own_values = this.attributeValues.values();
		final FixedArray<Value<?>> other_values = ((DataTypeValue) value).attributeValues.values();
		assert own_values.size() == other_values.size();
		// Lexicographic order that stops at the first attribute whose values differ. For example,
		// values (1,5) against (1,3) give 0 at the first attribute and a positive result at the
		// second.
		for (int attribute = 0, numberOfAttributes = own_values.size(); (cmp == 0) & (attribute < numberOfAttributes); attribute++) {
			cmp = own_values.get(attribute).compareTo(other_values.get(attribute));
		}
		return cmp;
	}

	@Override
	public int valueHashcode()
	{
		// Starts from the inherited hashCode and XORs in each attribute value's hashCode, so
		// swapping two attribute values leaves the hash unchanged.
		int hashcode = super.hashCode();
		for (Value<?> value : this.attributeValues.values()) {
			hashcode ^= value.hashCode();
		}
		return hashcode;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("{");
		if (this.attributeValues.size() > 0) {
			for (int argument = 0; argument < this.attributeValues.size(); argument++) {
				sb.append(this.attributeValues.keys().get(argument));
				sb.append("{ ");
				sb.append(this.attributeValues.values().get(argument));
				sb.append(" }");
				sb.append(", ");
			}
			// Removes the separator after the last entry; an empty map skips this step and prints
			// just {}.
			sb.setLength(sb.length() - ", ".length());
		}
		sb.append("}");
		return sb.toString();
	}
}
