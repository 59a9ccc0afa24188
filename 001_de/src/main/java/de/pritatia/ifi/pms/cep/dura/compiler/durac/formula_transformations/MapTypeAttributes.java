/*
 * Gives untyped attributes their type by looking up the attribute name in the schema. Terms that
 * are already typed, and untyped terms that are not attributes, come back unchanged. Lookup
 * failures are rethrown wrapped in DuraCExceptionWrapper.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.UntypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

class MapTypeAttributes implements Adapter<AtomicTerm<?>, AtomicTerm<?>>
{
	public final TemporalStreamSchema schema;
	
	public MapTypeAttributes(TemporalStreamSchema schema)
	{
		this.schema = schema;
	}

	@Override
	public AtomicTerm<?> adapt(AtomicTerm<?> source)
	{
		// Typed terms skip the schema lookup entirely, so they never cause a type error here.
		if(source.isTyped)
			return source;
		
		try
		{
			if(source instanceof UntypedAttribute)
			{
				UntypedAttribute attribute = (UntypedAttribute)source;
				// schema.typeOf throws TSA_TypeException for a name it cannot type; this is
				// wrapped below.
				return TypedAttribute.create(attribute.name, schema.typeOf(attribute.name));
			}
			return source;
		}
		catch(TSA_TypeException e)
		{
			throw new DuraCExceptionWrapper(e);
		}
	}
}
