/*
 * Creates DTSA_SQL_WriterImpl instances configured from XML through Simple XML annotations. The
 * configured driver supplies the SQL translation, and the identifier defaults to defaultIdentifier
 * when only a driver is given.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DTSA_SQL_WriterImplFactory extends DTSA_SQL_WriterFactory {
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.event_mill.sql.writer";
	
	@Element(name="driver")
	public final SQL_DatabaseDriver driver;

	public DTSA_SQL_WriterImplFactory(SQL_DatabaseDriver driver) {
		this(defaultIdentifier, driver);
	}	
	
	/**
	 * The annotations map the required iri attribute and the driver element, so Simple XML can
	 * build the factory through this constructor.
	 */
	public DTSA_SQL_WriterImplFactory(@Attribute(name="iri", required=true) String identifier, @Element(name="driver") SQL_DatabaseDriver driver) {
		super(identifier);
		this.driver = driver;
	}

	/**
	 * Each call asks the driver for a translation and returns a new writer built on it.
	 */
	@Override public DTSA_SQL_Writer make() {
		return new DTSA_SQL_WriterImpl(driver.translation());
	}
}
