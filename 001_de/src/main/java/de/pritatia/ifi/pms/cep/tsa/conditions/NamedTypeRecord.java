/*
 * Record term typed by a named composite type, serialized as an XML "tuple" element. Every
 * constructor path ends in the protected constructor, which passes the attribute names of the
 * composite type to Record as the record's keys. newTerm builds a fresh record of the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tuple")
public class NamedTypeRecord extends Record<NamedType<CompositeType>> {
	public NamedTypeRecord(@Element(name = "type", required = false) NamedType<CompositeType> type,
			@ElementList(entry = "term", inline = true, required = false,
					empty = false) ArrayList<Term<?>> arguments) {
		// XML reading gives a list, which is turned into an array of exactly its size for the
		// varargs path.
		this(type, arguments.toArray(new Term<?>[arguments.size()]));
	}

	public NamedTypeRecord(NamedType<CompositeType> type, Term<?>... arguments) {
		// The public path always passes true as the copy flag to Record.
		this(type, true, arguments);
	}

	protected NamedTypeRecord(NamedType<CompositeType> type, boolean copy, Term<?>... arguments) {
		// The field names come from type.type.attributes, so the type's attributes fix the keys of
		// the record.
		super(type, type.type.attributes.keys(), copy, arguments);
	}

	@Override
	public NamedTypeRecord newTerm(Term<?>... arguments) {
		// Goes through the public constructor, so the copy flag is true here too.
		return new NamedTypeRecord(type, arguments);
	}
}
