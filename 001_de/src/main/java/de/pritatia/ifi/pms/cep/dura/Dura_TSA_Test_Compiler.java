/*
 * Wraps another compiler of DURA argument arrays and trims its program for testing. compile strips
 * leading -test= and -name= options and passes the namespace, simple name and remaining arguments
 * to mainCompiler. When a tested output type is given, it keeps only the queries writing that
 * stream and rebuilds the streams they touch with new buffer types, adding id and reception-time
 * defaults to streams not already marked as input. Finally the program is renamed when -name= was
 * given.
 */
package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraDefaultAttributeNameMapping;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Query;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStream;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStreamExpression;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dura_TSA_Test_Compiler extends Compiler<String[], TSA_Program> {

	/**
	 * Compiler that produces the full program; called once per compile with the options removed.
	 */
	public final Compiler<String[], TSA_Program> mainCompiler;

	@SuppressWarnings("unchecked")
	public Dura_TSA_Test_Compiler(Compiler<String[], TSA_Program> mainCompiler) {
		// Reuses the main compiler's source type so both take the same argument arrays; the cast
		// is unchecked, hence the suppression.
		super((Class<String[]>) mainCompiler.sourceProgramType, TSA_Program.class);
		this.mainCompiler = mainCompiler;
	}

	@Override
	public TSA_Program compile(String[] arguments) {
		String namespace = arguments[0];
		String simple_name = arguments[1];
		// Index of the first argument handed on to mainCompiler; options are read only from
		// position 2 onward and only while they come first.
		int mainCompilerArumentsStartIndex = 2;
		String name = null;
		String testedOutputType = null;

		// Stops at the first argument without either prefix, so an option placed after a path is
		// passed on as a path.
		while ((mainCompilerArumentsStartIndex < arguments.length)
				&& ((arguments[mainCompilerArumentsStartIndex].startsWith("-test=") | (arguments[mainCompilerArumentsStartIndex]
						.startsWith("-name="))))) {
			// The null checks make the first -test= and the first -name= win; repeats are skipped.
			if ((arguments[mainCompilerArumentsStartIndex].startsWith("-test=")) && (testedOutputType == null))
				testedOutputType = arguments[mainCompilerArumentsStartIndex].substring("-test=".length());
			if ((arguments[mainCompilerArumentsStartIndex].startsWith("-name=")) && (name == null))
				name = arguments[mainCompilerArumentsStartIndex].substring("-name=".length());
			mainCompilerArumentsStartIndex++;
		}
		// Rebuilds the argument list without options, e.g. [ns, p, -test=ns.Out, -name=X, a, b]
		// gives start index 4, length 6 - 4 + 2 = 4 and [ns, p, a, b].
		String[] mainCompilerArguments = new String[arguments.length - mainCompilerArumentsStartIndex + 2];
		mainCompilerArguments[0] = namespace;
		mainCompilerArguments[1] = simple_name;
		System.arraycopy(arguments, mainCompilerArumentsStartIndex, mainCompilerArguments, 2, arguments.length
				- mainCompilerArumentsStartIndex);
		TSA_Program tsaProgram = mainCompiler.compile(mainCompilerArguments);

		// Without -test= the compiled program is used unchanged apart from the optional rename.
		if (testedOutputType != null) {
			ArrayList<String> outputNamesList = new ArrayList<String>();
			ArrayList<String> inputNamesList = new ArrayList<String>();
			ArrayList<TSA_Query> queries = new ArrayList<TSA_Query>();

			// Keeps only queries whose output is the tested type, so every entry of
			// outputNamesList equals testedOutputType; if none match, the rebuilt program has no
			// queries and no streams.
			for (TSA_Query query : tsaProgram.queries)
				if (query.output_full_name.equals(testedOutputType)) {
					queries.add(query);
					outputNamesList.add(query.output_full_name);
					for (TSA_TemporalStreamExpression inputExp : query.expression.inputs())
						inputNamesList.add(inputExp.full_name);
				}

			ArrayList<TSA_TemporalStream> temporalStreams = new ArrayList<TSA_TemporalStream>();
			FixedArrayNavigableSet<String> outputNames = new FixedArrayNavigableSet<String>(outputNamesList);
			FixedArrayNavigableSet<String> inputNames = new FixedArrayNavigableSet<String>(inputNamesList);
			// Splits the names into three disjoint groups: streams both read and written by the
			// kept queries, streams only written, and streams only read; each group is handled by
			// one loop below.
			FixedArrayNavigableSet<String> inAndOutputNames = FixedArrayNavigableSet.intersect(inputNames, outputNames);
			FixedArrayNavigableSet<String> onlyOutputNames = FixedArrayNavigableSet.difference(outputNames,
					inAndOutputNames);
			FixedArrayNavigableSet<String> onlyInputNames = FixedArrayNavigableSet.difference(inputNames,
					inAndOutputNames);

			try {
				// Pure outputs get working and output buffers but no input buffer, and keep their
				// schema unchanged.
				for (String streamName : onlyOutputNames) {
					TSA_TemporalStream stream = tsaProgram.temporalStreams.get(streamName);
					TemporalStreamSchema schema = stream.schema;

					temporalStreams.add(new TSA_TemporalStream(stream.full_name, stream.description, schema,
							new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.WORKING,
									DTSA_BufferType.OUTPUT), stream.origin));
				}
				for (String streamName : inAndOutputNames) {
					TSA_TemporalStream stream = tsaProgram.temporalStreams.get(streamName);
					TemporalStreamSchema schema = stream.schema;

					// A stream not already marked as input gains default definitions before input
					// is added: an id attribute from the identifier clock, then reception-time
					// begin and end from the system-time clock.
					if (!stream.types.contains(DTSA_BufferType.INPUT)) {
						try {
							schema = schema.constraint(new FixedArray<ConditionFormula>(
									false,
									new ConditionFormula[] { new DefaultDefinition(Term.attr("id", BasicTypeID.IDENTIFIER),
											new ClockFunction(DuraDefaultAttributeNameMapping.identifierClockName, BasicTypeID.IDENTIFIER)) }));
							// The reception-time defaults are added only after the schema is
							// asserted to be an event schema.
							assert (schema.ID == TemporalStreamSchemaTypeID.EVENT);
							schema = schema
									.constraint(new FixedArray<ConditionFormula>(
											false,
											new ConditionFormula[] {
													new DefaultDefinition(Term.attr(
															TSA_SyntaxPatterns.prefixAttribute("reception-time", "begin"),
															BasicTypeID.TIMESTAMP),
															new ClockFunction(DuraDefaultAttributeNameMapping.sytemTimeClockName, BasicTypeID.TIMESTAMP)),
													new DefaultDefinition(Term.attr(
															TSA_SyntaxPatterns.prefixAttribute("reception-time", "end"),
															BasicTypeID.TIMESTAMP),
															new ClockFunction(DuraDefaultAttributeNameMapping.sytemTimeClockName, BasicTypeID.TIMESTAMP)) }));
						} catch (TSA_SchemaException e) {
							// Schema errors are reported with the stream's origin.
							throw new TSA_Exception(stream.origin, e);
						}
					}

					// Streams both read and written get all three buffer types, input included.
					temporalStreams.add(new TSA_TemporalStream(stream.full_name, stream.description, schema,
							new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.INPUT,
									DTSA_BufferType.WORKING, DTSA_BufferType.OUTPUT), stream.origin));
				}
				// Pure inputs go through the same default and buffer handling as streams that are
				// both read and written.
				for (String streamName : onlyInputNames) {
					TSA_TemporalStream stream = tsaProgram.temporalStreams.get(streamName);
					TemporalStreamSchema schema = stream.schema;

					if (!stream.types.contains(DTSA_BufferType.INPUT)) {
						try {
							schema = schema.constraint(new FixedArray<ConditionFormula>(
									false,
									new ConditionFormula[] { new DefaultDefinition(Term.attr("id", BasicTypeID.IDENTIFIER),
											new ClockFunction(DuraDefaultAttributeNameMapping.identifierClockName, BasicTypeID.IDENTIFIER)) }));
							assert (schema.ID == TemporalStreamSchemaTypeID.EVENT);
							schema = schema
									.constraint(new FixedArray<ConditionFormula>(
											false,
											new ConditionFormula[] {
													new DefaultDefinition(Term.attr(
															TSA_SyntaxPatterns.prefixAttribute("reception-time", "begin"),
															BasicTypeID.TIMESTAMP),
															new ClockFunction(DuraDefaultAttributeNameMapping.sytemTimeClockName, BasicTypeID.TIMESTAMP)),
													new DefaultDefinition(Term.attr(
															TSA_SyntaxPatterns.prefixAttribute("reception-time", "end"),
															BasicTypeID.TIMESTAMP),
															new ClockFunction(DuraDefaultAttributeNameMapping.sytemTimeClockName, BasicTypeID.TIMESTAMP)) }));
						} catch (TSA_SchemaException e) {
							throw new TSA_Exception(stream.origin, e);
						}
					}
					temporalStreams.add(new TSA_TemporalStream(stream.full_name, stream.description, schema,
							new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.INPUT,
									DTSA_BufferType.WORKING, DTSA_BufferType.OUTPUT), stream.origin));
				}

				// Replaces the program with one holding only the rebuilt streams and kept queries,
				// keeping namespace, name, description and origin.
				tsaProgram = new TSA_Program(tsaProgram.namespace, tsaProgram.simple_name, tsaProgram.description,
						temporalStreams, queries, tsaProgram.origin);
			} catch (TSA_Exception e) {
				// Any TSA_Exception from the loops, including the wrapped schema errors, is
				// rethrown as a TSA_RuntimeException.
				throw new TSA_RuntimeException(e);
			}
		}

		// With -name=X the result is tsaProgram.rename("X"); otherwise the program is returned as
		// built.
		if (name == null)
			return tsaProgram;
		else
			return tsaProgram.rename(name);
	}

	protected static final Logger logger = LoggerFactory.getLogger(Dura_TSA_Test_Compiler.class);

	@Override
	protected Logger logger() {
		return logger;
	}
}
