/*
 * Abstract base for one query inside an executable program: it is bound to its program, reads from
 * named input buffers and writes to an ordered set of output buffers, and subclasses supply those
 * buffers and the work done in execute(). Construction takes the program's logging marker and
 * builds a per-program logger. The in- and out-degree are always recomputed from inputs() and
 * outputs(). The logging helpers send every message through logger() tagged with that marker, so
 * subclasses can redirect output by overriding logger().
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.program;

import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * ProgramType and BufferType refer to each other: the program holds buffers of BufferType, and
 * each buffer points back to a ProgramType.
 */
public abstract class ExecutableQuery<
		ProgramType extends ExecutableProgram<?, BufferType, ?>,
		BufferType extends StreamBuffer<BufferType, ?, ProgramType>
		>
{
	public final DTSA_QueryType type;
	
	/**
	 * The name of the program package that contains the program represented by this program.
	 */
	public final String prog_package;
	
	public final ProgramType program;
	
	protected static final Logger logger = LoggerFactory.getLogger(ExecutableQuery.class);
	
	public final Marker marker;
	
	protected final Logger progLogger;
	              
	/**
	 * program must not be null, because the constructor reads its marker and calls its name()
	 * straight away.
	 */
	public ExecutableQuery(DTSA_QueryType type, String prog_package, ProgramType program)
	{
		this.type = type;
		this.prog_package = prog_package;
		this.program = program;
		this.marker = this.program.marker;
		// The logger name joins the program name and package with a colon; for example, name "p"
		// and package "a.b." give the logger "p:a.b.".
		this.progLogger = LoggerFactory.getLogger(this.program.name() + ":" + this.prog_package);
	}
	
	abstract public FixedArrayNavigableMap<String, BufferType> inputs(); 
	
	/**
	 * Counts the named input buffers by calling inputs() on every use, so the value follows
	 * whatever map the subclass returns.
	 */
	public int InDegree()  { return this.inputs().size(); }
	
	abstract public FixedArray<BufferType> outputs();

	/**
	 * Counts the output buffers by calling outputs() on every use.
	 */
	public int OutDegree() { return this.outputs().size(); }
	
	abstract public void execute();
	
	
	// LOGGING ===========================================================================================================
	
	protected Logger logger() { return logger; }
	
	/**
	 * Each helper goes through logger(), not the static field, and passes the program marker so
	 * log entries can be filtered per program.
	 */
	protected final void trace	(String msg)											{ logger().trace(marker, msg); }
	protected final void trace	(String format, Object arg1)							{ logger().trace(marker, format, arg1); }
	protected final void trace	(String format, Object arg1, Object arg2)				{ logger().trace(marker, format, arg1, arg2); }
	protected final void trace	(String format, Object... argArray)					{ logger().trace(marker, format, argArray); }
	protected final void trace	(String msg, Throwable th)								{ logger().trace(marker, msg, th); }

	protected final void debug	(String msg)											{ logger().debug(marker, msg); }
	protected final void debug	(String format, Object arg1)							{ logger().debug(marker, format, arg1); }
	protected final void debug	(String format, Object arg1, Object arg2)				{ logger().debug(marker, format, arg1, arg2); }
	protected final void debug	(String format, Object... argArray)					{ logger().debug(marker, format, argArray); }
	protected final void debug	(String msg, Throwable th)								{ logger().debug(marker, msg, th); }

	protected final void info	(String msg)											{ logger().info (marker, msg); }
	protected final void info	(String format, Object arg1)							{ logger().info (marker, format, arg1); }
	protected final void info	(String format, Object arg1, Object arg2)				{ logger().info (marker, format, arg1, arg2); }
	protected final void info	(String format, Object... argArray)					{ logger().info (marker, format, argArray); }
	protected final void info	(String msg, Throwable th)								{ logger().info (marker, msg, th); }

	protected final void warn	(String msg)											{ logger().warn (marker, msg); }
	protected final void warn	(String format, Object arg1)							{ logger().warn (marker, format, arg1); }
	protected final void warn	(String format, Object arg1, Object arg2)				{ logger().warn (marker, format, arg1, arg2); }
	protected final void warn	(String format, Object... argArray)					{ logger().warn (marker, format, argArray); }
	protected final void warn	(String msg, Throwable th)								{ logger().warn (marker, msg, th); }

	protected final void error	(String msg)											{ logger().error(marker, msg); }
	protected final void error	(String format, Object arg1)							{ logger().error(marker, format, arg1); }
	protected final void error	(String format, Object arg1, Object arg2)				{ logger().error(marker, format, arg1, arg2); }
	protected final void error	(String format, Object... argArray)					{ logger().error(marker, format, argArray); }
	protected final void error	(String msg, Throwable th)								{ logger().error(marker, msg, th); }
}
