package de.pritatia.ifi.pms.cep.event_mill.io.catalog;

import org.simpleframework.xml.Root;

/**
 * A superclass for an object that produces a catalog of available data; see
 * {@link DataCatalog} for more information.
 * 
 */
@Root(name = "data-catalog")
public abstract class DataCatalogProvider {
  /**
   * Returns true iff the io connection can serve a connection with the given
   * identifier.
   */
  public abstract boolean accepts(String identifier);

  /**
   * Creates the data catalog with the given name.
   */
  public abstract DataCatalog create(String identifier);
}
