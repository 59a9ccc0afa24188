/*
 * Abstract view of the two DriverManager operations: listing the registered JDBC drivers and
 * deregistering one.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import java.sql.Driver;
import java.sql.SQLException;
import java.util.Enumeration;

public abstract class DriverReader
{
	public abstract Enumeration<Driver> getDrivers();
	public abstract void deregisterDriver(Driver driver)throws SQLException;
}
