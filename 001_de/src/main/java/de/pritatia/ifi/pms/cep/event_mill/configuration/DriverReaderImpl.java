/*
 * Implements DriverReader by passing both calls straight to DriverManager, so DriverManager sees
 * the loader that defines this class as the caller's.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

public class DriverReaderImpl extends DriverReader
{
	@Override
	public Enumeration<Driver> getDrivers()
	{
		return DriverManager.getDrivers();
	}
	@Override
	public void deregisterDriver(Driver driver)throws SQLException
	{
		DriverManager.deregisterDriver(driver);
	}
}
