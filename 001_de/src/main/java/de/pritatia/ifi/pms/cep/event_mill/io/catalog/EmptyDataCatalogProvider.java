package de.pritatia.ifi.pms.cep.event_mill.io.catalog;

/**
 * An empty {@link DataCatalogProvider}. It returns null for all identifiers,
 * i.e. it is not expecting any data sources.
 * 
 */
public class EmptyDataCatalogProvider extends DataCatalogProvider {
  /**
   * Always returns false.
   */
  @Override
  public boolean accepts(String identifier) {
    // No identifier is accepted, so create is never expected to be reached through accepts.
    return false;
  }

  /**
   * Always returns null.
   */
  @Override
  public DataCatalog create(String identifier) {
    // Callers that skip accepts receive null here and have to handle it themselves.
    return null;
  }
}
