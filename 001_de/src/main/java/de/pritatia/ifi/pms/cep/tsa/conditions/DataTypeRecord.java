/*
 * Record term over a CompositeType whose argument names are the type's attribute keys, passed on
 * to Record together with the arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tuple")
public class DataTypeRecord extends Record<CompositeType>
{
	private DataTypeRecord(CompositeType type)
	{
		super(type, type.attributes.keys());
	}

	public DataTypeRecord(
			@Element(name = "type", required = false) CompositeType type,
			@ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments)
	{
		// Turns the term list read from XML into an array and passes it to the varargs
		// constructor, which copies.
		this(type, (Term<?>[]) arguments.toArray(new Term<?>[arguments.size()]));
	}

	public DataTypeRecord(CompositeType type, Term<?>... arguments)
	{
		// Public callers get the copy flag set to true; what Record does with the flag is defined
		// there.
		this(type, true, arguments);
	}

	protected DataTypeRecord(CompositeType type, boolean copy, Term<?>... arguments)
	{
		super(type, type.attributes.keys(), copy, arguments);
	}

	@Override
	public DataTypeRecord newTerm(Term<?>... arguments)
	{
		// Keeps this record's type and takes only the new arguments, going through the copying
		// constructor.
		return new DataTypeRecord(this.type, arguments);
	}

}
