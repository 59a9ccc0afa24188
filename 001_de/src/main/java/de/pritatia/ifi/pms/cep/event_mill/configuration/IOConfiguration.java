/*
 * Holds the I/O setup read from XML: stream providers, message formats, message buses and data
 * catalogs, all placed under an io element inside a configuration root. Static methods read it
 * from a class path resource, a file or a stream, and write it to a file, each through a Persister
 * with an explicit cycle strategy. Lookup methods turn an identifier into a provider and throw a
 * RuntimeException naming the identifier when it is absent. The typed bus methods chain these
 * lookups: they find a format and a bus, connect the bus, and wrap it when its own format differs
 * from the requested one.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.ExplicitMessageBusProviderCollection;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBusProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBusProviderCollection;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.WrapperMessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalogProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.EmptyDataCatalogProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.ExplicitMessageFormatProviderCollection;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.ExplicitStreamIOProviderCollection;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIOProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIOProviderCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.ExplicitCycleStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Root(name="configuration")
public class IOConfiguration
{
	/**
	 * Each section is optional in the XML. The constructors replace a missing section with an
	 * empty one, so lookups never meet a null section.
	 */
	@Path("io") @Element(name="streams",required=false) 	StreamIOProviderCollection streams;
	@Path("io") @Element(name="formats",required=false) 	final ExplicitMessageFormatProviderCollection formats;
	@Path("io") @Element(name="buses",required=false) 		final MessageBusProviderCollection buses;
	@Path("io") @Element(name="data-catalogs",required=false) 		final DataCatalogProvider dataCatalogs;
	/**
	 * Wraps the given collections in explicit provider collections, with null meaning empty, and
	 * leaves data catalogs to the empty default.
	 */
	public IOConfiguration(
			Collection<StreamIOProvider> streams,
			Collection<MessageFormatProvider<?>> formats,
			Collection<MessageBusProvider> buses)
	{
		this(	streams==null?new ExplicitStreamIOProviderCollection():new ExplicitStreamIOProviderCollection(streams),
				formats==null?new ExplicitMessageFormatProviderCollection():new ExplicitMessageFormatProviderCollection(formats),
				buses==null?new ExplicitMessageBusProviderCollection():new ExplicitMessageBusProviderCollection(buses),
				null);
	}
	/**
	 * The parameter annotations let the serializer build instances through this constructor when
	 * reading.
	 */
	public IOConfiguration(
			@Path("io") @Element(name="streams",required=false) 	StreamIOProviderCollection streams,
			@Path("io") @Element(name="formats",required=false) 	ExplicitMessageFormatProviderCollection formats,
			@Path("io") @Element(name="buses",required=false) 		MessageBusProviderCollection buses,
			@Path("io") @Element(name="data-catalogs",required=false) 		DataCatalogProvider dataCatalogs)
	{
		if(streams==null)this.streams=new ExplicitStreamIOProviderCollection();
		else this.streams=streams;
		if(formats==null)this.formats=new ExplicitMessageFormatProviderCollection();
		else this.formats=formats;
		if(buses==null)this.buses=new ExplicitMessageBusProviderCollection();
		else this.buses=buses;
		// Without catalogs an EmptyDataCatalogProvider is used, so dataCatalog lookups reach that
		// provider instead of failing on null.
		if(dataCatalogs==null)this.dataCatalogs=new EmptyDataCatalogProvider();
		else this.dataCatalogs=dataCatalogs;
	}
	public StreamIOProvider streamProvider(final String streamProviderIdentifier)
	{
		final StreamIOProvider streamIOProvider=streams.get(streamProviderIdentifier);
		if(streamIOProvider!=null)
			return streamIOProvider;
		else
			throw new RuntimeException("Stream IO provider \""+streamProviderIdentifier+"\" does not exist.");
	}
	public StreamIOProvider stream(final String streamProviderIdentifier)
	{
		return streamProvider(streamProviderIdentifier);
	}
	/**
	 * Looks up the provider and connects it under the given identity; an unknown provider throws
	 * before any connection is made.
	 */
	public StreamIO stream(final String streamProviderIdentifier, final String identity)
	{
		return streamProvider(streamProviderIdentifier).connect(identity);
	}
	public MessageBusProvider bus(final String busIdentifier)
	{
		final MessageBusProvider messageBusProvider=buses.get(busIdentifier);
		if(messageBusProvider!=null)
			return messageBusProvider;
		else
			throw new RuntimeException("Message bus provider \""+busIdentifier+"\" does not exist.");
	}
	public MessageFormatProvider<?> format(final String formatIdentifier)
	{
		final MessageFormatProvider<?> messageFormatProvider=formats.get(formatIdentifier);
		if(messageFormatProvider!=null)
			return messageFormatProvider;
		else
			throw new RuntimeException("Message format \""+formatIdentifier+"\" does not exist.");
	}
	/**
	 * Checks that the format's message type is a subtype of the requested one. For example, asking
	 * for CharSequence accepts a String format, while asking for String rejects a CharSequence
	 * format.
	 */
	@SuppressWarnings("unchecked")
	public <MessageType>MessageFormatProvider<MessageType> format(Class<MessageType> messageType, String formatIdentifier)
	{	
		final MessageFormatProvider<?> format=format(formatIdentifier);
		if(messageType.isAssignableFrom(format.type))
			return (MessageFormatProvider<MessageType>) format;
		else
			throw new RuntimeException("Type of format \""+formatIdentifier+"\" is incompatible with \""+messageType.getName()+"\"");
	}
	public DataCatalog dataCatalog(final String catalogIdentifier)
	{
		// The provider creates the catalog, and a null result is reported as a missing catalog.
		final DataCatalog dataCatalog=this.dataCatalogs.create(catalogIdentifier);
		if(dataCatalog!=null)
			return dataCatalog;
		else
			throw new RuntimeException("Data catalog \""+catalogIdentifier+"\" does not exist.");
	}
	public <MessageType>MessageBus<MessageType> bus(final String busIdentifier, Class<MessageType> messageType, final String formatIdentifier, final String componentIdentifer)
	{
		final MessageFormatProvider<MessageType> format=format(messageType,formatIdentifier);
		return bus(busIdentifier, messageType, format, componentIdentifer);
	}
	/**
	 * Connects the bus for the component. If the bus's formatter has the same identifier as the
	 * requested format, the bus is returned with its type cast. Otherwise it is wrapped together
	 * with the requested format and the data catalog named by the bus identifier, so such a
	 * catalog must exist or a RuntimeException follows.
	 */
	public <MessageType>MessageBus<MessageType> bus(final String busIdentifier, Class<MessageType> messageType, MessageFormatProvider<MessageType> format, final String componentIdentifer)
	{
		final MessageBusProvider messageBusProvider=bus(busIdentifier);
		final MessageBus<?> messageBus=messageBusProvider.connect(componentIdentifer);
		if(messageBus.formatter().identifier.equals(format.identifier))
		{
			assert(messageType.isAssignableFrom(messageBus.formatter().type));
			assert(messageType.isAssignableFrom(messageBus.type));
			@SuppressWarnings("unchecked")
			MessageBus<MessageType> result=(MessageBus<MessageType>) messageBus;
			return result;
		}
		else
		{
			final DataCatalog dataCatalog=dataCatalog(busIdentifier);
			return new WrapperMessageBus<>(format,dataCatalog,messageBus);
		}
	}
	public static final Logger logger=LoggerFactory.getLogger(IOConfiguration.class);
	/**
	 * Checks and reads the named resource on the class path of IOConfiguration's loader, whereas
	 * write targets the file path from defaultConfigFilePath.
	 */
	public static boolean exists()
	{
		return existsResource("event-mill.io.configuration.xml");
	}
	public static IOConfiguration read() throws IOException
	{
		return readResource("event-mill.io.configuration.xml");
	}

	public static String defaultConfigFilePath()
	{
		return DEFAULTS.resourceFilePath("event-mill.io.configuration.xml");
	}
	public static void write(IOConfiguration configuration)
	{
		write(defaultConfigFilePath(),configuration);
	}
	public static boolean existsFile(String path)
	{
		File configFile=new File(path);
		return configFile.exists();
	}
	public static boolean existsResource(String path)
	{
		return IOConfiguration.class.getClassLoader().getResource(path)!=null;
	}
	/**
	 * A missing resource is reported as an IOException rather than as a null result.
	 */
	public static IOConfiguration readResource(String path) throws IOException
	{
		InputStream is=IOConfiguration.class.getClassLoader().getResourceAsStream(path);
		if(is!=null)
			return read(is);
		else
			throw new IOException("Could not find resource \""+path+"\".");
	}
	public static IOConfiguration readFile(String path) throws IOException
	{
		return read(new FileInputStream(path));
	}
	/**
	 * Runtime and I/O exceptions pass through unchanged; any other exception from the serializer
	 * is logged and rethrown as a RuntimeException.
	 */
	public static IOConfiguration read(InputStream input) throws IOException
	{
		// Object identity is kept through iri and ref attributes, the same names that write uses,
		// so files written here can be read back.
		Serializer serializer=new Persister(	new ExplicitCycleStrategy("iri","ref"),
				COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		try
		{
			return serializer.read(IOConfiguration.class, input);
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch(IOException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			logger.error("Unable to read configuration file!",e);
			throw new RuntimeException(e);
		}
	}
	public static void write(String path,IOConfiguration configuration)
	{
		Serializer serializer=new Persister(	new ExplicitCycleStrategy("iri","ref"),
				COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		File configFile=new File(path);
		try
		{
		
			// The file is created first if it is missing. Any failure, including one from
			// serialization, is logged and rethrown as a RuntimeException.
			if(!configFile.exists())configFile.createNewFile();
			serializer.write(configuration, configFile);
		}
		catch(Exception e)
		{
			logger.error("Unable to write configuration file!",e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * Prints the default file path, then reads the class path resource and writes it to standard
	 * output with the same serializer settings.
	 */
	public static void main(String[] args) throws Exception
	{
		System.out.println(defaultConfigFilePath());
		IOConfiguration io=read();
		
		Serializer s=new Persister(	new ExplicitCycleStrategy("iri","ref"),
				COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		s.write(io, System.out);
	}
}
