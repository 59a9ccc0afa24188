/*
 * Copies rows from the source streams of one stream IO to the sink streams of another, pairing
 * streams that have the same name. The constructor finds the names both sides offer, checks that
 * each pair agrees attribute by attribute on name and type, and precomputes each pair's attribute
 * count and per-column types. Each call to nextBlock then walks every pair and copies any new
 * source block row by row into the sink, choosing the typed getter and setter per column.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.connect;

import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class {@link StreamConnector} connects two
 * {@link StreamIO}s, i.e. it takes as input
 * the source streams of one stream IO and outputs them to the sink streams
 * of the same name of another.
 * 
 */
public class StreamConnector extends Connector {
  /**
   * Parallel arrays: entry i of each array belongs to the name at index i of the common-name set.
   */
  protected final SourceStream[] sources;
  protected final SinkStream[] sinks;
  protected final int[] numberOfAttributess;
  /**
   * Per message type, the attribute types indexed by zero-based column, so one-based column c
   * reads typess[i][c - 1].
   */
  protected final BasicTypeID[][] typess;

  /**
   * Initializes the object with two {@link StreamIO}s.
   */
  @SuppressWarnings("unchecked")
  public StreamConnector(StreamIO io1, StreamIO io2) {
    // Only names that io1 can read and io2 can write get connected; every other stream on either
    // side is ignored.
    FixedArrayNavigableSet<String> commonNames =
      FixedArrayNavigableSet.intersect(
        io1.sourceNames(), io2.sinkNames());
    sources = new SourceStream[commonNames.size()];
    sinks = new SinkStream[sources.length];
    numberOfAttributess = new int[sources.length];
    typess = new BasicTypeID[sources.length][];
    for (int messageType = 0; messageType < sources.length; messageType++) {
      SourceStream source =
        io1.sourceStream(commonNames.get(messageType));
      sources[messageType] = source;
      SinkStream sink =
        io2.sinkStream(commonNames.get(messageType));
      sinks[messageType] = sink;
      assert sink.name.equals(source.name);
      final int numberOfAttributes = source.attributes.size();
      numberOfAttributess[messageType] = numberOfAttributes;

      BasicTypeID[] types = new BasicTypeID[numberOfAttributes];
      typess[messageType] = types;
      for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
        // Map order of source.types can differ from column order; position maps the map index to
        // its column, e.g. if map entry 1 sits in column 0, its type lands in types[0].
        types[source.position(attribute)] =
          source.types.values().get(attribute);
      }

      // The first name or type mismatch, compared in map order, aborts construction with
      // IllegalArgumentException.
      for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
        if (!sink.types.keys().get(attribute)
          .equals(source.types.keys().get(attribute))) {
          throw new IllegalArgumentException(
            "Type \""
              + source.name
              + "\" has different attributes for source and sink stream.");
        }
        if (sink.types.values().get(attribute) != source.types.values()
          .get(attribute)) { throw new IllegalArgumentException(
          "Attribute \"" + sink.types.keys().get(attribute)
            + "\"of type \"" + source.name
            + "\" has a different type for source and sink stream.");
        }
      }

    }
  }

  /**
   * Copies the next block of each source stream to the matching sink stream.
   */
  @Override
  public void nextBlock() {
    for (int messageType = 0; messageType < sources.length; messageType++) {
      SourceStream source = sources[messageType];
      SinkStream sink = sinks[messageType];
      final int numberOfAttributes = numberOfAttributess[messageType];
      BasicTypeID[] types = typess[messageType];

      assert source.name.equals(sink.name);
      // If no new source block is available, this type is skipped entirely, including the sink
      // flush below.
      if (source.nextBlock()) {
        while (source.next()) {
          // When the sink's current block is full, next() fails; nextBlock() starts a fresh block
          // and the retry is expected to succeed.
          boolean nextSucceded = sink.next();
          if (!nextSucceded) {
            sink.nextBlock();
            nextSucceded = sink.next();
            assert nextSucceded;
          }
          // Columns are addressed one-based by the stream accessors.
          for (int attribute = 1; attribute <= numberOfAttributes; attribute++) {
            BasicTypeID attributeType = types[attribute - 1];
            switch (attributeType) {
            case BOOLEAN:
              sink.setBoolean(attribute,
                source.getBoolean(attribute));
              break;
            case STRING:
              sink.setString(
                attribute,
                source.getString(attribute));
              break;
            case INT:
              sink.setInt(attribute,
                source.getInt(attribute));
              break;
            case LONG:
              sink.setLong(attribute,
                source.getLong(attribute));
              break;
            case FLOAT:
              sink.setFloat(attribute,
                source.getFloat(attribute));
              break;
            case DOUBLE:
              sink.setDouble(attribute,
                source.getDouble(attribute));
              break;
            case TIMESTAMP:
              sink.setTimestamp(attribute,
                source.getTimestamp(attribute));
              break;
            case DURATION:
              sink.setDuration(attribute,
                source.getDuration(attribute));
              break;
            case IDENTIFIER:
              sink.setIdentifier(attribute,
                source.getIdentifier(attribute));
              break;
            case REFERENCE:
              // Reference-typed attributes cannot be copied; reaching one ends the whole call with
              // an exception.
              throw new IllegalArgumentException(
                "Type \"reference\" not supported.");
            default:
              break;

            }
          }
        }
        // Ends the sink's current block after the last row, so the rows written this round are
        // handed on rather than waiting for the block to fill.
        sink.nextBlock();
      }
    }
  }

  /**
   * The logger object for this class.
   */
  protected final static Logger logger =
    LoggerFactory.getLogger(StreamConnector.class);

  /**
   * Lets the inherited logging helpers write under this class's logger.
   */
  @Override
  protected Logger logger() {
    return logger;
  }
}
