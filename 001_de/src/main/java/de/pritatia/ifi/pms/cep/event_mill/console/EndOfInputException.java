package de.pritatia.ifi.pms.cep.event_mill.console;

/**
 * Thrown by nextCommand() when no buffered command is left and the input stream has ended (or can
 * no longer be read).
 */
public class EndOfInputException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public EndOfInputException() {
    super("End of input.");
  }

  /**
   * Keeps the read failure as the cause when the stream could no longer be read.
   */
  public EndOfInputException(Throwable cause) {
    super("End of input.", cause);
  }

}
