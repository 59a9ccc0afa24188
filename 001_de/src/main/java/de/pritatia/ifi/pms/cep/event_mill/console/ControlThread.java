/*
 * Runs a text console that drives one Engine and its message I/O from typed or queued commands.
 * The constructors all chain into the one taking an Engine; the shorter ones supply
 * System.in/System.out, an empty collection of immediate commands, a null I/O configuration or a
 * new Engine for the program. run first makes sure an IOConfiguration exists, taken from the
 * constructor, the default file or a "config" command in a restricted first loop. It then
 * dispatches engine and message commands in a second loop. The format, stream, connector, sink and
 * source fields are shared by config, initIO and closeIO: initIO fills them lazily, and config
 * empties them so they are rebuilt against the new configuration.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.LiberiesLoader;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.PATTERNS;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.connect.BusToStreamConnector;
import de.pritatia.ifi.pms.cep.event_mill.io.connect.StreamToBusConnector;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;
import de.pritatia.ifi.pms.java.util.map.Map;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlThread extends AbstractMarkedConsoleThread
{
  /**
   * Serves as the stream buffer store key and as the first argument to every PATTERNS identifier
   * built in initIO, so the stream and both buses are named under it.
   */
  static final String streamBufferStoreIdentifier = "de.pritatia.ifi.pms.cep.event-mill.prototype";
  /**
   * Joined with the program's full name to form the identity of the console's own sink and source,
   * which differs from the PATTERNS.programIdentifier identity used by the two connectors.
   */
  static final String ownIdentity = "de.pritatia.ifi.pms.cep.event_mill.console.ControlThread";
  /**
   * Given to engine.init by "init", and by "start" when the engine is not yet initialized.
   */
  final SchedulerFactory scheduler;

  /**
   * Stays null until a configuration is loaded; while it is null, run stays in its first loop,
   * which has no engine or message commands.
   */
  IOConfiguration ioConfiguration;
  /**
   * Resolved lazily by initIO and reset to null by closeIO, so a new configuration's format is
   * looked up again.
   */
  MessageFormatProvider<String> inputFormat;
  MessageFormatProvider<String> outputFormat;

  /**
   * Fixed for the thread's lifetime; it is closed in run's finally block whichever way the command
   * loops end.
   */
  public final Engine engine;

  /**
   * Reads from the program's output bus and is drained by the "print" command.
   */
  MessageSource<String> source;
  /**
   * Writes to the program's input bus and is used by the "parse" command.
   */
  MessageSink<String> sink;
  StreamIO stream;
  /**
   * Links the program's input bus with the shared stream; "write" advances it one block at a time.
   */
  BusToStreamConnector<?> inputConnector;
  /**
   * Links the shared stream with the program's output bus; "read" advances it one block at a time.
   */
  StreamToBusConnector<?> outputConnector;

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler,
      IOConfiguration ioConfiguration, ExecutableProgram<?, ?, ?> program
  )
  {
    // Wraps System.in in a BufferedReader with the platform default charset and writes replies to
    // System.out.
    this(variables, scheduler, ioConfiguration, program, new BufferedReader(new InputStreamReader(System.in)), System.out);
  }

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler,
      IOConfiguration ioConfiguration,
      ExecutableProgram<?, ?, ?> program,
      InputStream inputStream, PrintStream outputStream
  )
  {
    this(variables, scheduler, ioConfiguration, program, new BufferedReader(new InputStreamReader(inputStream)), outputStream);
  }

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler,
      IOConfiguration ioConfiguration,
      ExecutableProgram<?, ?, ?> program,
      BufferedReader inputStream, PrintStream outputStream
  )
  {
    // Uses Empty.instance() as the immediate commands, so only lines read from the reader are
    // executed.
    this(variables, scheduler, ioConfiguration, program, Empty.instance(), inputStream, outputStream);
  }

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler, ExecutableProgram<?, ?, ?> program,
      Collection<Iterator<String>> immediateCommands,
      BufferedReader inputStream, PrintStream outputStream
  )
  {
    // Passes a null I/O configuration, which makes run try the default configuration first and
    // then ask for a "config" command.
    this(variables, scheduler, null, program, immediateCommands, inputStream, outputStream);
  }

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler,
      IOConfiguration ioConfiguration,
      ExecutableProgram<?, ?, ?> program,
      Collection<Iterator<String>> immediateCommands,
      BufferedReader inputStream, PrintStream outputStream
  )
  {
    // Wraps the program in a new Engine, so this thread owns that engine and closes it when run
    // ends.
    this(variables, scheduler, ioConfiguration, new Engine(program), immediateCommands, inputStream, outputStream);
  }

  public ControlThread(
      Map<String, String, ?> variables,
      SchedulerFactory scheduler,
      IOConfiguration ioConfiguration,
      Engine engine,
      Collection<Iterator<String>> immediateCommands,
      BufferedReader inputStream, PrintStream outputStream
  )
  {
    // Reads engine.marker for both the thread name and the marker, so the engine must be non-null
    // before any field is assigned.
    super(engine.marker.getName()+": ControlThread", variables, immediateCommands, inputStream, outputStream,
          engine.marker
    );
    this.scheduler = scheduler;
    this.engine = engine;
    // At this point every I/O field is still null, so closeIO only clears the two formats before
    // the configuration is stored.
    config(ioConfiguration);
  }

  /**
   * The possessive group takes the rest of the line, and at least one space or tab is required:
   * "parse  a b" gives "a b", while a bare "parse" does not match.
   */
  static final String parseCommandRegEx = "parse[ \\t]+(.*+)";
  static final Pattern parseCommandPattern = Pattern.compile(parseCommandRegEx);

  void config(IOConfiguration ioConfiguration)
  {
    // Closes whatever was built from the previous configuration, so no stream or connector
    // outlives the configuration it came from.
    closeIO();
    this.ioConfiguration = ioConfiguration;

  }

  @Override
  public void run()
  {
    boolean running;
    int exitCode = 0;
    try
    {
      running = true;

      outputStream.println("For leaving type \"quit\"");
      outputStream.println("Proposed step: \"init\", \"start\"");

      // Only a constructor that passed no configuration reaches this; a supplied configuration
      // skips straight to the main loop.
      if (ioConfiguration == null)
      {
        info("Loading default I/O configuration.");
        try
        {
          // The outer catch also covers failures from exists() or read() that are not
          // IOExceptions, reporting both kinds the same way.
          if (IOConfiguration.exists())
          {
            info("Default I/O configuration exists. Loading default I/O configuration.");
            try
            {
              config(IOConfiguration.read());
              outputStream.println("Loaded default I/O configuration");
              info("Loaded default I/O configuration.");
            } catch (IOException e)
            {
              warn("Unable to load default I/O configuration.", e);
              // A failed default load calls skipRemainigCommands, the same reaction each failed
              // command below has.
              skipRemainigCommands();
            }
          } else
            outputStream.println("Default I/O configuration does not exist.");
        } catch (Exception e)
        {
          warn("Unable to load default I/O configuration.", e);
          outputStream.println("Unable to load I/O default configuration.");
          skipRemainigCommands();
        }
      }
      String command;
      // Accepts only blank lines, set, quit and config, and repeats until a configuration loads,
      // "quit" is entered or input ends; unknown commands here do not call skipRemainigCommands.
      commandLoadLoop:
      while (running && ioConfiguration == null)
      {
        outputStream.println("Proposed step: \"config\"");
        try
        {
          // EndOfInputException is an ordinary way out: it clears running, so the main loop below
          // is skipped too.
          command = nextCommand().trim();
        } catch (EndOfInputException e)
        {
          running = false;
          info("End of input.", e);
          break commandLoadLoop;
        }

        debug("Executing command: " + command);
        if (command.equals(""))
        {
          continue;
        } else if (command.startsWith("set"))
        {
          Matcher matcher = variableDefinitionPattern.matcher(command);
          if (matcher.matches())
          {
            String var = matcher.group(1);
            String value = matcher.group(2);
            setVariable(var, value);
          } else
          {
            outputStream.println("Illegal argument for set command.");
            skipRemainigCommands();
          }
        } else if ("quit".equalsIgnoreCase(command))
        {
          // Clearing running here also skips the main loop, so the thread ends without the engine
          // ever being initialized.
          running = false;
          debug("Stopping...");
        } else if (command.startsWith("config"))
        {
          info("Starting configuration.");
          // Shares MainThread's config pattern, so both threads accept the same argument syntax.
          Matcher matcher = MainThread.configCommandPattern.matcher(command);
          if (matcher.matches())
          {

            String configFile = matcher.group(1);

            info("Loading configuration.");
            try
            {
              if (Configuration.existsFile(configFile))
              {
                info("Configuration exists. Loading configuration.");
                try
                {
                  config(IOConfiguration.readFile(configFile));
                  outputStream.println("Loaded configuration");
                  info("Loaded configuration.");
                } catch (IOException e)
                {
                  outputStream.println("Unable to load configuration.");
                  warn("Unable to load configuration.", e);
                  skipRemainigCommands();
                }
              } else
              {
                outputStream.println("Configuration file does not exist: " + new File(configFile)
                                                                                 .getAbsolutePath());
                info("Configuration file does not exist: {}", new File(configFile).getAbsolutePath());
                skipRemainigCommands();
              }

            } catch (Exception e)
            {
              outputStream.println("Unable to load configuration.");
              warn("Unable to load configuration.", e);
              skipRemainigCommands();
            }
          } else
          {
            outputStream.println("Illegal argument for config command.");
            skipRemainigCommands();
          }
          info("Finished configuration.");
        } else
        {
          info("Unknown command: {}", command);
          outputStream.println("Sorry, I do not know that command! Please enter another one.");
        }
      }

      // Reached with a configuration present unless running was already cleared in the first loop.
      commandLoop:
      while (running)
      {
        try
        {
          command = nextCommand().trim();
        } catch (EndOfInputException e)
        {
          running = false;
          info("End of input.", e);
          break commandLoop;
        }

        debug("Executing command: " + command);
        // Lines beginning with "%" are ignored here as comments, but only in this loop; the first
        // loop treats them as unknown commands.
        if (command.equals("") || command.startsWith("%"))
        {
          continue;
        } else if (command.startsWith("config"))
        {
          info("Starting configuration.");
          Matcher matcher = MainThread.configCommandPattern.matcher(command);
          if (matcher.matches())
          {

            String configFile = matcher.group(1);

            info("Loading configuration.");
            try
            {
              if (Configuration.existsFile(configFile))
              {
                info("Configuration exists. Loading configuration.");
                try
                {
                  // Reloading replaces the configuration and closes all I/O while the engine keeps
                  // its state; later message commands rebuild I/O from the new configuration.
                  config(IOConfiguration.readFile(configFile));
                  outputStream.println("Loaded configuration");
                  info("Loaded configuration.");
                } catch (IOException e)
                {
                  outputStream.println("Unable to load configuration.");
                  warn("Unable to load configuration.", e);
                  skipRemainigCommands();
                }
              } else
              {
                outputStream.println("Configuration file does not exist: " + new File(configFile)
                                                                                 .getAbsolutePath());
                info("Configuration file does not exist: {}", new File(configFile).getAbsolutePath());
                skipRemainigCommands();
              }
            } catch (Exception e)
            {
              outputStream.println("Unable to load configuration.");
              warn("Unable to load configuration.", e);
              skipRemainigCommands();
            }
          } else
          {
            outputStream.println("Illegal argument for config command.");
            skipRemainigCommands();
          }
          info("Finished configuration.");
        } else if (command.startsWith("inject"))
        {
          Matcher matcher = injectCommandPattern.matcher(command);
          if (matcher.matches())
          {
            final String file = matcher.group(1);
            try
            {
              inject(file);
            } catch (FileNotFoundException e)
            {
              outputStream.println("Unable to load file \"" + new File(file).getAbsolutePath() + "\".");
              info("Unable to load file.", e);
              skipRemainigCommands();
            }
          } else
          {
            outputStream.println("Illegal argument for inject command.");
            skipRemainigCommands();
          }
        } else if (command.startsWith("pause"))
        {
          final Matcher matcher = pauseCommandPattern.matcher(command);
          if (matcher.matches())
          {
            // A null group means the pattern matched without a duration, so the pause waits for
            // Enter instead of a time.
            if (matcher.group(1) == null)
            {
              outputStream.println("Press [Enter] to continue.");
              pause();
            } else
            {
              // A number too large for a long throws NumberFormatException, which reaches the
              // Throwable handler and ends both loops.
              long milies = Long.parseLong(matcher.group(1));
              outputStream.println("Pausing for " + milies + " millies.");
              pause(milies);
            }
          } else
          {
            outputStream.println("Illegal argument for pause command.");
            skipRemainigCommands();
          }
        } else if ("init".equalsIgnoreCase(command))
        {
          // Calls init unconditionally, even when the engine is already initialized, unlike
          // "start", which checks first.
          engine.init(scheduler);
          info("Initialized");
          outputStream.println("Initialized");
          outputStream.println("Proposed step: \"start\"");
        } else if ("start".equalsIgnoreCase(command))
        {
          // Lets "start" run on its own: for example "start" right after "config" initializes and
          // then starts the engine.
          if (!engine.isInitialized())
          {
            engine.init(scheduler);
            info("Initialized");
            outputStream.println("Initialized");
          }
          engine.start();
          info("Started");
          outputStream.println("Started");
          outputStream.println("Possible step: \"stop\", \"quit\"");
        } else if ("stop".equalsIgnoreCase(command))
        {
          // Stopping an engine that is not running is reported and calls skipRemainigCommands
          // instead of calling engine.stop.
          if (engine.isRunning())
          {
            engine.stop();
            info("Stopped");
            outputStream.println("Stopped");
            outputStream.println("Proposed steps: \"start\", \"quit\"");
          } else
          {
            outputStream.println("Invalid command: Program is not running.");
            skipRemainigCommands();
          }
        } else if (command.startsWith("set"))
        {
          Matcher matcher = variableDefinitionPattern.matcher(command);
          if (matcher.matches())
          {
            String var = matcher.group(1);
            String value = matcher.group(2);
            setVariable(var, value);
          } else
          {
            outputStream.println("Illegal argument for set command.");
            skipRemainigCommands();
          }
        } else if ("quit".equalsIgnoreCase(command))
        {
          // Stops a running engine before leaving; the finally block still closes the engine
          // afterwards.
          if (engine.isRunning())
          {
            engine.stop();
          }
          running = false;
        } else if ("write".equalsIgnoreCase(command))
        {
          // initIO fills every null I/O field, not only the connector, so the first message
          // command of any kind builds all of them.
          if (inputConnector == null)
          {
            initIO();
          }
          inputConnector.nextBlock();
        } else if ("read".equalsIgnoreCase(command))
        {
          if (outputConnector == null)
          {
            initIO();
          }
          outputConnector.nextBlock();
        } else if ("print".equalsIgnoreCase(command))
        {
          if (source == null)
          {
            initIO();
          }
          // Drains every message currently available and stops at the first null from read.
          while (true)
          {
            String message = source.read();
            if (message == null)
            {
              break;
            }
            outputStream.println("Read " + message + " from message bus.");
          }

        } else if (command.startsWith("parse"))
        {
          if (sink == null)
          {
            initIO();
          }
          Matcher matcher = parseCommandPattern.matcher(command);
          if (matcher.matches())
          {
            String message = matcher.group(1);
            // Sends the raw text after "parse" to the input bus through the sink, where
            // inputFormat applies.
            sink.write(message);
            outputStream.println("Send " + message + " to message bus.");
          } else
          {
            outputStream.println("Illegal argument for parse command.");
            skipRemainigCommands();
          }
        } else
        {
          info("Unknown command");
          outputStream.println("Sorry, I do not understand what you want! Please try again.");
          skipRemainigCommands();
        }
      }

    } catch (Throwable t)
    {
      error("", t);
      outputStream.println(t.toString());
      exitCode = 1;
    } finally
    {
      // Closes the engine on every exit path, including quit and end of input, so the engine
      // cannot be reused after run returns.
      engine.close();

      closeIO();
    }
  }


  /**
   * Releases every I/O object and nulls the field, so the next initIO rebuilds it against the
   * current configuration. Both formats are cleared, so they are looked up again after
   * reconfiguration.
   */
  protected void closeIO()
  {
    inputFormat = null;
    outputFormat = null;

    // Each field is closed only if it was built and is then nulled, so calling closeIO twice is
    // harmless; the stream closes first, then the connectors, then sink and source.
    if (stream != null)
    {
      stream.close();
      stream = null;
    }
    if (inputConnector != null)
    {
      inputConnector.close();
      inputConnector = null;
    }
    if (outputConnector != null)
    {
      outputConnector.close();
      outputConnector = null;
    }
    if (sink != null)
    {
      sink.close();
      sink = null;
    }
    if (source != null)
    {
      source.close();
      source = null;
    }
  }

  protected void initIO()
  {
    // Each block below fills its field only while it is null, so a call that failed partway is
    // resumed rather than repeated by the next call.
    if (inputFormat == null)
    {
      try
      {
        // A NoSuchElementException from format means this configuration has no format for the
        // console input key.
        inputFormat = ioConfiguration.format(String.class, "de.pritatia.ifi.pms.cep.event-mill.console.in");
      } catch (NoSuchElementException e1)
      {
        // fall back to the semi-structured format when none is configured
        try
        {
          // Loads the semi-structured provider reflectively through LiberiesLoader.classLoader,
          // initializing the class; newInstance needs an accessible no-argument constructor.
          MessageFormatProvider<String> createdProvider =
              (MessageFormatProvider<String>) Class.forName("de.pritatia.ifi.pms.cep.event_mill.io" +
                                                                ".format.impl.semi_structured" +
                                                                ".SemiStructuredMessageFormatProvider",
                                                            true, LiberiesLoader.classLoader
              ).newInstance();
          // Checked only when assertions are enabled; otherwise the provider is used without
          // checking its type.
          assert String.class.isAssignableFrom(createdProvider.type);
          this.inputFormat = createdProvider;
        } catch (Exception e)
        {
          // Any reflective failure rethrows the original lookup exception, so the caller sees the
          // missing format rather than the class-loading error.
          throw e1;
        }
      }
    }
    if (outputFormat == null)
    {
      try
      {

        // Same lookup and fallback as the input format, under the console output key.
        outputFormat = ioConfiguration.format(String.class, "de.pritatia.ifi.pms.cep.event-mill.console.out");
      } catch (NoSuchElementException e1)
      {
        try
        {
          MessageFormatProvider<String> createdProvider =
              (MessageFormatProvider<String>) Class.forName("de.pritatia.ifi.pms.cep.event_mill.io" +
                                                                ".format.impl.semi_structured" +
                                                                ".SemiStructuredMessageFormatProvider",
                                                            true, LiberiesLoader.classLoader
              ).newInstance();
          assert String.class.isAssignableFrom(createdProvider.type);
          this.outputFormat = createdProvider;
        } catch (Exception e)
        {
          throw e1;
        }
      }
    }
    // One stream is connected per program identifier and is shared by both connectors built below,
    // so it must exist before they are created.
    if (stream == null)
    {
      //noinspection unchecked
      stream = ioConfiguration.streamProvider(streamBufferStoreIdentifier)
                              .connect(PATTERNS.programIdentifier(streamBufferStoreIdentifier, engine.executableProgram.fullName));
    }

    // Joins the input bus with the stream, identified as the program itself through
    // PATTERNS.programIdentifier.
    if (inputConnector == null)
    {
      //noinspection unchecked
      inputConnector = BusToStreamConnector.create(ioConfiguration.bus(PATTERNS
                                                                           .inputBusIdentifier(streamBufferStoreIdentifier,
                                                                                               engine.executableProgram.fullName),
                                                                       String.class, inputFormat,
                                                                       PATTERNS
                                                                           .programIdentifier(streamBufferStoreIdentifier,
                                                                                               engine.executableProgram.fullName)),
                                                   stream
      );
    }
    // Joins the output bus with the stream under the same program identity as the input connector.
    if (outputConnector == null)
    {
      //noinspection unchecked
      outputConnector = StreamToBusConnector.create(ioConfiguration.bus(PATTERNS
                                                                            .outputBusIdentifier(streamBufferStoreIdentifier,
                                                                                                 engine.executableProgram.fullName),
                                                                        String.class, outputFormat,
                                                                        PATTERNS
                                                                            .programIdentifier(streamBufferStoreIdentifier,
                                                                                               engine.executableProgram.fullName)),
                                                    stream
      );
    }
    if (sink == null)
    {
      // Asks for the same input bus the input connector uses, but under the console's own
      // identity, so text written here travels towards the stream.
      MessageBus<?> messageBus = ioConfiguration.bus(PATTERNS.inputBusIdentifier(streamBufferStoreIdentifier,
                                                                                 engine.executableProgram.fullName),
                                                     String.class, inputFormat,
                                                     ownIdentity + ":" + engine.executableProgram.fullName
      );
      // The sink is taken only when the bus type is String or a supertype of it; for any other
      // type, sink stays null.
      if (messageBus.type.isAssignableFrom(String.class))
      {
        @SuppressWarnings("unchecked")
        MessageBus<String> stringMessageBus = (MessageBus<String>) messageBus;
        sink = stringMessageBus.sink();
      }
    }
    if (source == null)
    {
      // Asks for the output bus under the console's identity, so this source receives what the
      // output connector puts on the bus.
      MessageBus<?> messageBus =
          ioConfiguration.bus(PATTERNS.outputBusIdentifier(streamBufferStoreIdentifier,
                                                           engine.executableProgram.fullName),
                              String.class, outputFormat,
                              ownIdentity + ":" + engine.executableProgram.fullName
          );
      // As with the sink, source is assigned only for a bus whose type accepts String.
      if (messageBus.type.isAssignableFrom(String.class))
      {
        @SuppressWarnings("unchecked") MessageBus<String> stringMessageBus = (MessageBus<String>) messageBus;
        source = stringMessageBus.source();
      }

    }
  }

  /**
   * One logger for all instances, returned by the logger() override below.
   */
  protected static final Logger logger = LoggerFactory.getLogger(ControlThread.class);

  @Override
  protected Logger logger()
  {
    return logger;
  }
}
