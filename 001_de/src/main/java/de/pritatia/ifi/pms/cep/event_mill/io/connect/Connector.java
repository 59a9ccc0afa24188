package de.pritatia.ifi.pms.cep.event_mill.io.connect;

import de.pritatia.ifi.pms.java.LoggingObject;

import org.simpleframework.xml.Root;

/**
 * This is a superclass for connections between {@link SourceStream}s and
 * {@link SinkStream}s.
 */
@Root(name = "connector")
public abstract class Connector extends LoggingObject {
  /**
   * Writes the next block of data by copying from the connected source
   * {@link SourceStream} to the connected sink {@link SinkStream}.
   */
  public abstract void nextBlock();

  /**
   * Hook that can be overridden and is intended to be used to close all
   * resources that may be held by the stream sources and stream sinks.
   */
  public void close() {}

  /**
   * Calls the {@link #close()} method when this object is deleted by the garbage
   * collection.
   */
  @Override
  protected void finalize() throws Throwable {
    // Relies on finalization, which may run late or not at all; call close explicitly to release
    // streams in time.
    close();
  }
}
