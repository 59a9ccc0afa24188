/*
 * Base for SQL connection settings read from XML: a required server URL, an optional port,
 * database and catalog names, and two flags exposed as attributes through getters. Subclasses turn
 * these settings into connection Properties.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import java.util.Properties;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="configuration")
public abstract class SQL_ConnectionConfiguration
{
	@Path("server")
	@Attribute(name="url")			
	public final String serverUrl;
	
	@Path("server")
	@Attribute(name="port",required=false)	
	public final String	serverPort;

	@Path("database")
	@Attribute(name="name",required=false)	
	public final String	database;
	
	@Path("catalog")
	@Attribute(name="name",required=false)	
	public final String	catalog;
	
	public final boolean autoCommitMode;
	public final boolean usePreparedStatements;
	
	@Attribute(name="auto-commit-mode",required=false)
	Boolean getAutoCommitMode()
	{
		return autoCommitMode;
	}
	
	@Attribute(name="use-prepared-statements")
	Boolean getUsePreparedStatements()
	{
		return usePreparedStatements;
	}
	
	public SQL_ConnectionConfiguration(String	serverUrl,String serverPort,String database, String catalog, Boolean autoCommitMode, Boolean usePreparedStatements)
	{
		this.serverUrl=serverUrl;
		this.serverPort=serverPort;
		this.database=database;
		this.catalog=catalog;
		// autoCommitMode defaults to true when absent, while usePreparedStatements is unboxed
		// directly and so must be given.
		this.autoCommitMode=autoCommitMode==null?true:autoCommitMode;
		this.usePreparedStatements=usePreparedStatements;
	}
	
	
	
	public abstract Properties properties();

}
