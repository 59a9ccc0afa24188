package de.pritatia.ifi.pms.cep.event_mill.io.catalog;

import de.pritatia.ifi.pms.cep.event_mill.io.FixedDataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.PATTERNS;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.EmptyStreamIOProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIOProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIOProviderCollection;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * A {@link DataCatalogProvider} that uses a
 * {@link StreamIOProvider} in order to produce data catalogs.
 */
public class StreamIODataCatalogProvider extends DataCatalogProvider {
  /**
   * The {@link StreamIOProvider} that can produce the data catalog.
   */
  @ElementUnion({
    // The element name picks the concrete provider class when reading XML; "stream" is also the
    // name the constructor parameter is bound to.
    @Element(name = "empty-stream",
      type = EmptyStreamIOProvider.class),
    @Element(name = "composite-stream",
      type = StreamIOProviderCollection.class),
    @Element(name = "stream",
      type = StreamIOProvider.class)
  })
  final StreamIOProvider stream;

  /**
   * Initializes the object.
   */
  public StreamIODataCatalogProvider(
    @Element(name = "stream")
    StreamIOProvider stream) {
    this.stream = stream;
  }

  /**
   * Produces the program identifier for the given bus identifier.
   */
  protected String programIdentifier(String busIdentifier) {
    // Group 1 of the bus identifier pattern is the program instance's full name; it is combined
    // with the stream's own identifier.
    String program_instance_full_name = PATTERNS.busIdentifier(busIdentifier)[1];
    return PATTERNS.programIdentifier(stream.identifier,
      program_instance_full_name);
  }

  /**
   * Produces the {@link DTSA_BufferType} of
   * the given variable identifier.
   */
  protected DTSA_BufferType type(String identifier) {
    // Group 2 is the buffer kind, "input" or "output" per the accepts pattern; it is upper-cased
    // to match the enum constant names, and valueOf throws on any other text.
    String type = PATTERNS.busIdentifier(identifier)[2];
    return DTSA_BufferType.valueOf(type.toUpperCase());
  }

  /**
   * Returns true iff the io connection can serve a connection with the given
   * identifier.
   */
  @Override
  public boolean accepts(String identifier) {
    // The shape is "<prefix>:<optional dotted path.>name:<optional name>:input|output"; names
    // start with a letter or underscore, may contain hyphens but not end in one.
    return identifier.matches("(.*):((?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?)):((?:input)|(?:output))");
  }

  /**
   * Creates the data catalog with the given name.
   */
  @Override
  public DataCatalog create(String identifier) {
    // The stream is connected anew for each catalog created; the buffer type decides which side of
    // the connection the catalog describes.
    return new FixedDataCatalog(stream.connect(programIdentifier(identifier)),
      type(identifier));
  }
}
