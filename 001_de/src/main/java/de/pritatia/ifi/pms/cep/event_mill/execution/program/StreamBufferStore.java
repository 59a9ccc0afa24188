/*
 * Abstract store that holds program specifications of SpecType and the program instances made from
 * them. Each public method that takes a full name splits it with TSA_SyntaxPatterns into namespace
 * and simple name, plus an instance name for instances, and then calls the abstract overload that
 * takes the parts. A DTSA program is added by compiling it into a SpecType with the compiler from
 * DTSASpecCompiler() and handing the result to the protected add. The clear methods remove entries
 * one by one through the full-name overloads. Its logging helpers, unlike those of queries and
 * buffers, attach no marker.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.program;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StoreType is the concrete store itself, so getProgram can return programs typed to that exact
 * store.
 */
public abstract class StreamBufferStore<
		StoreType extends StreamBufferStore<StoreType, SpecType>, 
		SpecType
		>
{
	/**
	 * Runtime class objects for the store and spec types, kept because generic type arguments are
	 * erased at run time.
	 */
	public final Class<StoreType> type;
	
	final public Class<SpecType> programSpecType;
    
	public StreamBufferStore(
			Class<StoreType> type, 
			Class<SpecType> programSpecType 
			)
	{	
		this.type = type;
		this.programSpecType = programSpecType;
	}
	
	
	abstract public CompilerFactory<DTSA_Program, SpecType> DTSASpecCompiler(); 

	abstract public void initialize();
	
	abstract public boolean isInizialized();
	
	abstract public void remove();
	
	abstract public FixedArrayNavigableSet<String> availableProgramSpecifications();
	
	abstract protected SpecType getProgramSpecification(String namespace, String name);
	
	/**
	 * The decoded array is read as namespace at index 0 and simple name at index 1, the same order
	 * every full-name overload here uses.
	 */
	protected SpecType getProgramSpecification(String full_name)
	{
		final String[] decoded = TSA_SyntaxPatterns.programFullName(full_name);
		return getProgramSpecification(decoded[0], decoded[1]);
	}

	/**
	 * Compiles the given DTSA program into a program specification and adds it to this store.
	 */
	public void add(DTSA_Program dtsa_program)
	{
		// make() is called on each add, so each DTSA program gets a compiler built by the factory
		// for that call.
		add(DTSASpecCompiler().make().compile(dtsa_program));
	}
	
	protected abstract void add(final SpecType spec);
	
	public boolean existsProgSpec(String full_name)
	{
		final String[] name = TSA_SyntaxPatterns.programFullName(full_name);
		return existsProgSpec(name[0], name[1]);
	}
	
	abstract public boolean existsProgSpec(String namespace, String simple_name);
	
	public void removeProgramSpec(String full_name)
	{
		final String[] name = TSA_SyntaxPatterns.programFullName(full_name);
		removeProgramSpec(name[0], name[1]);
	}
	
	abstract public void removeProgramSpec(String namespace, String simple_name);
	
	public void clearProgramSpecs()
	{
		// Each listed name goes to removeProgramSpec(String), so availableProgramSpecifications
		// must return full names that TSA_SyntaxPatterns.programFullName accepts.
		for (String full_name : availableProgramSpecifications()) {
			removeProgramSpec(full_name);
		}
	}
	
	public void instanciate(String namespace, String simple_name, String instance, String... parameters)
	{
		// What happens when no spec matches is up to the subclass's getProgramSpecification and
		// instanciate.
		final SpecType program_spec = getProgramSpecification(namespace, simple_name);
		instanciate(program_spec, instance, parameters);
	}

	abstract protected void instanciate(SpecType program_spec, String instance, String... parameters);

	/**
	 * Instantiates the program of the given full name without parameters.
	 */
	public void instanciate(String program_full_name, String instance)
	{
		// Calls the three-string overload with no parameters, so the instance is made with a
		// zero-length parameters array.
		final String[] name = TSA_SyntaxPatterns.programFullName(program_full_name);
		instanciate(name[0], name[1], instance);
	}

	
	public boolean existsProgInst(String full_name)
	{
		// programInstFullName yields three parts, read here as namespace, simple name and
		// instance, in that order.
		final String[] name = TSA_SyntaxPatterns.programInstFullName(full_name);
		return existsProgInst(name[0], name[1], name[2]);
	}
	
	public void removeProgramInst(String full_name)
	{
		final String[] name = TSA_SyntaxPatterns.programInstFullName(full_name);
		removeProgramInst(name[0], name[1], name[2]);
	}
	
	abstract public void removeProgramInst(String namespace, String simple_name, String instance);
	
	abstract public FixedArrayNavigableSet<String> availablePrograms();
	
	public void clearProgramInsts()
	{
		// Like clearProgramSpecs, but for instances: each name from availablePrograms must be an
		// instance full name that programInstFullName can split.
		for (String program_full_name : availablePrograms()) {
			removeProgramInst(program_full_name);
		}
	}

	
	abstract public boolean existsProgInst(String namespace, String simple_name, String instance);
	
	public ExecutableProgram<StoreType, ?, ?> getProgram(String full_name)
	{
		final String[] name = TSA_SyntaxPatterns.programInstFullName(full_name);
		return getProgram(name[0], name[1], name[2]);
	}
	
	abstract public ExecutableProgram<StoreType, ?, ?> getProgram(String namespace, String simple_name, String instance);

	/**
	 * Unlike getProgram(String), the instance is passed on its own here and only the program's
	 * full name is split.
	 */
	public ExecutableProgram<StoreType, ?, ?> getProgram(String program_full_name, String instance)
	{
		final String[] name = TSA_SyntaxPatterns.programFullName(program_full_name);
		return getProgram(name[0], name[1], instance);
	}
	
	abstract public void close();

	
	
	// LOGGING ===========================================================================================================
	
	protected static final Logger logger = LoggerFactory.getLogger(StreamBufferStore.class);
	
	protected Logger logger() { return logger; }
	
	/**
	 * These helpers log without a marker.
	 */
	protected final void trace(String msg)											{ logger().trace(msg); }
	protected final void trace(String format, Object arg)							{ logger().trace(format, arg); }
	protected final void trace(String format, Object arg1, Object arg2)				{ logger().trace(format, arg1, arg2); }
	/**
	 * This takes Object[], not varargs, so a caller with three or more arguments must build the
	 * array explicitly.
	 */
	protected final void trace(String format, Object[] argArray)					{ logger().trace(format, argArray); }
	protected final void trace(String msg, Throwable t)								{ logger().trace(msg, t); }

	protected final void debug(String msg)											{ logger().debug(msg); }
	protected final void debug(String format, Object arg)							{ logger().debug(format, arg); }
	protected final void debug(String format, Object arg1, Object arg2)				{ logger().debug(format, arg1, arg2); }
	protected final void debug(String format, Object[] argArray)					{ logger().debug(format, argArray); }
	protected final void debug(String msg, Throwable t)								{ logger().debug(msg, t); }

	protected final void info(String msg)											{ logger().info (msg); }
	protected final void info(String format, Object arg)							{ logger().info (format, arg); }
	protected final void info(String format, Object arg1, Object arg2)				{ logger().info (format, arg1, arg2); }
	protected final void info(String format, Object[] argArray)						{ logger().info (format, argArray); }
	protected final void info(String msg, Throwable t)								{ logger().info (msg, t); }

	protected final void warn(String msg)											{ logger().warn (msg); }
	protected final void warn(String format, Object arg)							{ logger().warn (format, arg); }
	protected final void warn(String format, Object arg1, Object arg2)				{ logger().warn (format, arg1, arg2); }
	protected final void warn(String format, Object[] argArray)						{ logger().warn (format, argArray); }
	protected final void warn(String msg, Throwable t)								{ logger().warn (msg, t); }

	protected final void error(String msg)											{ logger().error(msg); }
	protected final void error(String format, Object arg)							{ logger().error(format, arg); }
	protected final void error(String format, Object arg1, Object arg2)				{ logger().error(format, arg1, arg2); }
	protected final void error(String format, Object[] argArray)					{ logger().error(format, argArray); }
	protected final void error(String msg, Throwable t)								{ logger().error(msg, t); }
}
