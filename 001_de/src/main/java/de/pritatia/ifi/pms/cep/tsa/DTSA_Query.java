/*
 * Describes one derivation, which computes an output buffer from an expression over input buffers.
 * The XML constructor replaces a missing map, description or origin with an empty value and passes
 * on to the main constructor. That constructor collects the expression's input buffers, requires
 * them all to share one buffer type, and keys them by full name with one entry per name. It also
 * copies the expression's static and monotonic flags and requires both stream-bound maps to have
 * the same size. writeTo prints a DERIVE ... BY ... END block with the expression one level
 * deeper.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;

public class DTSA_Query {

	/**
	 * Package containing all buffer definitions and queries.
	 */
	@Attribute(name = "package", required = true)
	public final String prog_package;

	@Attribute(name = "type", required = true)
	public final DTSA_QueryType type;

	/**
	 * Shared type of all inputs; INPUT when the expression reads no buffer.
	 */
	public final DTSA_BufferType input_type;
	/**
	 * Input buffers keyed by full name, one entry per distinct name.
	 */
	public final FixedArrayNavigableMap<String, DTSA_StreamBuffer> inputs;

	@Element(name = "output", required = true)
	public final DTSA_StreamBuffer output;

	@Element(name = "expression", required = true)
	public final DTSA_Expression expression;

	/**
	 * Both flags are copied from the expression when the query is built.
	 */
	public final boolean isStatic;

	public final boolean isMonotonic;

	/**
	 * Must have as many entries as outputMinTimeClockIncreases, or the constructor throws
	 * IllegalArgumentException.
	 */
	public final FixedArrayNavigableMap<String, Term<BasicType>> outputStreamBoundFunctions;

	public final FixedArrayNavigableMap<String, Term<BasicType>> outputMinTimeClockIncreases;

	/**
	 * Each entry of outputStreamBoundFunctions is written as a stream-bound-function element, with
	 * its key in the stream-bound attribute.
	 */
	@ElementMap(
			entry = "stream-bound-function",
			inline = true,
			key = "stream-bound",
			attribute = true,
			required = false)
	final HashMap<String, Term<BasicType>> getOutputMinTimes() {
		return new HashMap<String, Term<BasicType>>(this.outputStreamBoundFunctions.javaMap());
	}

	@ElementMap(
			entry = "stream-bound-clock-increase-function",
			inline = true,
			key = "stream-bound",
			attribute = true,
			required = false)
	final HashMap<String, Term<BasicType>> getOutputMinTimeClockIncreases() {
		// A new HashMap is handed to the XML writer, so changes to it do not reach the stored map.
		return new HashMap<String, Term<BasicType>>(this.outputMinTimeClockIncreases.javaMap());
	}

	@Element(name = "description", required = false)
	public final String description;

	public final FixedCollection<String> origin;

	@ElementList(entry = "origin", inline = true, required = false)
	ArrayList<String> getOriginList() {
		return new ArrayList<String>(origin.javaCollection());
	}

	/**
	 * XML constructor: an absent map becomes an empty map, an absent description an empty string
	 * and an absent origin an empty array, so the main constructor never gets null for them.
	 */
	public DTSA_Query(
			@Attribute(name = "package", required = true) String package_name,
			@Element(name = "expression", required = true) DTSA_Expression expression,
			@Element(name = "output", required = true) DTSA_StreamBuffer output,
			@Attribute(name = "type", required = true) DTSA_QueryType type,
			@ElementMap(
					entry = "stream-bound-function",
					inline = true,
					key = "stream-bound",
					attribute = true,
					required = false) HashMap<String, Term<BasicType>> outputStreamBoundMacroDefinitions,
			@ElementMap(
					entry = "stream-bound-clock-increase-function",
					inline = true,
					key = "stream-bound",
					attribute = true,
					required = false) HashMap<String, Term<BasicType>> outputStreamBoundClockIncreaseDefinitions,
			@Element(name = "description", required = false) String description,
			@ElementList(entry = "origin", inline = true, required = false) ArrayList<String> origin
	)
			throws TSA_Exception {
		this(
				package_name,
				expression,
				output,
				type,
				outputStreamBoundMacroDefinitions == null
						? new FixedArrayNavigableMap<String, Term<BasicType>>()
						: new FixedArrayNavigableMap<String, Term<BasicType>>(outputStreamBoundMacroDefinitions),
				outputStreamBoundClockIncreaseDefinitions == null
						? new FixedArrayNavigableMap<String, Term<BasicType>>()
						: new FixedArrayNavigableMap<String, Term<BasicType>>(outputStreamBoundClockIncreaseDefinitions),
				description == null ? "" : description,
				origin == null ? new FixedArray<String>(new String[0]) : new FixedArray<String>(origin)
		);
	}

	public DTSA_Query(
			String package_name,
			DTSA_Expression expression,
			DTSA_StreamBuffer output,
			DTSA_QueryType type,
			FixedArrayNavigableMap<String, Term<BasicType>> outputStreamBoundMacroDefinitions,
			FixedArrayNavigableMap<String, Term<BasicType>> outputStreamBoundClockIncreaseDefinitions,
			String description,
			FixedCollection<String> origin)
			throws TSA_Exception {
		this.prog_package = package_name;
		// With assertions enabled, the output must be a working, output or log buffer, never an
		// input buffer.
		assert (
				(output.type == DTSA_BufferType.WORKING) |
				(output.type == DTSA_BufferType.OUTPUT) |
				(output.type == DTSA_BufferType.LOG));
		this.type = type;
		this.output = output;
		this.expression = expression;
		// inputs() walks the whole expression tree, so a buffer referenced twice shows up twice
		// here; the steps below merge such repeats.
		FixedArray<DTSA_StreamBuffer> inputs = this.expression.inputs();
		String[] inputNamesArray = new String[inputs.size()];
		// The first input fixes input_type and each later input must match it; example: one INPUT
		// and one WORKING buffer in a single expression throw the mixing error.
		if (inputs.size() > 0) {
			this.input_type = inputs.get(0).type;
			inputNamesArray[0] = inputs.get(0).full_name;
			for (int input = 1; input < inputs.size(); input++) {
				if (inputs.get(input).type != this.input_type)
					throw new TSA_Exception(origin,
							"All inputs of a query must be of the same type. Mixing type \"" +
							this.input_type + "\" and type \"" +
							inputs.get(input).type +
							"\" is not allowed.");
				inputNamesArray[input] = inputs.get(input).full_name;
			}
		}
		else
			input_type = DTSA_BufferType.INPUT;
		// The set keeps each name once, so its size can be below the input count; inputs a, b, a
		// give two names.
		FixedArrayNavigableSet<String> inputNames = new FixedArrayNavigableSet<String>(inputNamesArray);
		DTSA_StreamBuffer[] inputBuffers = new DTSA_StreamBuffer[inputNames.size()];
		// Each buffer is placed at the index of its name in the set; a repeated name must refer to
		// an equal buffer, otherwise a TSA_Exception without a message is thrown.
		for (DTSA_StreamBuffer input : inputs) {
			int index = inputNames.indexOf(input.full_name);
			assert index >= 0;
			if (inputBuffers[index] == null)
				inputBuffers[index] = input;
			else if (!inputBuffers[index].equals(input))
				throw new TSA_Exception(origin);
		}
		// Names and buffers line up by index, so the map pairs each name with its own buffer.
		this.inputs = new FixedArrayNavigableMap<String, DTSA_StreamBuffer>(
				inputNames,
				new FixedArray<DTSA_StreamBuffer>(false,inputBuffers));
		this.isStatic = this.expression.isStatic;
		this.isMonotonic = expression.isMonotonic;
		this.outputStreamBoundFunctions = outputStreamBoundMacroDefinitions;
		this.outputMinTimeClockIncreases = outputStreamBoundClockIncreaseDefinitions;
		// Only the sizes of the two stream-bound maps are compared, not their keys.
		if (this.outputStreamBoundFunctions.size() != this.outputMinTimeClockIncreases.size())
			throw new IllegalArgumentException();
		this.description = description;
		this.origin = origin;
	}

	/**
	 * Example: an output buffer of type OUTPUT named x prints "DERIVE output x BY", then the
	 * expression one level deeper, then END at this depth.
	 */
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("DERIVE ");
		sb.append(this.output.type.toString());
		sb.append(" ");
		sb.append(this.output.full_name);
		sb.append(" BY\n");
		this.expression.writeTo(sb, indentDepth + 1);
		sb.append("\n");
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append("END");
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	/**
	 * Gives the same text as writeTo at depth zero.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}

}
