/*
 * Binds a database connection configuration from XML, adding optional user, password and free-form
 * property entries to the base settings. Nested property elements become a fixed map. properties()
 * merges that map with the credentials into the java.util.Properties that
 * SQL_DatabaseDriver.connect uses to open the connection.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.Properties;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

public class StandardConnectionConfiguration extends SQL_ConnectionConfiguration {

	@Element(name = "user", required = false)
	public final String user;

	@Element(name = "password", required = false)
	public final String password;

	public final FixedArrayNavigableMap<String, String> properties;

	/**
	 * Returns null for an empty map so that no property entries are written when the configuration
	 * is serialised.
	 */
	@ElementList(name = "properties", entry = "property", inline = true, required = false)
	ArrayList<Property> getProperties() {
		if (properties.isEmpty()) {
			return null;
		} else {
			return Property.serialize(properties);
		}
	}

	public StandardConnectionConfiguration(
			@Path("server") @Attribute(name = "url") String serverUrl,
			@Path("server") @Attribute(name = "port", required = false) String serverPort,
			@Path("database") @Attribute(name = "name", required = false) String database,
			@Path("catalog") @Attribute(name = "name", required = false) String catalog,
			@Attribute(name = "auto-commit-mode", required = false) Boolean autoCommitMode,
			@Attribute(name = "use-prepared-statements") Boolean usePreparedStatements,
			@Element(name = "user", required = false) String user,
			@Element(name = "password", required = false) String password,
			@ElementList(name = "properties", entry = "property", inline = true, required = false) ArrayList<Property> properties) {
		this(serverUrl, serverPort, database, catalog, autoCommitMode,
				usePreparedStatements, user, password,
				properties == null ? new FixedArrayNavigableMap<String, String>() : Property.get(properties));
	}

	public StandardConnectionConfiguration(String serverUrl, String serverPort,
			String database, String catalog, Boolean autoCommitMode,
			Boolean usePreparedStatements, String user, String password,
			FixedArrayNavigableMap<String, String> properties) {
		super(serverUrl, serverPort, database, catalog, autoCommitMode, usePreparedStatements);
		this.user = user;
		this.password = password;
		this.properties = properties;
	}

	@Override
	public Properties properties() {
		Properties properties = new Properties();
		// Credentials are put after the map entries, so a user or password field replaces any user
		// or password key given as a property.
		properties.putAll(this.properties.javaMap());
		if (user != null) {
			properties.put("user", user);
		}
		if (password != null) {
			properties.put("password", password);
		}
		return properties;
	}
}
