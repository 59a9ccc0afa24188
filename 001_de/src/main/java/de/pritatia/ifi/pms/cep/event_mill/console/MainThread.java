/*
 * Runs the interactive Event-Mill console: it reads command lines through the inherited
 * nextCommand, matches each one against the regex constants declared here, and calls an EventMill
 * instance to compile, load, list, remove, instantiate and run program specifications and
 * programs. Startup first tries the default configuration, then loops, accepting only set, config
 * and quit, until the EventMill reports itself configured, and only then enters the main command
 * loop. Failing commands report on the output stream and call skipRemainigCommands. Running a
 * program hands the console to a ControlThread and blocks until that thread ends. On exit the
 * EventMill is closed and the JVM is terminated with System.exit.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import de.pritatia.ifi.pms.cep.Version;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.compatibility.HashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Console thread whose shared state is the inherited variables map, the buffered and immediate
 * command sources, and the EventMill held in eventMill.
 */
public class MainThread extends AbstractConsoleThread {
  
  /**
   * Matches one or more runs of characters that are not space, comma or other whitespace, joined
   * by single or repeated spaces. A name can therefore contain inner spaces but no commas. For "my
   * file.dura, x" it matches "my file.dura" and stops at the comma. Trailing spaces are left
   * unmatched because each space run must be followed by more name characters.
   */
  public static final String fileNameRegEx = "(?:[^ ,\\t\\n\\x0B\\f\\r]++(?: ++[^ ,\\t\\n\\x0B\\f\\r]++)*+)";
  /**
   * Dotted alias such as "my-alias.sub": each segment starts with a letter or underscore and may
   * contain digits, underscores and hyphens after that.
   */
  public static final String compilerAliasRegEx = "[a-zA-Z_][a-zA-Z0-9_-]*(?:[.][a-zA-Z_][a-zA-Z0-9_-]*)*";
  
  //config
  public static final String configCommandRegEx = "(?:config[ \\t]++("+fileNameRegEx+")[ \\t]*+)";
  /**
   * Group 1 is the configuration file name. Because callers use matches(), the whole command must
   * fit, so "config  conf.xml " is accepted (trailing blanks allowed) but "config a.xml, b.xml" is
   * rejected.
   */
  public static final Pattern configCommandPattern = Pattern.compile(configCommandRegEx);
  
  // compile
  public static final String commaSeparatorRegEx = "(?:[ \\t]*+,[ \\t]*+)";
  /**
   * Optional trailing spaces or tabs. Appended to most command patterns so that whole-string
   * matches() tolerates blanks at the end of a line.
   */
  public static final String trailingLinearWhitespaceRegEx = "(?:[ \\t]*+)";
  /**
   * Groups: 1 is a chain of compiler aliases, each followed by " > "; 2 is the optional namespace;
   * 3 is the simple name; 4 is the comma-separated file list. The comma after the name is
   * mandatory. Example: "compile a > ns.prog, out.xml, src.dura" gives group 1 "a > ", group 2
   * "ns", group 3 "prog" and group 4 "out.xml, src.dura". An empty first file entry, as in
   * "compile prog, , src.dura", leaves group 4 starting with a comma.
   */
  public static final String compileCommandRegEx = 
      "(?:compile"
      +"[ \\t]++"
      +"("+"(?:"+compilerAliasRegEx+"+[ \\t]++>[ \\t]++)*"+")"
      +"(?:"
        +"(" // Group 2 (<namespace>): qualified identifier
          +"(?:"
            +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +"(?:[.]"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")*"
          +")?"
        +")"
      +"[.]"
      +")?"
      +"("+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")"
      +commaSeparatorRegEx
      +"("
        +"(?:"+fileNameRegEx+")?"
        +"(?:"+commaSeparatorRegEx+fileNameRegEx+")*"
      +")"
      +trailingLinearWhitespaceRegEx
      +")";
  /**
   * Compiled once and shared by every compile command handled in the main loop.
   */
  public static final Pattern compileCommandPattern = Pattern.compile(compileCommandRegEx);
  
  // load spec
  public static final String loadSpecCommandRegEx = "(?:load spec[ \\t]++("+fileNameRegEx+")"+trailingLinearWhitespaceRegEx+")";
  /**
   * Group 1 is the path of a stored specification file. It is handed unchanged to EventMill.load.
   */
  public static final Pattern loadSpecCommandPattern = Pattern.compile(loadSpecCommandRegEx);
  
  // list specs
  public static final String listSpecsCommandRegEx = "(?:list specs"+trailingLinearWhitespaceRegEx+")";
  
  // clear specs
  public static final String clearSpecsCommandRegEx = "(?:clear specs"+trailingLinearWhitespaceRegEx+")";
  
  // remove spec
  public static final String removeSpecCommandRegEx = 
      "(?:remove spec"
      +"[ \\t]++(" // Group 1 (<full_name>): fully qualified name
      +"(?:" // optional: <namespace>.
        +"(" // Group 2 (<namespace>): qualified identifier
          +"(?:" // optional
            +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +"(?:"
              +"[.]"
              +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +")*"
          +")?"
        +")"
      +"[.]"
      +")?"
      +"(" // Group 3 (<simple_name>): simple name
        +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
      +")"
      +")"
      +trailingLinearWhitespaceRegEx
      +")";
  /**
   * Group 1 is the full name as typed, group 2 the namespace and group 3 the simple name. For
   * "remove spec ns.sub.prog" the groups are "ns.sub.prog", "ns.sub" and "prog". The handler uses
   * only group 1.
   */
  public static final Pattern removeSpecCommandPattern = Pattern.compile(removeSpecCommandRegEx);
  
  // init
  public static final String initCommandRegEx = 
      "(?:init"
      +"[ \\t]+"
      +"(" // Group 1: full instance name
      +"(?:" // optional: <namespace>.
        +"(" // Group 2 (<namespace>): qualified identifier
          +"(?:"
            +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +"(?:"
              +"[.]"
              +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +")*"
          +")?"
        +")"
      +"[.]"
      +")?"
      +"(" // Group 3 (<simple_name>): simple name
        +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
      +")"
      +"[:]"
      +"(" // Group 4: instance name
      +"(?:"+"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"+"[.])*"
      +"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"
      +")"
      +")"
      +commaSeparatorRegEx+"([a-zA-Z_][a-zA-Z0-9_]*)" // (5) : meta-schema
      +commaSeparatorRegEx+"([a-zA-Z_][a-zA-Z0-9_]*)" // (6) : input-schema
      +commaSeparatorRegEx+"([a-zA-Z_][a-zA-Z0-9_]*)" // (7) : working-schema
      +commaSeparatorRegEx+"([a-zA-Z_][a-zA-Z0-9_]*)" // (8) : output-schema
      +commaSeparatorRegEx+"([a-zA-Z_][a-zA-Z0-9_]*)" // (9) : log-schema
      +trailingLinearWhitespaceRegEx
      +")";
  /**
   * Group 1 is "name:instance"; groups 2 and 3 split the specification name; group 4 is the
   * instance part, which may be dotted or even empty. Groups 5 to 9 are five schema identifiers
   * (letters, digits and underscores only), separated by commas in the fixed order meta, input,
   * working, output, log. Example: "init ns.prog:inst, m, i, w, o, l".
   */
  public static final Pattern initCommandPattern = Pattern.compile(initCommandRegEx);
  
  // list progs
  public static final String listProgsCommandRegEx = "(?:list progs"+trailingLinearWhitespaceRegEx+")";
  
  // clear progs
  public static final String clearProgsCommandRegEx = "(?:clear progs"+trailingLinearWhitespaceRegEx+")";
  
  // remove prog
  public static final String removeInstCommandRegEx = 
      "(?:remove prog"
      +"[ \\t]++("
      +"(?:" // optional: <namespace>.
        +"(" // Group 2 (<namespace>): qualified identifier
          +"(?:" // optional
            +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +"(?:"
              +"[.]"
              +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +")*"
          +")?"
        +")"
      +"[.]"
      +")?"
      +"(" // Group 3 (<simple_name>): simple name
        +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
      +")"
      +"[:]"
      +"("
      +"(?:"+"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"+"[.])*"
      +"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"
      +")"
      +")"
      +trailingLinearWhitespaceRegEx
      +")";
  /**
   * Same name:instance shape as the init command but with no schema list. Group 1 holds the whole
   * "ns.prog:inst" text passed to removeProg.
   */
  public static final Pattern removeInstCommandPattern = Pattern.compile(removeInstCommandRegEx);
  
  // run
  public static final String runCommandRegEx = 
      "(?:run"
      +"[ \\t]++("
      +"(?:" // optional: <namespace>.
        +"(" // Group 2 (<namespace>): qualified identifier
          +"(?:" // optional
            +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +"(?:"
              +"[.]"
              +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
            +")*"
          +")?"
        +")"
      +"[.]"
      +")?"
      +"(" // Group 3 (<simple_name>): simple name
        +"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"
      +")"
      +"[:]"
      +"("
      +"(?:"+"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"+"[.])*"
      +"(?:"+"[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?"+")?"
      +")"
      +")"
      +trailingLinearWhitespaceRegEx
      +")";
  /**
   * Same name:instance shape as remove prog. Group 1 must equal, character for character, an entry
   * of availablePrograms for the run to proceed.
   */
  public static final Pattern runCommandPattern = Pattern.compile(runCommandRegEx);
  
  // clear
  public static final String clearCommandRegEx = 
      "(?:clear"
      +trailingLinearWhitespaceRegEx
      +")";
  
  // uninstall
  public static final String uninstallCommandRegEx = 
      "(?:uninstall"
      +trailingLinearWhitespaceRegEx
      +")";
  
  /**
   * Stays null until config is first called. The main loop is only entered after the startup loop
   * has seen a non-null, configured instance, so the main-loop handlers dereference it without a
   * null check.
   */
  EventMill eventMill;
  
  /**
   * Starts with an empty variable map and applies the given configuration straight away.
   */
  public MainThread(Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream, Configuration configuration) {
    this(new HashMap<>(), immediateCommands, inputStream, outputStream, configuration);
  }
  
  /**
   * Builds the console first, then applies the configuration. As a result, run skips the
   * default-configuration lookup when this configuration leaves the EventMill configured.
   */
  public MainThread(Map<String,String,?> variables, Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream, Configuration configuration) {
    this(variables, immediateCommands, inputStream, outputStream);
    config(configuration);
  }
  
  /**
   * Console with an empty variable map and no configuration; run then looks for the default
   * configuration.
   */
  public MainThread(Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
    this(new HashMap<>(), immediateCommands, inputStream, outputStream);
  }
  
  /**
   * Base constructor that all the other constructors chain to. It names the thread "MainThread"
   * and leaves eventMill null.
   */
  public MainThread(Map<String,String,?> variables, Collection<Iterator<String>> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
    super("MainThread", variables, immediateCommands, inputStream, outputStream);
  }
  
  /**
   * The first call creates the EventMill from the configuration. Later calls pass the new
   * configuration to the existing instance instead of replacing it.
   */
  void config(Configuration configuration) {
    if (eventMill == null) {
      eventMill = new EventMill(configuration);
    }
    else {
      eventMill.config(configuration);
    }
  }
  
  /**
   * Derives default variables after a variable is set. Setting "source" fills in source.dir,
   * result and name when they are absent. Once "name" is set, the five schema names and the
   * instance default to derived values. Variables that are already set are never overwritten here.
   */
  @Override
  protected void afterSetVariable(final String var, final String value) {
    // Uses the non-short-circuit &, so both sides are evaluated. A null value skips the source
    // defaults entirely.
    if (var.equals("source") & value != null) {
      String source = getVariable("source");
      File file = new File(source);
      // Checks the file system when the variable is set. A path that does not exist counts as a
      // file, so its parent is used. For a bare relative name such as "query.dura", getParent
      // returns null.
      if (file.isDirectory()) {
        setVariable("source.dir", file.getPath());
      }
      else {
        setVariable("source.dir", file.getParent());
      }
      if (isSetVariable("result")) {
        getVariable("result");
      }
      else {
        String result;
        // For a directory /work/app the result becomes "/work/app/app.xml", a file inside the
        // directory named after it.
        if (file.isDirectory()) {
          result = file.getAbsolutePath()+"/"+file.getName()+".xml";
        }
        else {
          // For /work/app/query.dura, the 5 characters of ".dura" are cut from the absolute path,
          // giving "/work/app/query.xml". Any other extension is kept, so "q.txt" becomes
          // "q.txt.xml".
          result = 
              (file.getAbsolutePath().endsWith(".dura")
              ? file.getAbsolutePath().substring(0,file.getAbsolutePath().length()-5)
              : file.getAbsolutePath())
              +".xml";
        }
        setVariable("result", result);
      }
      if (isSetVariable("name")) {
        getVariable("name");
      }
      else {
        // replaceAll removes every ".dura" occurrence in the file name, so "query.dura" gives the
        // name "query".
        String name = file.getName().replaceAll("[.]dura","");
        setVariable("name", name);
      }
    }
      
    // True when "name" itself was just set, or when any variable is set with a non-null value
    // while "name" already exists. Either way the missing schema defaults are filled in.
    if ((var.equals("name") | isSetVariable("name")) & value != null) {
      String name = getVariable("name");
      if (isSetVariable("meta-schema")) {
        getVariable("meta-schema");
      }
      else {
        // Each schema name is the SQL basic table name of the program name plus a fixed suffix:
        // _meta, _input, _working, _output or _log.
        String meta_schema = SQL_Translation.SQL_BasicTableName(name)+"_meta";
        setVariable("meta-schema", meta_schema);
      }
      if (isSetVariable("input-schema")) {
        getVariable("input-schema");
      }
      else {
        String input_schema = SQL_Translation.SQL_BasicTableName(name)+"_input";
        setVariable("input-schema", input_schema);
      }
      if (isSetVariable("working-schema")) {
        getVariable("working-schema");
      }
      else {
        String working_schema = SQL_Translation.SQL_BasicTableName(name)+"_working";
        setVariable("working-schema", working_schema);
      }
      if (isSetVariable("output-schema")) {
        getVariable("output-schema");
      }
      else {
        String output_schema = SQL_Translation.SQL_BasicTableName(name)+"_output";
        setVariable("output-schema", output_schema);
      }
      if (isSetVariable("log-schema")) {
        getVariable("log-schema");
      }
      else {
        String log_schema = SQL_Translation.SQL_BasicTableName(name)+"_log";
        setVariable("log-schema", log_schema);
      }
      if (isSetVariable("instance")) {
        getVariable("instance");
      }
      else {
        // The instance name defaults to the literal "test" when it is not already set.
        String instance = "test";
        setVariable("instance", instance);
      }
    }
  }
  
  @Override
  public void run() {
    // Stays 0 unless a Throwable escapes both loops, in which case it becomes 1 and is used as the
    // process exit status.
    int exitCode = 0;
    try {
      info("Version " + Version.full());
      info("Starting");
  
      outputStream.println("\n" + "Event-Mill " + Version.full());
      outputStream.println("\n" + "Welcome" + " " + "" + "\n");
      outputStream.println("For leaving type" + " " + "\"" + "quit" + "\"");
  
      // load default configuration
      if (eventMill == null || !eventMill.isConfigured()) {
        info("Loading default configuration.");
        try {
          // When no default configuration exists, the user is only told where one was expected,
          // and the loop below then asks for a config command.
          if (Configuration.exists()) {
            info("Default configuration exists. Loading default configuration.");
            try {
              config(Configuration.read());
              outputStream.println("Loaded default configuration");
              info("Loaded default configuration.");
            } catch (IOException e) {
              warn("Unable to load default configuration.", e);
            }
          } else {
            outputStream.println("Default configuration does not exist.");
            
            // A null path makes the message point at the classpath resource name instead of a file
            // path.
            String defaultConfigFilePath = Configuration.defaultConfigFilePath();
            if (defaultConfigFilePath != null) {
              outputStream.println("Expected at path: "+defaultConfigFilePath);
            }
            else {
              outputStream.println("Expected on the classpath at: "+"event-mill.configuration.xml");
            }
          }
        } catch (Exception e) {
          // Catches failures of the existence check and of path resolution, not only read errors.
          // This keeps startup going into the configuration loop.
          warn("Unable to load default configuration.", e);
          outputStream.println("Unable to load default configuration.");
        }
      }
  
      // Shared by both loops. Quit or end of input in the first loop leaves it false, so the main
      // loop is skipped and the thread goes straight to "Bye!" and exit.
      boolean running = true;
      // enforce configuration
      while (running && (eventMill == null || !eventMill.isConfigured())) {
        outputStream.println("Proposed step" + ": \"" + "config" + "\"");
        String command;
        try {
          // End of input ends the whole session rather than waiting, since running is cleared
          // before the break.
          command = nextCommand().trim();
        } catch (EndOfInputException e) {
          running = false;
          info("End of input.", e);
          break;
        }
        debug("Executing command: " + command);
        if (command.equals("")) {
          // do nothing
        }
        else if (command.startsWith("set")) {
          Matcher matcher = variableDefinitionPattern.matcher(command);
          if (matcher.matches()) {
            String var = matcher.group(1);
            String value = matcher.group(2);
            
            setVariable(var, value);
          }
          else {
            outputStream.println("Illegal argument for set command.");
            skipRemainigCommands();
          }
        }
        else if ("quit".equalsIgnoreCase(command)) {
          running = false;
          debug("Stopping...");
        }
        else if (command.startsWith("config")) {
          info("Starting configuration.");
          // The labelled block lets the illegal-argument branch break out early while still
          // reaching the "Finished configuration" log line after it.
          result: {
            Matcher matcher = configCommandPattern.matcher(command);
            if (matcher.matches()) {
              String configFile = matcher.group(1);
              info("Loading configuration.");

              try {
                // The existence check comes first so that a missing file is reported with its
                // absolute path. Read errors are reported separately through the IOException
                // branch.
                if (Configuration.existsFile(configFile)) {
                  info("Configuration exists. Loading configuration.");

                  try {
                    config(Configuration.readFile(configFile));
                    outputStream.println("Loaded configuration");
                    info("Loaded configuration.");
                  } catch (IOException e) {
                    outputStream.println("Unable to load configuration.");
                    warn("Unable to load configuration.", e);
                    skipRemainigCommands();
                  }
                } else {
                  outputStream.println(
                      "Configuration file does not exist: " + new File(configFile).getAbsolutePath());
                  info("Configuration file does not exist: {}",
                      new File(configFile).getAbsolutePath());
                  skipRemainigCommands();
                }
              } catch (Exception e) {
                outputStream.println("Unable to load configuration.");
                warn("Unable to load configuration.", e);
                skipRemainigCommands();
              }
            } else {
              outputStream.println("Illegal argument for config command.");
              skipRemainigCommands();
              break result;
            }
          }
          info("Finished configuration.");
        } else {
          info("Unknown command: {}", command);
          skipRemainigCommands();
          outputStream.println("Sorry" + ", " + "I do not know that command" + "! " + "Please enter another one" + ".");
        }
      }
      // Reached either configured or with running already false.
      info("Finished start.");
      
      // main loop
      while (running) {
        try {
          String command;
          try {
            command = nextCommand().trim();
          } catch (EndOfInputException e) {
            running = false;
            info("End of input.", e);
            break;
          }
          debug("Executing command: " + command);
          if (command.equals("")) {
            // do nothing
          }
          else if (command.startsWith("%")) {
            // do nothing
          }
          else if (command.startsWith("config")) {
            info("Starting configuration.");

            result: {
              Matcher matcher = configCommandPattern.matcher(command);
              if (matcher.matches()) {
                String configFile = matcher.group(1);
                info("Loading configuration.");

                try {
                  if (Configuration.existsFile(configFile)) {
                    info("Configuration exists. Loading configuration.");

                    try {
                      config(Configuration.readFile(configFile));
                      outputStream.println("Loaded configuration");
                      info("Loaded configuration.");
                    } catch (IOException e) {
                      outputStream.println("Unable to load configuration.");
                      warn("Unable to load configuration.", e);
                      skipRemainigCommands();
                    }
                  } else {
                    outputStream.println(
                        "Configuration file does not exist: " + new File(configFile).getAbsolutePath());
                    info("Configuration file does not exist: {}",
                        new File(configFile).getAbsolutePath());
                    skipRemainigCommands();
                  }
                } catch (Exception e) {
                  outputStream.println("Unable to load configuration.");
                  warn("Unable to load configuration.", e);
                  skipRemainigCommands();
                }
              } else {
                outputStream.println("Illegal argument for config command.");
                skipRemainigCommands();
                break result;
              }
            }
            info("Finished configuration.");
          }
          else if (command.startsWith("compile")) {
            info("Starting compilation.");
            result: {
              Matcher matcher = compileCommandPattern.matcher(command);
              if (matcher.matches()) {
                String aliasesList = matcher.group(1);
                String namespace = matcher.group(2);
                String simple_name = matcher.group(3);
                String argumentList = matcher.group(4);
                
                ArrayList<String> aliases = new ArrayList<>();
                // Re-scans group 1 with the alias pattern; find skips the ">" separators. For "a >
                // b.c > " the aliases are ["a", "b.c"], and an empty group gives no aliases.
                Matcher aliasesMatcher = Pattern.compile(compilerAliasRegEx).matcher(aliasesList);
                while (aliasesMatcher.find()) {
                  aliases.add(aliasesMatcher.group());
                }
                
                ArrayList<String> arguments = new ArrayList<>();
                
                // Keeps an empty first entry as an explicit empty destination. For group 4 ",
                // src.dura" the list becomes ["", "src.dura"], so destination is "" and the
                // compiled program is loaded instead of saved.
                if (argumentList.startsWith(",")) {
                  arguments.add("");
                  argumentList = argumentList.substring(1);
                }
                
                // Splits the remaining list at commas. For "out.xml, a.dura" find yields "out.xml"
                // and then "a.dura".
                Matcher argumentMatcher = Pattern.compile(fileNameRegEx).matcher(argumentList);
                while (argumentMatcher.find()) {
                  arguments.add(argumentMatcher.group());
                }
                
                // The first entry is the destination only when there are two or more entries. With
                // a single entry, "compile prog, src.dura" has destination "" and that entry
                // becomes the only compiler argument.
                String destination = (arguments.size() > 1 ? arguments.get(0) : "");
                
                assert(arguments.size() >= 1);
                
                // With several entries the destination is dropped: ["out.xml", "a.dura", "b.dura"]
                // gives compiler arguments ["a.dura", "b.dura"].
                final String[] compilerArguments;
                if (arguments.size() == 1) {
                  compilerArguments = new String[]{arguments.get(0)};
                }
                else {
                  compilerArguments = new String[arguments.size()-1];
                  System.arraycopy(arguments.toArray(new String[arguments.size()]), 1, compilerArguments, 0, compilerArguments.length);
                }
                
                // Stays null when compilation throws, which makes the save-or-load step below do
                // nothing.
                DTSA_Program dtsa_program = null;
                try { // compile
                  dtsa_program = eventMill.compile(
                      aliases.toArray(new String[aliases.size()]),
                      namespace,
                      simple_name,
                      compilerArguments
                  );
                  info("Finished compilation.");
                  outputStream.println(("Compilation succeeded."));
                }
                catch (DuraCompilationException e) {
                  info("Compilation did not succeed", e);
                  outputStream.println(("Compilation did not succeed."));
                  outputStream.println(e.getClass().getSimpleName()+": "+e.getMessage());
                  skipRemainigCommands();
                }
                catch (Exception e) {
                  info("Compilation did not succeed", e);
                  outputStream.println(("Compilation did not succeed."));
                  outputStream.println(e.getClass().getSimpleName()+": "+e.getMessage());
                  e.printStackTrace(outputStream);
                  skipRemainigCommands();
                }
                if (dtsa_program != null) { // save or load
                  // An empty destination adds the program to the EventMill's specifications;
                  // otherwise it is written to the destination file.
                  if (destination == null || destination.isEmpty()) { // load dtsa
                    try {
                      eventMill.addSpec(dtsa_program);
                      info("Loaded program specification.");
                      outputStream.println("Loaded program specification.");
                    }
                    catch (IllegalArgumentException e) {
                      info("", e);
                      e.printStackTrace(outputStream);
                      outputStream.println();
                      skipRemainigCommands();
                    } catch (Exception e) {
                      error("", e);
                      e.printStackTrace(outputStream);
                      outputStream.println();
                      skipRemainigCommands();
                    }
                  }
                  else { // save dtsa
                    // Exceptions from save are not caught here; they reach the main loop's
                    // catch-all.
                    eventMill.save(dtsa_program, destination);
                  }
                }
              }
              else {
                outputStream.println("Illegal argument for compile command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.startsWith("load spec")) {
            info("Loading program specification.");
            result: {
              Matcher matcher = loadSpecCommandPattern.matcher(command);
              if (matcher.matches()) {
                String path = matcher.group(1);
                DTSA_Program dtsa_program = null;
                try { // load
                  // Any failure to read the file leaves dtsa_program null, and the message shows
                  // the absolute path to make relative-path mistakes visible.
                  dtsa_program = eventMill.load(path);
                }
                catch (Exception e) {
                  info("File could not be read.", e);
                  outputStream.println("File could not be read: "+new File(path).getAbsolutePath());
                  outputStream.println(e.getLocalizedMessage());
                  skipRemainigCommands();
                }
                if (dtsa_program != null) { // load dtsa
                  try {
                    eventMill.addSpec(dtsa_program);
                    info("Loaded program specification.");
                    outputStream.println("Loaded program specification.");
                  }
                  catch (IllegalArgumentException e) {
                    info("", e);
                    e.printStackTrace(outputStream);
                    outputStream.println();
                    outputStream.println("Did not load program specification.");
                    skipRemainigCommands();
                  } catch (Exception e) {
                    error("", e);
                    e.printStackTrace(outputStream);
                    outputStream.println();
                    outputStream.println("Did not load program specification.");
                    skipRemainigCommands();
                  }
                }
              }
              else {
                outputStream.println("Illegal argument for load spec command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.matches(listSpecsCommandRegEx)) {
            outputStream.println("The following program specifications are available:");
            for (final String programSpecName : eventMill.availableProgramSpecifications()) {
              outputStream.println(programSpecName);
            }
            outputStream.println();
          }
          else if (command.matches(clearSpecsCommandRegEx)) {
            info("Clearing program specifications.");
            // Removes all loaded specifications through the EventMill.
            eventMill.clearSpecs();
            outputStream.println("Cleared program specifications.");
            info("Cleared program specifications.");
            outputStream.println("Cleared program specifications.");
          }
          else if (command.startsWith("remove spec")) {
            info("Removing program specification.");
            result: {
              Matcher matcher = removeSpecCommandPattern.matcher(command);
              if (matcher.matches()) {
                // Passes the full dotted name as typed; groups 2 and 3 are not used.
                String full_name = matcher.group(1);
                eventMill.removeSpec(full_name);
                info("Removed program specification \"{}\".", full_name);
                outputStream.println(("Removed program specification \""+full_name+"\"."));
              }
              else {
                outputStream.println("Illegal argument for remove spec command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.startsWith("init")) {
            info("Initializing program specification.");
            result: {
              Matcher matcher = initCommandPattern.matcher(command);
              if (matcher.matches()) {
                // Splits "ns.prog:inst" into three parts. The first two are rejoined by
                // programFullName into the specification name, and the third is the instance name.
                String[] full_instance_name = TSA_SyntaxPatterns.programInstFullName(matcher.group(1));
                String full_name = TSA_SyntaxPatterns.programFullName(
                    full_instance_name[0], full_instance_name[1]);
                String instance = full_instance_name[2];
                String meta_schema = matcher.group(5);
                String input_schema = matcher.group(6);
                String working_schema = matcher.group(7);
                String output_schema = matcher.group(8);
                String log_schema = matcher.group(9);
                
                // The order here (meta, input, working, output, log) is the order in which
                // instanciate receives the schema names.
                String[] parameters = new String[]{
                    meta_schema,
                    input_schema,
                    working_schema,
                    output_schema,
                    log_schema
                };
                
                // Checked first so that an unknown specification is reported by name instead of as
                // an exception from instanciate.
                if (eventMill.hasSpec(full_name)) {
                  try {
                  eventMill.instanciate(
                      full_name,
                      instance,
                      parameters);
                    outputStream.println("Initialized program specification.");
                    info("Initialized program specification.");
                  }
                  catch (IllegalArgumentException e) {
                    info("", e);
                    e.printStackTrace(outputStream);
                    outputStream.println();
                    skipRemainigCommands();
                  } catch (Exception e) {
                    error("", e);
                    e.printStackTrace(outputStream);
                    outputStream.println();
                    skipRemainigCommands();
                  }
                }
                else {
                  info("There is no program specification with name \"{}\" available.",full_name);
                  outputStream.println("There is no program specification with name \""+full_name+"\" available.");
                  skipRemainigCommands();
                  break result;
                }
              }
              else {
                info("Illegal argument for init command.");
                outputStream.println("Illegal argument for init command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.matches(listProgsCommandRegEx)) {
            outputStream.println("The following initialized programs are available:");
            // Lists the names accepted by the run command below, which compares against this same
            // collection.
            for (final String programName : eventMill.availablePrograms()) {
              outputStream.println(programName);
            }
            outputStream.println();
          }
          else if (command.matches(clearProgsCommandRegEx)) {
            info("Clearing program instances.");
            // Removes all program instances; specifications are left to clear specs or clear.
            eventMill.clearProgs();
            outputStream.println("Cleared program instances");
            info("Cleared program instances.");
            outputStream.println("Cleared program instances.");
          }
          else if (command.startsWith("remove prog")) {
            result: {
              Matcher matcher = removeInstCommandPattern.matcher(command);
              if (matcher.matches()) {
                // The whole "name:instance" text is passed to removeProg without splitting.
                String full_name = matcher.group(1);
                info("Removing program instance: {}", full_name);
                eventMill.removeProg(full_name);
                info("Removed program instance: {}", full_name);
                outputStream.println("Removed program instance: "+full_name);
              }
              else {
                info("Illegal argument for remove inst command.");
                outputStream.println("Illegal argument for remove inst command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.matches(clearCommandRegEx)) {
            // Exactly "clear" plus optional blanks. "clear specs" and "clear progs" are caught by
            // the earlier branches.
            info("Clearing program instances and program specifications.");
            eventMill.clear();
            info("Cleared program instances and program specifications.");
            outputStream.println("Cleared program instances and program specifications.");
          }
          else if (command.startsWith("run")) {
            result: {
              Matcher runCommandMatcher = runCommandPattern.matcher(command);
              if (runCommandMatcher.matches()) {
                String program_full_name = runCommandMatcher.group(1);
                // Exact string lookup: "ns.prog:inst" must be typed the same way it appears in the
                // list progs output.
                if (eventMill.availablePrograms().contains(program_full_name)) {
                  ExecutableProgram<?, ?, ?> program = null;
                  try {
                    program = eventMill.getProg(program_full_name);
                  }
                  catch (Exception e) {
                    error("", e);
                    e.printStackTrace(outputStream);
                    outputStream.println();
                    skipRemainigCommands();
                  }
                  if (program != null) {
                    // The control thread shares this console's variables, buffered commands and
                    // streams, and gets the scheduler from the current configuration.
                    ControlThread controlThread = new ControlThread(
                        variables,
                        eventMill.configuration().scheduler,
                        program,
                        bufferedCommands,
                        inputStream,
                        outputStream);
                    // If the control thread already reports skipped commands after construction,
                    // the skip is applied to this console's buffered commands too.
                    if (controlThread.skipedCommands()) {
                      skipBufferedCommands();
                    }
                    outputStream.print(("Loaded: "));
                    outputStream.println((program_full_name));
                    outputStream.print(("Switching to: "));
                    outputStream.println((program_full_name));
                    controlThread.start();
                    // Retries join after an interrupt, so this thread does not read another
                    // command until the control thread has ended.
                    while (controlThread.isAlive()) {
                      try {
                        controlThread.join();
                      } catch (InterruptedException e) {
                        // ignore
                      }
                    }
                    // Skips done inside the control thread are carried over to the buffered
                    // commands here once it returns.
                    if (controlThread.skipedCommands()) {
                      skipBufferedCommands();
                    }
                    outputStream.print(("Returned from: "));
                    outputStream.println((program_full_name));
                  }
                }
                else {
                  info("Program \"{}\" is not available.",program_full_name);
                  outputStream.println("Program \""+program_full_name+"\" is not available.");
                  skipRemainigCommands();
                  break result;
                }
              }
              else {
                info("Illegal argument for run command.");
                outputStream.println("Illegal argument for run command.");
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.startsWith("pause")) {
            result: {
              Matcher matcher = pauseCommandPattern.matcher(command);
              if (matcher.matches()) {
                // Group 1 absent means wait for Enter; otherwise its text is parsed as
                // milliseconds, so "pause 1500" would wait 1500 ms. Text that is not a valid long
                // raises NumberFormatException, which reaches the loop's catch-all.
                if (matcher.group(1) == null) {
                  outputStream.println(("Press [Enter] to continue."));
                  pause();
                } else {
                  long milies = Long.parseLong(matcher.group(1));
                  outputStream.println("Pausing for " + milies + " millies.");
                  pause(milies);
                }
              }
              else {
                outputStream.println(("Illegal argument for " + "pause" + " command."));
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if (command.startsWith("set")) {
            // Same handling as in the configuration loop: group 1 is the variable name and group 2
            // its value.
            Matcher matcher = variableDefinitionPattern.matcher(command);
            if (matcher.matches()) {
              String var = matcher.group(1);
              String value = matcher.group(2);
              
              setVariable(var, value);
            }
            else {
              outputStream.println("Illegal argument for set command.");
              skipRemainigCommands();
            }
          }
          else if (command.startsWith("inject")) {
            result: {
              Matcher matcher = injectCommandPattern.matcher(command);
              if (matcher.matches()) {
                String file = matcher.group(1);

                try {
                  // Only a missing file is handled here; other failures reach the catch-all.
                  inject(file);
                } catch (FileNotFoundException e) {
                  outputStream.println(("Unable to load file" + " \"" + new File(file).getAbsolutePath() + "\"."));
                  info("Unable to load file.", e);
                  skipRemainigCommands();
                }
              }
              else {
                outputStream.println(("Illegal argument for " + "inject" + " command."));
                skipRemainigCommands();
                break result;
              }
            }
          }
          else if ("quit".equalsIgnoreCase(command)) {
            running = false;
            debug("Stopping...");
          }
          else if (command.matches(uninstallCommandRegEx)) {
            // Ends the loop after the EventMill has uninstalled, so the finally block still closes
            // it and exits.
            running = false;
            info("Uninstalling.");
            eventMill.uninstall();
            info("Uninstalled.");
            outputStream.println(("Uninstalled."));
            debug("Stopping...");
          }
          else {
            info("Unknown command: {}", command);
            outputStream.println("Sorry" + ", " + "I do not know that command" + "! " + "Please enter another one" + ".");
            skipRemainigCommands();
          }
        }catch (Exception e) {
          outputStream.println(e.toString());
          error("Exception", e);
          skipRemainigCommands();
        }
      }
      outputStream.println("Bye!");
      info("Stopped.");
    }catch(Throwable t) {
      error("", t);
      t.printStackTrace(outputStream);
      exitCode = 1;
    }finally {
      // Null only when no configuration was ever applied.
      if(eventMill != null) {
        eventMill.close();
      }
      try {
        // Waits half a second before exiting; an interrupt only shortens the wait.
        Thread.sleep(500);
      } catch (InterruptedException e) { }
      // Terminates the JVM with exitCode, so run never returns normally to its caller.
      System.exit(exitCode);
    }
  }
  
  /**
   * Static SLF4J logger for this class, returned by the logger() override below.
   */
  protected static final Logger logger = LoggerFactory.getLogger(MainThread.class);
  @Override
  protected Logger logger() {
    return MainThread.logger;
  }
}
