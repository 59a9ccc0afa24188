/*
 * Regular expressions and helpers that build and split identifiers of the form
 * "store:program_full_name" and "store:program_full_name:input|output". The program full name is
 * an optional dotted namespace, then a simple name, then ":" and an optional instance name.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PATTERNS
{
	/* ########## IDENTIFIER PATTERNS ########## */
	/* ##################################### */

	/** Identifier that describes a unique IO stream endpoint which may be bound to an IO stream */
	public static final String identifierRegex = ".*";

	/**
	 * Matches any text, so a store identifier may itself contain colons.
	 */
	public static final String streamBufferStoreIdentifierRegEx = "(.*)";

	/**
	 * Groups: 1 store, 2 program full name, 3 namespace, 4 simple name, 5 instance. A name segment
	 * starts with a letter or underscore, may contain digits, underscores and hyphens, and cannot
	 * end with a hyphen, so "my-prog" is valid and "prog-" is not.
	 */
	public static final String programIdentifierRegEx = "(.*):((?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?))";

	public static final Pattern programIdentifierPattern = Pattern.compile("(.*):((?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?))");
	
	/**
	 * Same groups as the program pattern, plus group 6 holding "input" or "output".
	 */
	public static final String programBusIdentifierRegEx = "(.*):((?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?)):((?:input)|(?:output))";
	public static final Pattern programBusIdentifierPattern = Pattern.compile("(.*):((?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?)):((?:input)|(?:output))");
	
	/**
	 * The asserts run only when assertions are enabled; otherwise any strings are joined. For
	 * example, ("store", "ns.prog:inst") gives "store:ns.prog:inst".
	 */
	public static String programIdentifier(String streamBufferStoreIdentifier, String program_full_name)
	{
		assert(streamBufferStoreIdentifier.matches("(.*)"));
		assert(program_full_name.matches("(?:((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?)[.])?([a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[:]((?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?)"));
		return streamBufferStoreIdentifier + ":" + program_full_name;
	}
	
	/**
	 * @return {@code (streamBufferStoreIdentifier):(program_full_name):input}
	 */
	public static String inputBusIdentifier(String streamBufferStoreIdentifier, String program_full_name)
	{return programIdentifier(streamBufferStoreIdentifier, program_full_name) + ":" + "input";}
	
	/**
	 * @return {@code (streamBufferStoreIdentifier):(program_full_name):output}
	 */
	public static String outputBusIdentifier(String streamBufferStoreIdentifier, String program_full_name)
	{return programIdentifier(streamBufferStoreIdentifier, program_full_name) + ":" + "output";}

	/**
	 * Returns the store part and the program full name. Backtracking leaves "store:ns.prog:inst"
	 * as {"store", "ns.prog:inst"} because the program part needs its own colon.
	 */
	public static String[] programIdentifier(String identifier)
	{
		Matcher matcher = programIdentifierPattern.matcher(identifier);
		if(matcher.matches())
			return new String[]{matcher.group(1), matcher.group(2)};
		// Thrown when the text does not fit the pattern, for example when it has no instance
		// colon.
		throw new IllegalArgumentException();
	}
	
	/**
	 * Returns the store part, the program full name and the direction, for example {"store",
	 * "ns.prog:inst", "output"} for "store:ns.prog:inst:output".
	 */
	public static String[] busIdentifier(String identifier)
	{	
		Matcher matcher = programBusIdentifierPattern.matcher(identifier);
		if(matcher.matches())
			return new String[]{matcher.group(1), matcher.group(2), matcher.group(6)};
		throw new IllegalArgumentException();
	}

}
