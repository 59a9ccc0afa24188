package de.pritatia.ifi.pms.cep.event_mill.io.connect;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.SpecificBufferedMessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class {@link StreamToBusConnector} connects a
 * {@link StreamIO} to a {@link MessageBus}, i.e. it takes as input
 * the messages of the source streams and outputs them to the message bus.
 * 
 */
public class StreamToBusConnector<MessageType> extends
  Connector {
  /**
   * Taken from the sink, the element type that all produced messages share.
   */
  public final Class<MessageType> type;

  /**
   * The message formatter for stream conversions.
   */
  final MessageFormatProvider<MessageType> formatter;

  /**
   * The message sink of the bus connector.
   */
  final MessageSink<MessageType> sink;

  /**
   * The map from message names to the respective message sources of the bus
   * connector.
   */
  final FixedArrayNavigableMap<String, SpecificBufferedMessageSource<MessageType>> messageSources;

  /**
   * Initializes the object with a {@link MessageBus} and a {@link StreamIO}.
   */
  public StreamToBusConnector(MessageBus<MessageType> messageBus,
    StreamIO io) {
    this(messageBus.formatter(), messageBus.sink(),
      io.sourceStreams());
  }

  /**
   * Initializes the object with a formatter, a message sink and the source
   * streams.
   */
  @SuppressWarnings("unchecked")
  public StreamToBusConnector(
    MessageFormatProvider<MessageType> formatter,
    MessageSink<MessageType> sink, SourceStream... sources) {
    this.type = sink.type;

    this.formatter = formatter;
    this.sink = sink;

    // messageTypes[i] and messageSources[i] pair up by index to build the map.
    String[] messageTypes = new String[sources.length];
    SpecificBufferedMessageSource<MessageType>[] messageSources =
      (SpecificBufferedMessageSource<MessageType>[]) new SpecificBufferedMessageSource<?>[sources.length];
    for (int messageType = 0; messageType < messageTypes.length; messageType++) {
      messageTypes[messageType] = sources[messageType].name;
      messageSources[messageType] =
        this.formatter.messageSource(sources[messageType]);
    }
    this.messageSources =
      new FixedArrayNavigableMap<String, SpecificBufferedMessageSource<MessageType>>(
        messageTypes, messageSources);
  }

  /**
   * Loads and writes the next block of data by copying from the connected
   * source {@link SourceStream}s to the connected message sink.
   */
  @Override
  public void nextBlock() {
    // Sources are visited in map key order, so messages reach the bus grouped by type, not
    // interleaved in time.
    for (SpecificBufferedMessageSource<MessageType> messageSource : messageSources
      .values()) {
      if (messageSource.nextBlock()) {
        while (messageSource.next()) {
          // Each message is written one at a time, without blocking by the connector.
          sink.write(messageSource.current());
        }
      }
    }
  }

  /**
   * The logger object for this class.
   */
  protected final static Logger logger =
    LoggerFactory.getLogger(BusToStreamConnector.class);

  @Override
  protected Logger logger() {
    return logger;
  }

  /**
   * Creates a stream-to-bus connector for the given message bus and stream
   * IO.
   */
  public static <MessageType> StreamToBusConnector<MessageType> create(
    MessageBus<MessageType> messageBus, StreamIO io) {
    return new StreamToBusConnector<MessageType>(messageBus,
      io);
  }

  /**
   * Closes all message sources and sinks.
   */
  @Override
  public void close() {
    // The sink is closed before the sources that feed it.
    sink.close();
    for (SpecificBufferedMessageSource<MessageType> source : messageSources
      .values()) {
      source.close();
    }
  }

  /**
   * Repeats the superclass behaviour, which already calls close.
   */
  @Override
  protected void finalize() throws Throwable {
    close();
  }
}
