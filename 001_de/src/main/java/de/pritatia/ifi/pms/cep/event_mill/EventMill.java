/*
 * Fronts the event-processing system. It holds a configuration and compiles program sources into
 * DTSA programs through stacked compiler factories. It saves and loads those programs as XML and
 * forwards the handling of program specifications and instances to a stream buffer store. The
 * store is built lazily from the configuration's factory on the first call that needs it, and it
 * is rebuilt when a new configuration arrives while a store exists. Most public methods
 * synchronize on this object, so the configuration, the store and the default factories are read
 * and swapped under one lock; compilation copies what it needs under that lock and runs outside
 * it.
 */
package de.pritatia.ifi.pms.cep.event_mill;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.compilation.StackCompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventMill extends LoggingObject {

	/**
	 * Null until config is called; initBufferStore refuses to build a store while it is null.
	 */
	Configuration                                configuration;
	/**
	 * Built lazily by ensureBufferStore; config sets it back to null and rebuilds it, and
	 * uninstall sets it to null.
	 */
	StreamBufferStore<?, ?>                      bufferStore;

	/**
	 * Copies of the configuration's default factories, taken in config; the compile methods read
	 * them under the lock.
	 */
	CompilerFactory<String[],TSA_Program>        defaultToTSACompilerFactory;
	CompilerFactory<TSA_Program, DTSA_Program>   defaultTsaDtsaCompilerFactory;

	public EventMill() {
		super();
	}

	public EventMill(String configurationFilePath) throws IOException {
		this(Configuration.readFile(configurationFilePath));
	}

	/**
	 * Goes through this() and then config, so no store is built here; it is created on first use.
	 */
	public EventMill(Configuration configuration) {
		this();
		this.config(configuration);
	}

	/**
	 * Builds the store from the configuration's factory and throws IllegalStateException when no
	 * configuration is set.
	 */
	void initBufferStore() {
		if(isConfigured()) {
			bufferStore =  configuration.streamBufferStore.make();
			// A store that the factory returns already initialized is kept as it is, so initialize
			// runs at most once per store object here.
			if(!bufferStore.isInizialized()) {
				info("Initializing buffer store.");
				bufferStore.initialize();
				info("Initialized buffer store.");
			} else {
				debug("Buffer store is already initialized.");
			}
		} else {
			throw new IllegalStateException("Event-Mill is not yet configured.");
		}
	}
	
	/**
	 * Lazy creation point for every store operation; once a store exists, it is reused until
	 * config or uninstall clears it.
	 */
	void ensureBufferStore() {
		if(bufferStore == null) {
			initBufferStore();
		} 
	}

	public synchronized boolean isConfigured() {
		return (configuration!=null);
	}

	public synchronized Configuration configuration() {
		return configuration;
	}

	public synchronized void config(String configFileName) throws IOException {
		config(Configuration.readFile(configFileName));
	}

	public synchronized void config(Configuration configuration) {
		// The field is set first so that initBufferStore below builds the new store from the new
		// configuration's factory; when no store exists yet, nothing is built and creation stays
		// lazy.
		this.configuration = configuration; 
		if(bufferStore!=null) {
			bufferStore.close();
			bufferStore = null;
			initBufferStore();;
		}
		defaultToTSACompilerFactory      = configuration.defaultTSACompilerFactory;
		defaultTsaDtsaCompilerFactory    = configuration.defaultDTSACompilerFactory;
		info("Set new configuration.");
	}



	/// Storing and Loading 

	public DTSA_Program compile(String namespace, String simple_name, String[] arguments) throws IOException {
		// The argument array is built before taking the lock; a null arguments array fails here
		// with NullPointerException.
		String[] compilerArguments = compilerArguments(namespace, simple_name, arguments);

		de.pritatia.ifi.pms.cep.compilation.Compiler<String[],DTSA_Program> toDTSACompiler;
		// Only the factory references are read and the compiler made under the lock; compile runs
		// after the lock is released, so other synchronized calls are not held up and a concurrent
		// config does not change this run.
		synchronized (this) {
			if(!isConfigured()) {
				throw new IllegalStateException("Event-Mill is not yet configured.");
			}
			CompilerFactory<String[],TSA_Program>        toTSACompilerFactory = defaultToTSACompilerFactory;
			CompilerFactory<TSA_Program, DTSA_Program>   tsaDtsaCompilerFactory = defaultTsaDtsaCompilerFactory;

			// Chains the two defaults: a String[] source becomes a TSA program, which then becomes
			// a DTSA program.
			CompilerFactory<String[],DTSA_Program> toDTSACompilerFactory =
				new StackCompilerFactory<String[], DTSA_Program>(
					String[].class,
					DTSA_Program.class,
					toTSACompilerFactory,
					tsaDtsaCompilerFactory
				);
			toDTSACompiler = toDTSACompilerFactory.make();
		}

		return toDTSACompiler.compile(compilerArguments);
	}

	/**
	 * Compiles with the stack of the configuration's compilers named by the aliases, in order; the
	 * default TSA to DTSA compiler is added when the last one does not give a DTSA program. Without
	 * aliases the default compilers are used.
	 */
	public DTSA_Program compile(String[] aliases, String namespace, String simple_name, String[] arguments) throws IOException {
		// An empty alias array falls back to the default two-stage compilation.
		if(aliases.length == 0) {
			return compile(namespace, simple_name, arguments);
		}
		String[] compilerArguments = compilerArguments(namespace, simple_name, arguments);

		de.pritatia.ifi.pms.cep.compilation.Compiler<String[],DTSA_Program> toDTSACompiler;
		synchronized (this) {
			if(!isConfigured()) {
				throw new IllegalStateException("Event-Mill is not yet configured.");
			}
			ArrayList<CompilerFactory<?, ?>> compilerStack = new ArrayList<CompilerFactory<?, ?>>();
			// Aliases are resolved in the given order, and an unknown alias stops the whole call
			// before any compiler is built.
			for (String alias : aliases) {
				if(!configuration.compilers.has(alias)) {
					throw new IllegalArgumentException("Compiler \""+alias+"\" is not defined.");
				}
				compilerStack.add(configuration.compilers.get(alias));
			}
			// Example: aliases {"a"}, where "a" produces a TSA program, give the stack [a, default
			// TSA-to-DTSA]; if "a" already produces a DTSA program, the stack stays [a].
			if(!DTSA_Program.class.isAssignableFrom(compilerStack.get(compilerStack.size()-1).destinationProgramType)) {
				compilerStack.add(defaultTsaDtsaCompilerFactory);
			}
			toDTSACompiler = new StackCompilerFactory<String[], DTSA_Program>(
					String[].class,
					DTSA_Program.class,
					compilerStack.toArray(new CompilerFactory<?, ?>[compilerStack.size()])
				).make();
		}

		return toDTSACompiler.compile(compilerArguments);
	}

	/**
	 * Puts the namespace and the simple name in front of the user arguments; e.g. namespace null,
	 * simple_name "q" and arguments {"x.src"} give {"", "q", "x.src"}, so a missing namespace
	 * becomes the empty string.
	 */
	private static String[] compilerArguments(String namespace, String simple_name, String[] arguments) {
		String[] compilerArguments = new String[arguments.length + 2];
		compilerArguments[0] = (namespace==null) ? "" : namespace;
		compilerArguments[1] = simple_name;
		System.arraycopy(arguments, 0, compilerArguments, 2, arguments.length);
		return compilerArguments;
	}

	public DTSA_Program compile(String full_name, String ... arguments) throws IOException {
		// Element 0 of the split name is used as the namespace and element 1 as the simple name.
		String[] splited_full_name = TSA_SyntaxPatterns.programFullName(full_name);
		return compile(splited_full_name[0], splited_full_name[1], arguments);
	}

	/**
	 * Chosen over the alias overload when the first argument is a String rather than a String[];
	 * it compiles with the defaults and writes the result to the named file.
	 */
	public void compile(String destinationFileName, String namespace, String simple_name, String[] arguments) throws IOException {
		DTSA_Program program_spec = compile(namespace, simple_name, arguments);
		save(program_spec, destinationFileName);
	}

	public DTSA_Program compile(String namespace, String simple_name, File sourceFile) throws IOException {
		// The source file's path becomes the only user argument, after the namespace and the
		// simple name.
		return compile(namespace, simple_name, new String[] {sourceFile.getPath()});
	}

	public void save(DTSA_Program program_spec, String destinationFileName) throws IOException {

		// CycleStrategy writes an object referenced more than once in the program graph once and
		// refers to it by id; load uses the same strategy and format, so saved files can be read
		// back.
		Serializer serializer = new Persister(new CycleStrategy(), COMMON_CONSTANTS.SERIALIZATION_FORMAT);

		File destinationFile = new File(destinationFileName);

		// Missing parent directories are created here; FileWriter below creates the file or
		// truncates it.
		if (!destinationFile.exists()) {
			File destinationDir = destinationFile.getParentFile();
			if (destinationDir != null && !destinationDir.exists()) {
				if (!destinationDir.mkdirs()) {
					throw new IOException("Could not create directory: " + destinationDir.getAbsolutePath());
				}
				if (!destinationFile.createNewFile()) {
					throw new IOException("Could not create file: " + destinationFile.getAbsolutePath());
				}
			}
		}

		Writer fileWriter = new BufferedWriter(new FileWriter(destinationFile));
		try {
			serializer.write(program_spec, fileWriter);
		} catch (Exception e) {
			// Any serializer failure is rethrown as an Error wrapping the cause, which callers
			// catching only IOException do not catch.
			throw new Error(e);
		}
		fileWriter.flush();
		fileWriter.close();
	}

	public DTSA_Program load(String filename) throws IOException {

		Persister persister = new Persister(new CycleStrategy(), COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		 
		// IOException passes through without logging; runtime exceptions and errors are logged and
		// rethrown; any other checked exception is logged and wrapped in RuntimeException.
		try {
			return persister.read(DTSA_Program.class, new File(filename));
		} catch (RuntimeException e) {
			error("", e);
			throw e;
		} catch (IOException exception) {
			throw exception;
		} catch (Exception e) {
			error("", e);
			throw new RuntimeException(e);
		} catch (Error  e) {
			error("", e);
			throw e;
		}
	}

	/// Program Specifications

	public synchronized void addSpec(String filename) throws IOException {
	
		// Loading and adding both run while this method holds the lock, so no config call can slip
		// in between them.
		DTSA_Program program_spec = load(filename);
		addSpec(program_spec);
	}

	public synchronized void addSpec(DTSA_Program program_spec) {
		ensureBufferStore();
		assert(bufferStore!=null);
		// IllegalArgumentException is logged at info level and other failures at error level; all
		// of them are rethrown unchanged.
		try {
			bufferStore.add(program_spec);
			info("Loaded program specification.");
		} catch (IllegalArgumentException e) {
			info("", e);
			throw e;
		} catch (RuntimeException e) {
			error("", e);
			throw e;
		} catch (Error  e) {
			error("", e);
			throw e;
		}
		
	}
	
	public synchronized FixedArrayNavigableSet<String> availableProgramSpecifications() {
		ensureBufferStore();
		assert(bufferStore!=null);
		return bufferStore.availableProgramSpecifications();
	}
	
	public synchronized boolean hasSpec(String full_name) {
		ensureBufferStore();
		assert(bufferStore!=null);
		return bufferStore.existsProgSpec(full_name);
	}

	public synchronized void clearSpecs() {
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Clearing program specifications.");
		bufferStore.clearProgramSpecs();
		info("Cleared program specifications.");
	}
	
	public synchronized void removeSpec(String full_name) {
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Removing program specification.");
		bufferStore.removeProgramSpec(full_name);
		info("Removed program specification.");
	}

	/// Program Instances
	public synchronized void instanciate(String full_name, String instance, String [] parameters) {
		// Splits the full name into namespace and simple name, the same way compile does.
		String[] splited_name = TSA_SyntaxPatterns.programFullName(full_name);
		instanciate(splited_name[0], splited_name[1], instance, parameters);
	}
	
	public synchronized void instanciate(String namespace, String simple_name, String instance, String ... parameters) {
		ensureBufferStore();
		assert(bufferStore!=null);
		try {
			bufferStore.instanciate(namespace, simple_name, instance, parameters);
			info("Initialized program specification.");
		} catch (IllegalArgumentException e) {
			info("", e);
			throw e;
		} catch (RuntimeException e) {
			error("", e);
			throw e;
		} catch (Error  e) {
			error("", e);
			throw e;
		}
	}
	
	public synchronized FixedArrayNavigableSet<String> availablePrograms() {
		ensureBufferStore();
		assert(bufferStore!=null);
		return bufferStore.availablePrograms();
	}

	public synchronized void clearProgs() {
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Clearing program instances.");
		bufferStore.clearProgramInsts();
		info("Cleared program instances.");
	}
	
	public synchronized void removeProg(String program_full_name, String instance) {
		// Builds the instance's full name from the program name and the instance name, then
		// removes it by that single key.
		this.removeProg(TSA_SyntaxPatterns.programInstFullName(program_full_name,instance));
	}
	
	/**
	 * Removes the instance and, if removeSpec is set, its program specification as well.
	 */
	public synchronized void removeProg(String program_full_name, String instance, boolean removeSpec) {
		// The instance is removed first; if that removal throws, the specification is left in
		// place.
		removeProg(program_full_name, instance);
		if(removeSpec) {
			removeSpec(program_full_name);
		}
	}
	
	public synchronized void removeProg(String full_name) {
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Removing program instance.");
		bufferStore.removeProgramInst(full_name);
		info("Removed program instance.");
	}
	
	public synchronized ExecutableProgram<?, ?, ?> getProg(String program_full_name, String instance) {
		return getProg(TSA_SyntaxPatterns.programInstFullName(program_full_name,instance));
	}
	
	public synchronized ExecutableProgram<?, ?, ?> getProg(String full_name) {
		ensureBufferStore();
		assert(bufferStore!=null);
		return bufferStore.getProgram(full_name);
	}

	/// Engine Creation

	public Engine createEngine(ExecutableProgram<?, ?, ?> program) {
		// Not synchronized and does not touch the store; the engine only wraps the given program.
		return new Engine(program);
	}

	public synchronized void clear() {
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Clearing program instances and program specifications.");
		// Instances are cleared before specifications.
		bufferStore.clearProgramInsts();
		bufferStore.clearProgramSpecs();
		info("Cleared program instances and program specifications.");
	}
	
	public synchronized void uninstall() {
		// On a mill whose store was never used, this first creates and initializes a store and
		// then removes it.
		ensureBufferStore();
		assert(bufferStore!=null);
		info("Uninstalling.");
		bufferStore.remove();
		bufferStore.close();
		// Setting the field to null makes the next store operation build a fresh store through
		// ensureBufferStore.
		bufferStore = null;
		info("Uninstalled.");

	}

	public synchronized void close() {
		// Closes only a store that already exists and leaves the field set; it never creates a
		// store.
		if(bufferStore!=null) {
			bufferStore.close();
		}
	}

	protected static final Logger logger = LoggerFactory.getLogger(EventMill.class);
	/**
	 * Hands the LoggingObject base this class's own static SLF4J logger.
	 */
	@Override
	protected Logger logger() {
		return logger;
	}

}
