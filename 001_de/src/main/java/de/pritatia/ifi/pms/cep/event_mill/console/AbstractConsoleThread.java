package de.pritatia.ifi.pms.cep.event_mill.console;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.map.ExtendibleMap;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.compatibility.HashMap;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * Base of the consoles: a thread that reads one command per line, first from its buffered
 * commands (immediate commands and injected files, in order), then from the input stream. It
 * keeps the console variables, which "${name}" in a command refers to.
 */
public abstract class AbstractConsoleThread extends Thread {

  /**
   * "set name = value" sets a variable, "set name" removes it. Group 1 is the name, group 2 the
   * value (null when removed).
   */
  public static final String variableDefinitionRegEx = "set[ \\t]++([a-zA-Z_][a-zA-Z0-9_.-]*+)(?:[ \\t]*+=[ \\t]*+(.*?))?[ \\t]*+";
  /**
   * "set x = 5" gives group 2 "5", "set x =" gives an empty value, and "set x" gives null. Names
   * start with a letter or underscore and may go on with dots and dashes.
   */
  public static final Pattern variableDefinitionPattern = Pattern.compile(variableDefinitionRegEx);

  /**
   * "inject file" runs the lines of the file as the next commands; group 1 is the file name.
   */
  public static final String injectCommandRegEx = "inject[ \\t]++(" + MainThread.fileNameRegEx + ")[ \\t]*+";
  public static final Pattern injectCommandPattern = Pattern.compile(injectCommandRegEx);

  /**
   * "pause" waits for [Enter], "pause 500" waits 500 milliseconds; group 1 holds the digits.
   */
  public static final String pauseCommandRegEx = "pause(?:[ \\t]++([0-9]++))?[ \\t]*+";
  /**
   * Digits only, so a negative wait can't be written.
   */
  public static final Pattern pauseCommandPattern = Pattern.compile(pauseCommandRegEx);

  /**
   * A use of a variable in a command, e.g. "${name}".
   */
  public static final Pattern variableUsePattern = Pattern.compile("\\$\\{([a-zA-Z_][a-zA-Z0-9_.-]*+)\\}");

  /**
   * setVariable casts this to an ExtendibleMap; any other map throws ClassCastException there.
   */
  protected final Map<String, String, ?> variables;

  /**
   * The iterators of commands still to run, the first one first; consoles started from this one
   * take the same iterators over, so what they consume is gone here as well.
   */
  private final LinkedList<Iterator<String>> commandBuffer = new LinkedList<Iterator<String>>();
  protected final Collection<Iterator<String>> bufferedCommands = new FromJavaCollectionWrapper<Iterator<String>>(commandBuffer);
  private boolean skipedCommands = false;

  protected final BufferedReader inputStream;
  protected final PrintStream outputStream;

  public AbstractConsoleThread(String name, Iterator<String> immediateCommands, BufferedReader inputStream,
      PrintStream outputStream) {
    this(name, new HashMap<String, String>(),
        new FromJavaCollectionWrapper<Iterator<String>>(Arrays.asList(immediateCommands)), inputStream,
        outputStream);
  }

  public AbstractConsoleThread(String name, Map<String, String, ?> variables,
      Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
    super(name);
    this.variables = variables;
    for (Iterator<String> commands : immediateCommands) {
      commandBuffer.add(commands);
    }
    this.inputStream = inputStream;
    this.outputStream = outputStream;
  }

  /**
   * @return the next buffered command or, when none is left, the next line of the input, with
   *         the variables it uses replaced by their values.
   * @throws EndOfInputException
   *             when the input has ended.
   */
  public String nextCommand() {
    String command = null;
    // Exhausted iterators are dropped only when reached. A null element is skipped too, because
    // the loop goes on while command is null.
    while (command == null && !commandBuffer.isEmpty()) {
      Iterator<String> commands = commandBuffer.getFirst();
      if (commands.hasNext()) {
        command = commands.next();
      } else {
        commandBuffer.removeFirst();
      }
    }
    if (command == null) {
      try {
        // Blocks until a line arrives; only reached when nothing is buffered.
        command = inputStream.readLine();
      } catch (IOException e) {
        // A read failure counts as end of input.
        throw new EndOfInputException(e);
      }
      if (command == null) {
        throw new EndOfInputException();
      }
    }
    // Variables are replaced as each command is taken, so a "set" earlier in a script affects
    // later lines.
    return replaceVariables(command);
  }

  protected String replaceVariables(String command) {
    Matcher matcher = variableUsePattern.matcher(command);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      // An unset variable stays as written, e.g. "${x}". Replacement is a single pass, so a value
      // holding "${y}" is not expanded again.
      String value = isSetVariable(matcher.group(1)) ? getVariable(matcher.group(1)) : matcher.group();
      // quoteReplacement keeps "$" and "\" in values literal.
      matcher.appendReplacement(result, Matcher.quoteReplacement(value));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  /**
   * Drops the buffered commands, e.g. after a failed command, so that a script does not go on.
   */
  protected void skipRemainigCommands() {
    // The flag is set only when commands were actually left; exhausted iterators don't count.
    for (Iterator<String> commands : commandBuffer) {
      if (commands.hasNext()) {
        skipedCommands = true;
      }
    }
    skipBufferedCommands();
  }

  protected void skipBufferedCommands() {
    // Iterators are drained, not just dropped, so consoles holding the same iterators find them
    // exhausted too.
    for (Iterator<String> commands : commandBuffer) {
      while (commands.hasNext()) {
        commands.next();
      }
    }
    commandBuffer.clear();
  }

  /**
   * @return whether this console dropped buffered commands.
   */
  public boolean skipedCommands() {
    return skipedCommands;
  }

  /**
   * Runs the lines of the file before all other buffered commands.
   */
  protected void inject(String file) throws FileNotFoundException {
    ArrayList<String> commands = new ArrayList<String>();
    // The whole file is read before any line runs, so a read failure leaves the buffer unchanged.
    // An empty file adds an empty iterator.
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      String line;
      while ((line = reader.readLine()) != null) {
        commands.add(line);
      }
    } catch (FileNotFoundException e) {
      // A missing file stays a checked exception; other read errors become unchecked.
      throw e;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // Put at the front, so an inject inside an injected file runs before the rest of that file.
    commandBuffer.addFirst(commands.iterator());
  }

  /**
   * Waits until [Enter] is pressed (or the input has ended).
   */
  protected void pause() {
    try {
      inputStream.readLine();
    } catch (IOException e) {
      // A read failure is only logged, and the pause ends.
      info("Unable to read input.", e);
    }
  }

  protected void pause(long milliseconds) {
    // The remaining time is recomputed after each sleep, so an interrupt doesn't shorten the wait.
    // Interrupts are swallowed, and a value of zero or less returns at once.
    long end = System.currentTimeMillis() + milliseconds;
    long left = milliseconds;
    while (left > 0) {
      try {
        Thread.sleep(left);
      } catch (InterruptedException e) {
      }
      left = end - System.currentTimeMillis();
    }
  }

  // Variables

  public boolean isSetVariable(String var) {
    return variables.has(var);
  }

  public String getVariable(String var) {
    return variables.get(var);
  }

  /**
   * Sets the variable, or removes it when the value is null, then calls afterSetVariable.
   */
  @SuppressWarnings("unchecked")
  public void setVariable(String var, String value) {
    ExtendibleMap<String, String, ?> variables = (ExtendibleMap<String, String, ?>) this.variables;
    if (value == null) {
      variables.removeKey(var);
    } else {
      variables.add(var, value);
    }
    // Also called on removal, with a null value.
    afterSetVariable(var, value);
  }

  /**
   * Called after each change of a variable.
   */
  protected void afterSetVariable(String var, String value) {
  }

  // Logging

  protected abstract Logger logger();

  protected void debug(String msg) {
    logger().debug(msg);
  }

  protected void info(String msg) {
    logger().info(msg);
  }

  protected void info(String format, Object arg) {
    logger().info(format, arg);
  }

  protected void info(String msg, Throwable t) {
    logger().info(msg, t);
  }

  protected void warn(String msg, Throwable t) {
    logger().warn(msg, t);
  }

  protected void error(String msg, Throwable t) {
    logger().error(msg, t);
  }

}
