/*
 * Overrides the console thread's logging methods so that each one passes a single fixed marker to
 * logger() ahead of the message. This lets the log output of this thread be filtered or grouped by
 * that marker. The constructor passes the other arguments straight on to AbstractConsoleThread and
 * keeps the marker.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.Map;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.Iterator;

import org.slf4j.Marker;

/**
 * Console thread whose log messages all carry the given marker, e.g. the marker of the engine it
 * controls.
 */
public abstract class AbstractMarkedConsoleThread extends AbstractConsoleThread {

  /**
   * Set once by the constructor and given as the first argument of every logging call below.
   */
  public final Marker marker;

  public AbstractMarkedConsoleThread(String name, Map<String, String, ?> variables,
      Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream,
      Marker marker) {
    super(name, variables, immediateCommands, inputStream, outputStream);
    this.marker = marker;
  }

  @Override
  protected void debug(String msg) {
    logger().debug(marker, msg);
  }

  @Override
  protected void info(String msg) {
    logger().info(marker, msg);
  }

  @Override
  protected void info(String format, Object arg) {
    logger().info(marker, format, arg);
  }

  @Override
  protected void info(String msg, Throwable t) {
    logger().info(marker, msg, t);
  }

  @Override
  protected void warn(String msg, Throwable t) {
    logger().warn(marker, msg, t);
  }

  @Override
  protected void error(String msg, Throwable t) {
    logger().error(marker, msg, t);
  }

}
