package de.pritatia.ifi.pms.cep.event_mill.io.connect;

import de.pritatia.ifi.pms.cep.event_mill.io.BufferedMessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class {@link BusToStreamConnector} connects a
 * {@link MessageBus} to a {@link StreamIO}, i.e. it takes as input
 * the messages of the message bus and outputs them to the sink streams
 * matching their message types.
 * 
 */
public class BusToStreamConnector<MessageType> extends
  Connector {
  public final Class<MessageType> type;

  /**
   * The message source of the bus connector.
   */
  final MessageSource<MessageType> source;

  /**
   * The message formatter for stream conversions.
   */
  final MessageFormatProvider<MessageType> formatter;

  /**
   * The map from message names to the respective message sinks.
   */
  final FixedArrayNavigableMap<String, BufferedMessageSink<MessageType>> messageSinks;

  /**
   * An array of all message sinks in the map.
   */
  final BufferedMessageSink<MessageType>[] messageSinkArray;

  /**
   * Initializes the object with a {@link MessageBus} and a {@link StreamIO}.
   */
  public BusToStreamConnector(MessageBus<MessageType> messageBus,
    StreamIO io) {
    // Sinks are built from every sink stream of the IO, whether or not the bus ever carries that
    // type.
    this(messageBus.formatter(), messageBus.source(), io.sinkStreams());
  }

  /**
   * Creates a map with generated message sinks
   * based on the given formatter and sink streams
   */
  public static <MessageType> FixedArrayNavigableMap<String, BufferedMessageSink<MessageType>> messageSinks(
    MessageFormatProvider<MessageType> formatter, SinkStream... sinks) {
    // Keys and sinks share an index, so sinks[i].name becomes the key of the sink made from
    // sinks[i].
    String[] messageTypes = new String[sinks.length];
    @SuppressWarnings({ "unchecked" })
    BufferedMessageSink<MessageType>[] messageSinks =
      (BufferedMessageSink<MessageType>[]) new BufferedMessageSink<?>[sinks.length];
    for (int messageType = 0; messageType < messageTypes.length; messageType++) {
      messageTypes[messageType] = sinks[messageType].name;
      messageSinks[messageType] =
        formatter.messageSink(sinks[messageType]);
    }
    return new FixedArrayNavigableMap<String, BufferedMessageSink<MessageType>>(
      messageTypes, messageSinks);
  }

  /**
   * Initializes the object with a formatter, a message source and the sink
   * streams.
   */
  @SuppressWarnings("unchecked")
  public BusToStreamConnector(
    MessageFormatProvider<MessageType> formatter,
    MessageSource<MessageType> source, SinkStream... sinks) {
    this.type = source.type;
    this.source = source;

    this.formatter = formatter;
    messageSinks = messageSinks(formatter, sinks);
    // A flat array copy of the map values, so each flush loop avoids going through the map.
    messageSinkArray =
      messageSinks.values().toArray(
        (BufferedMessageSink<MessageType>[]) new BufferedMessageSink<?>[messageSinks
          .size()]);
  }

  /**
   * Reads all available messages from the bus and writes them to the sink
   * streams of their message types.
   */
  @Override
  public void nextBlock() {
    // Drains the source until it returns an empty block; one call may therefore process many
    // blocks.
    while (true) {
      MessageType[] messages = source.readBlock();
      if (messages.length <= 0) {
        break;
      }
      for (MessageType message : messages) {
        String messageType = formatter.messageType(message);
        BufferedMessageSink<MessageType> messageSink =
          messageSinks.get(messageType);
        if (messageSink != null) {
          // When the current sink buffer is full, it is flushed and a fresh slot is requested; the
          // assert assumes a fresh block always has room for one message.
          boolean nextSucceded = messageSink.next();
          if (!nextSucceded) {
            messageSink.nextBlock();
            nextSucceded = messageSink.next();
            assert nextSucceded;
          }
          messageSink.add(message);
        } else {
          // Messages whose type has no sink are logged and dropped, not treated as an error.
          debug("Ignored message of unknown type: \"{}\" message:\n{}",
            messageType, message);
        }
      }
      // Every sink is flushed after each source block, even sinks that got no message from it.
      for (int messageSinkIndex = 0; messageSinkIndex < messageSinkArray.length; messageSinkIndex++) {
        messageSinkArray[messageSinkIndex].nextBlock();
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
   * Creates a bus-to-stream connector for the given message bus and stream
   * IO.
   */
  public static <MessageType> BusToStreamConnector<MessageType> create(
    MessageBus<MessageType> messageBus, StreamIO io) {
    return new BusToStreamConnector<MessageType>(messageBus, io);
  }

  /**
   * Closes all message sources and sinks.
   */
  @Override
  public void close() {
    // The source is closed first, then every sink, each exactly once.
    source.close();
    for (BufferedMessageSink<MessageType> messageSink : messageSinkArray) {
      messageSink.close();
    }
  }
}
