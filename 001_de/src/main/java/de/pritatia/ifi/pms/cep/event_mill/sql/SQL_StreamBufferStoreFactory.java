/*
 * Reads the SQL buffer store configuration from XML through the Simple framework's annotated
 * constructor and turns it into stream buffer stores and compilers. The database driver,
 * connection settings, meta schema name and optional start and stop commands are kept in final
 * fields. make hands them to each new store, together with a compiler built from the driver's SQL
 * writer and the pre-write optimizer list.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.configuration.DEFAULTS;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_ConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStoreFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.compiler.DTSA_SQL_CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_OptimizerFactory;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

public class SQL_StreamBufferStoreFactory extends StreamBufferStoreFactory<SQL_StreamBufferStore, SQL_Program_Spec> {
	
	
	// Configuration items
	
	public final @Element(name = "driver") SQL_DatabaseDriver driver;

	public final @Element(name = "connection") SQL_ConnectionConfiguration connection;

	/**
	 * The meta schema name is the name attribute of a nested meta_schema element, as in
	 * <meta_schema name="..."/>.
	 */
	@Path("meta_schema")
	public final @Attribute(name = "name") String meta_schema;

	/**
	 * Optional in the XML, so this field and the stop command below may be null.
	 */
	public final @Element(name = "start-command", required = false) String db_start_command;

	public final @Element(name = "stop-command", required = false) String db_stop_command;
	
	/**
	 * Optimizers handed to every compiler this factory builds; the constructor replaces a missing
	 * list with the default, so this field is never null.
	 */
	public final FixedArray<DTSA_OptimizerFactory> preWriteOptimizers;
	
	/**
	 * Read by the serializer when writing the factory back to XML; it returns a new list, so
	 * changes to that list do not reach preWriteOptimizers.
	 */
	@ElementList(inline = true, entry = "optimizer", type = DTSA_OptimizerFactory.class, required = false)
	ArrayList<DTSA_OptimizerFactory> getOptimizers() {
		return new ArrayList<>(preWriteOptimizers.javaCollection());
	}
	
	
	// constructor
	
	/**
	 * Initialize using simple framework constructor
	 */
	public SQL_StreamBufferStoreFactory(
			@Element(name = "driver") SQL_DatabaseDriver driver,
			@Element(name = "connection") SQL_ConnectionConfiguration connection,
			@Attribute(name = "name") @Path("meta_schema") String meta_schema,
			@Element(name = "start-command", required = false) String db_start_command,
			@Element(name = "stop-command", required = false) String db_stop_command,
			@ElementList(inline = true, entry = "optimizer", type = DTSA_OptimizerFactory.class, required = false) ArrayList<DTSA_OptimizerFactory> optimizers
	) {
		// Registers the store and program spec classes with the base factory.
		super(SQL_StreamBufferStore.class, SQL_Program_Spec.class);
		
		this.driver = driver;
		this.connection = connection;
		this.meta_schema = meta_schema;

		this.db_start_command = db_start_command;
		this.db_stop_command = db_stop_command;

		// A missing optimizer list in the XML arrives as null and is replaced by an array built
		// from DEFAULTS.defaultDTSAOptimizer().
		this.preWriteOptimizers = optimizers == null ? new FixedArray<DTSA_OptimizerFactory>(DEFAULTS.defaultDTSAOptimizer()) : new FixedArray<>(optimizers);
	}

	
	// produce stream buffer
	
	@Override
	public
	SQL_StreamBufferStore make() {
		// Each call builds a new store and a new compiler; the store receives the same
		// configuration objects this factory holds.
		return new SQL_StreamBufferStore(compiler(), driver, connection, meta_schema, db_start_command, db_stop_command);
	}
	
	
	// produce compiler

	@Override
	public
	CompilerFactory<DTSA_Program, SQL_Program_Spec> compiler() {
		// define compilation
		return new DTSA_SQL_CompilerFactory("de.pritatia.ifi.pms.cep.event_mill.sql.compiler", preWriteOptimizers, driver.sqlWriter());
	}

}
