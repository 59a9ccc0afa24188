/*
 * Provider that hands out EngineIO objects for one stream buffer store. An identifier is split
 * with PATTERNS into a store part and a program full name. accepts and connect both require the
 * store part to equal this provider's identifier, and connect passes the program name to the
 * subclass's connectEngine.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIOProvider;

import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;

public abstract class EngineIOProvider<StoreType extends StreamBufferStore<StoreType, ?>> extends StreamIOProvider
{
	public final Class<StoreType> type;

	public EngineIOProvider(Class<StoreType> type, @Attribute(name = "iri") String identifier)
	{
		super(identifier);
		this.type = type;
	}
	
	@Override
	public boolean accepts(String identifier)
	{
		// For example, "store:ns.prog:inst" splits into "store" and "ns.prog:inst" and is accepted
		// only when this.identifier is "store".
		final Matcher matcher = PATTERNS.programIdentifierPattern.matcher(identifier);
		if(matcher.matches())
		{
			String[] decomposedIdentifier = PATTERNS.programIdentifier(identifier);
			String streamBufferStoreIdentifier = decomposedIdentifier[0];
			return streamBufferStoreIdentifier.equals(this.identifier);
		}
		return false;
	}

	@Override
	public EngineIO<StoreType> connect(final String identifier)
	{
		/* Get the name of the referenced program from given URI */
		final Matcher matcher = PATTERNS.programIdentifierPattern.matcher(identifier);

		if(matcher.matches())
		{
			String[] decomposedIdentifier = PATTERNS.programIdentifier(identifier);
			final String streamBufferStoreIdentifier = decomposedIdentifier[0];
			final String program_name = decomposedIdentifier[1];
			
			// An identifier that parses but names another store gets the same
			// IllegalArgumentException as one that does not parse at all.
			if(streamBufferStoreIdentifier.equals(this.identifier))
				return connectEngine(program_name);			 
			else
				throw new IllegalArgumentException();

		}		
		throw new IllegalArgumentException();
	}

	/**
	 * Receives the program full name, including its namespace and ":instance" part, not the whole
	 * identifier.
	 */
	public abstract EngineIO<StoreType> connectEngine(String programName);

}
