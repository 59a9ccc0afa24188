/*
 * Abstract factory, mapped by the Simple XML framework to the root element "stream-buffer-store",
 * that builds stores of one concrete type with make() and provides the compiler that turns DTSA
 * programs into that store's SpecType.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.program;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;

import org.simpleframework.xml.Root;

/** STREAM BUFFER STORE-FACTORY CLASS
 */
@Root(name="stream-buffer-store")
abstract public class StreamBufferStoreFactory<StoreType extends StreamBufferStore<StoreType, SpecType>, SpecType>
{	
	
	public final Class<StoreType> type;
	
	final public Class<SpecType> programSpecType;

	
	public StreamBufferStoreFactory(
			Class<StoreType> type, 
			Class<SpecType> programSpecType
			)
	{	
		this.type = type;
		this.programSpecType = programSpecType;
	}
	
	
	abstract public StoreType make();
	
	
	abstract public CompilerFactory<DTSA_Program, SpecType> compiler();
	
}
