/*
 * Describes an SQL store through Simple XML annotations and turns that description into engine I/O
 * for each program. The deserializer fills the final fields through the annotated constructor,
 * whose parameter annotations mirror the field annotations. connectEngine then hands the stored
 * identifier, driver, connection and meta schema to a new SQL_EngineIO.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.io;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_ConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.io.EngineIO;
import de.pritatia.ifi.pms.cep.event_mill.io.EngineIOProvider;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_StreamBufferStore;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class SQL_EngineIOProvider extends EngineIOProvider<SQL_StreamBufferStore> {

	@Element(name = "driver")
	public final SQL_DatabaseDriver driver;

	@Element(name = "connection")
	public final SQL_ConnectionConfiguration connection;

	/**
	 * Read from the name attribute of a nested meta_schema element, not from an attribute of the
	 * provider element itself.
	 */
	@Attribute(name = "name")
	@Path("meta_schema")
	public final String meta_schema;

	public SQL_EngineIOProvider(@Attribute(name = "iri") String streamBufferStoreIdentifier, @Element(name = "driver") SQL_DatabaseDriver driver,
			@Element(name = "connection") SQL_ConnectionConfiguration connection, @Attribute(name = "name") @Path("meta_schema") String meta_schema) {

		super(SQL_StreamBufferStore.class, streamBufferStoreIdentifier);
		this.driver = driver;
		this.connection = connection;
		this.meta_schema = meta_schema;
	}

	@Override
	public EngineIO<SQL_StreamBufferStore> connectEngine(String program_full_name) {

		// Each call builds a fresh SQL_EngineIO bound to the given program name; no instance is
		// cached or shared between calls.
		return new SQL_EngineIO(identifier, driver, connection, meta_schema, program_full_name);
	}
}
