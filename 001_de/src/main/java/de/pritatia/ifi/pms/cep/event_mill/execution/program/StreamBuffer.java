package de.pritatia.ifi.pms.cep.event_mill.execution.program;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * A buffer is a node in a program graph: queries in inputQueries() write to it and those in
 * outputQueries() read from it.
 */
abstract public class StreamBuffer<
		BufferType extends StreamBuffer<BufferType, QueryType, ProgramType>,
		QueryType extends ExecutableQuery<ProgramType, BufferType>,
		ProgramType extends ExecutableProgram<?, BufferType, QueryType>
		> extends LoggingObject
{

	/**
	 * The namespace of the program package that contains the program represented by this program.
	 */
	public final String prog_package;
	
	/**
	 * The simple name is the name supplied by the program specification without any namespace.
	 *  
	 * @see #name
	 * @see #prog_package
	 */
	public final String simple_name;
	
	/**
	 * The qualified name is made up of the program namespace followed by the simple name, separated by a dot '.', i.e.
	 * To access the namespace or name separately, use the {@link #prog_package} or {@link #simple_name} property.
	 * 
	 * @see #name
	 * @see #prog_package
	 */
	public final String full_name;	
	
	public final DTSA_BufferType type;
	
	/**
	 * The program that contains this buffer.
	 */
	public final ProgramType program;
	
	protected static final Logger logger = LoggerFactory.getLogger(StreamBuffer.class);
	
	public final Marker marker;
	
	protected final Logger progLogger;

	
	public StreamBuffer(String buffer_prog_package, String simple_name, DTSA_BufferType type, ProgramType program)
	{
		this.prog_package = buffer_prog_package;
		this.simple_name = simple_name;
		// full_name and the progLogger name are built by TSA_SyntaxPatterns, so they stay in step
		// with the naming rules that the program syntax parses.
		this.full_name = TSA_SyntaxPatterns.bufferFullName(buffer_prog_package, simple_name);
		this.type = type;
		this.program = program;
		// program is dereferenced here, so a buffer cannot be built without its containing
		// program.
		this.marker = this.program.marker;
		this.progLogger = LoggerFactory.getLogger(TSA_SyntaxPatterns.bufferQualifiedName(program.name(), this.full_name));
	}
	
	
	public final String name() 		{ return this.full_name; }
	public final String simpleName() 	{ return this.simple_name; }	
	
	abstract public boolean exists();
	
	abstract public boolean isEmpty();
	
	abstract public void clear();
	
	abstract public FixedArraySet<QueryType> inputQueries(); 
	
	/**
	 * Degrees are set sizes, so a query linked to this buffer twice counts once.
	 */
	public int InDegree()  { return this.inputQueries().size(); }
	
	abstract public FixedArraySet<QueryType> outputQueries();

	public int OutDegree() { return this.outputQueries().size(); }
	
	
	@Override
	protected Logger logger() { return logger; }
	
	
	/**
	 * Splits a full name (e.g. "a.b.c") into its namespace ("a.b.") and its simple name ("c").
	 */
	public static String[] decode_full_name(String full_name)
	{
		// Group 1 is the namespace with its trailing dot, or empty when there is no dot; group 2
		// is the last word. "a.b.c" gives ["a.b.", "c"] and "b" gives ["", "b"]. The pattern is
		// compiled again on every call.
		Pattern decodePattern = Pattern.compile("(\\A(?:\\w+[.])*)(\\w+)\\z");
		final Matcher decoder = decodePattern.matcher(full_name);
		
		// matches() requires the whole string to fit, so a trailing dot such as "ab.bc." throws
		// instead of yielding an empty simple name.
		if (decoder.matches()) {
			return new String[] {decoder.group(1), decoder.group(2)};
		} else throw new IllegalArgumentException("Invalid full_name: " + full_name);
		
	}
	
	/**
	 * Takes a namespace (e.g. "abc.de.f.") and splits it into a array that consists of the single package names
	 *  
	 * @param prog_package
	 */
	public static String[] decode_prog_package(String prog_package)
	{
		// Each match is one component with its dot, e.g. "ab.".
		Pattern decodePattern = Pattern.compile("(\\w+[.])");
		final Matcher decoder = decodePattern.matcher(prog_package);
		
		// The whole string is checked before the components are collected, so a leftover part
		// without a dot ("ab.bc.cd") throws instead of being dropped. The empty string passes and
		// returns an empty array.
		if (prog_package.matches("\\A(?:\\w+[.])*\\z")) {
			ArrayList<String> componets = new ArrayList<String>();
			while (decoder.find()) {
				componets.add(decoder.group(1));
			}
			
			return componets.toArray(new String[componets.size()]);
		} else throw new IllegalArgumentException("Invalid prog_package: " + prog_package);
		
	}
	
	
	// ================================================================================================================
	
	public static void main(String[] args) {

		// Make sure we can decode full_names like a.b.c
		
		System.out.println(Arrays.toString(decode_full_name("b")));
		System.out.println(Arrays.toString(decode_full_name("a.b")));
		System.out.println(Arrays.toString(decode_full_name("a.b.c")));
		System.out.println(Arrays.toString(decode_full_name("ab.bc.cd")));
		System.out.println(Arrays.toString(decode_full_name("ab1.b2c.cd")));
		
		// This input is expected to throw, and the trace is printed instead of ending main.
		try {
			System.out.println(Arrays.toString(decode_full_name("ab.bc.")));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// Make sure we can decode prog_packages like abc.de.f.
		System.out.println(Arrays.toString(decode_prog_package("")));
		System.out.println(Arrays.toString(decode_prog_package("bc.")));
		System.out.println(Arrays.toString(decode_prog_package("ab.bc.")));
		System.out.println(Arrays.toString(decode_prog_package("ab.bc.cd.de.ef.fg.gh.hi.ij.jk.")));
		try {
			System.out.println(Arrays.toString(decode_prog_package("ab.bc.cd")));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
	}
}
