package de.pritatia.ifi.pms.cep.event_mill.io.connect;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class {@link BusConnector} connects two
 * {@link MessageBus}s, i.e. it takes as input
 * the messages of one message bus and outputs them to another.
 * 
 * If necessary and possible, the connector adapts between the different message
 * types using the given {@link DataCatalog}.
 * 
 */
public class BusConnector<MessageType1, MessageType2> extends Connector {
  /**
   * The message source of the bus connector.
   */
  protected final MessageSource<MessageType1> source;

  /**
   * The message sink of the bus connector.
   */
  protected final MessageSink<MessageType2> sink;

  /**
   * The message adapter for conversions between messages of both buses. If the
   * adapter is null, then the message sink is assignable from the message
   * source and both buses use the same formatter, and thus all messages can be
   * passed directly through to the message sink.
   */
  protected final MessageAdapter<MessageType1, MessageType2> adapter;

  /**
   * Initializes the object with a data catalog and two {@link MessageBus}es.
   */
  @SuppressWarnings("unchecked")
  public BusConnector(DataCatalog dataCatalog,
    MessageBus<MessageType1> bus1, MessageBus<MessageType2> bus2) {
    // The source is taken from the first bus and the sink from the second, so messages always flow
    // from bus1 to bus2.
    source = bus1.source();
    sink = bus2.sink();

    // The non-short-circuit & evaluates both sides; passthrough needs both an assignable type and
    // an identical formatter identifier, otherwise every message goes through the adapter.
    if (sink.type.isAssignableFrom(source.type)
      & bus1.formatter().identifier.equals(
        bus2.formatter().identifier)) {
      adapter = null;
    } else {
      adapter = new MessageAdapter<MessageType1, MessageType2>(
        dataCatalog, bus1.formatter(), bus2.formatter());
    }
  }

  /**
   * Reads the next block of messages from the source bus and writes it to the
   * sink bus.
   */
  @Override
  public void nextBlock() {
    MessageType1[] block1 = source.readBlock();
    // Empty blocks are not forwarded, so the sink never sees a zero-length write.
    if (block1.length > 0) {
      if (adapter != null) {
        MessageType2[] block2 = sink.newBlock(block1.length);
        int index2 = 0;
        for (int index1 = 0; index1 < block1.length; index1++) {
          // A null from the adapter drops that message, so the output can be shorter than the
          // input.
          MessageType2 message2 = adapter.adapt(block1[index1]);
          if (message2 != null) {
            block2[index2] = message2;
            index2++;
          }
        }
        // The block is trimmed so the sink never receives trailing null slots; e.g. 5 inputs with
        // 2 dropped give a 3-element copy.
        if (index2 < block2.length) {
          sink.writeBlock(Arrays.copyOf(block2, index2));
        } else {
          sink.writeBlock(block2);
        }
      } else {
        // This cast is only reached when the constructor found the sink type assignable from the
        // source type, so the array is reused without copying.
        @SuppressWarnings("unchecked")
        MessageType2[] block2 = (MessageType2[]) block1;
        sink.writeBlock(block2);
      }
    }
  }

  /**
   * The logger object for this class.
   */
  protected final static Logger logger =
    LoggerFactory.getLogger(BusConnector.class);

  @Override
  protected Logger logger() {
    return logger;
  }
}
