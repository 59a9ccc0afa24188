/*
 * Wraps a value of a nameless type together with the named type that wraps it. Ordering, hashing
 * and text all come from the inner value, with the named type added to the text.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;

public class NamedTypeValue<TypeClass extends NamelessType>
		extends Value<NamedType<TypeClass>> {
	public final Value<TypeClass> value;

	public NamedTypeValue(NamedType<TypeClass> type, Value<TypeClass> value) {
		super(type);
		this.value = value;
	}

	@Override
	protected int compareValue(Value<NamedType<TypeClass>> value) {
		// Compares only the wrapped values; the cast takes the argument to be a NamedTypeValue.
		return this.value.compareTo(((NamedTypeValue<TypeClass>) value).value);
	}

	@Override
	protected int valueHashcode() {
		// The hash of the inner value is used unchanged.
		return value.hashCode();
	}

	@Override
	public String toString() {
		// Renders as "<inner value> : <named type>", so the inner value's own type text also
		// appears.
		return String.format("%s : %s", value.toString(), type.toString());
	}
}
