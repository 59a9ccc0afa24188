/*
 * Rewrites a DTSA_Program so that each INPUT and WORKING buffer gets a black-hole buffer of the
 * same name and schema, plus, where possible, a garbage query that selects the old buffer's tuples
 * that no reading query still needs. optimizeImpl first groups the program's queries by the INPUT
 * or WORKING buffer they read. For each buffer it then calls createBlackHoleBuffer and
 * createGarbageQuery. createGarbageQuery merges the readers' relevance bound functions for each
 * stream bound and passes them to garbageFormula, which builds the selection condition. Garbage
 * queries are filed under a GARBAGE_* query type chosen by the kinds of readers; every other
 * buffer and query group is carried into the new program as is.
 */
package de.pritatia.ifi.pms.cep.tsa.optimization;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Query;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.compiler.TSA_DefaultDifferencer;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicFormulaReplacer;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Comparisson;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.EqualFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Parameter;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBound;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optimizer that adds garbage-collection buffers and queries; it keeps no state between calls
 * apart from the shared static logger.
 */
public class DTSA_GarbageCollector extends DTSA_Optimizer {

	/**
	 * Checked TSA_Exception from optimizeImpl is wrapped in TSA_RuntimeException, so callers of
	 * optimize only see unchecked exceptions.
	 */
	@Override
	public DTSA_Program optimize(DTSA_Program program) {
		try {
			return optimizeImpl(program);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}
	}


	/**
	 * Builds new enum-ordinal-indexed arrays for buffers and queries, fills the black-hole and
	 * garbage slots, and wraps them in a new program; the input program's maps are reused, not
	 * copied.
	 */
	public DTSA_Program optimizeImpl(DTSA_Program program) throws TSA_Exception {

		FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,DTSA_StreamBuffer>> streamBuffers = program.streamBuffers;
		FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries = program.queries;

		/*
		 * create the new access structures for stream buffers and queries
		 */

		@SuppressWarnings("unchecked")
		ArrayList<String>[] newStreamBufferNamesListArray =
				new ArrayList[DTSA_BufferType.values().length];
		@SuppressWarnings("unchecked")
		ArrayList<DTSA_StreamBuffer>[] newStreamBuffersListArray =
				new ArrayList[newStreamBufferNamesListArray.length];
		for (int i=0;i<newStreamBufferNamesListArray.length;i++) {
			newStreamBufferNamesListArray[i] = new ArrayList<String>();
			newStreamBuffersListArray[i] = new ArrayList<DTSA_StreamBuffer>();
		}

		@SuppressWarnings("unchecked")
		ArrayList<DTSA_Query>[] newQueriesListArray =
				new ArrayList[DTSA_QueryType.values().length];
		for (int i=0;i<newQueriesListArray.length;i++) {
			newQueriesListArray[i] = new ArrayList<DTSA_Query>();
		}

		// Indexed by DTSA_BufferType ordinal; each slot is assigned in the loop below, because
		// every buffer type falls into exactly one of its three branches.
		@SuppressWarnings("unchecked")
		FixedArrayNavigableMap<String,DTSA_StreamBuffer>[]
				newStreamBuffersArray =
				new FixedArrayNavigableMap[newStreamBufferNamesListArray.length];
		@SuppressWarnings("unchecked")
		FixedArray<DTSA_Query>[]
				newQueriesArray =
				new FixedArray[newQueriesListArray.length];

		// One list is given for each garbage query type in the range GARBAGE_STATIC through
		// GARBAGE_EVAL; createGarbageQuery only ever picks GARBAGE_STATIC, GARBAGE_INIT or
		// GARBAGE_EVAL.
		FixedEnumMap<DTSA_QueryType, ArrayList<DTSA_Query>> garbageQueries =
				new FixedEnumMap<DTSA_QueryType, ArrayList<DTSA_Query>>(
						DTSA_QueryType.GARBAGE_STATIC,
						DTSA_QueryType.GARBAGE_EVAL,
						new ArrayList[] {
								new ArrayList(),
								new ArrayList(),
								new ArrayList()
						}
				);



		// The BLACK_HOLE_INPUT slot is derived from the INPUT buffers and BLACK_HOLE_WORKING from
		// the WORKING buffers; all other types pass through.
		for (DTSA_BufferType bufferType:DTSA_BufferType.values()) {

			if (bufferType == DTSA_BufferType.BLACK_HOLE_INPUT) {

				FixedArrayNavigableMap<String,DTSA_StreamBuffer> buffers =
						streamBuffers.get(DTSA_BufferType.INPUT);

				// Parallel to the INPUT map: index i of these arrays and of inputQueries belongs
				// to the i-th INPUT buffer in key order.
				String[] newBlackHoleBufferNamesArray =
						new String[buffers.size()];
				DTSA_StreamBuffer[] newBlackHoleBuffersArray =
						new DTSA_StreamBuffer[newBlackHoleBufferNamesArray.length];

				// inputQueries[i] collects every STATIC, INIT or INPUT query that reads INPUT
				// buffer i; a query listing the same buffer under two input entries is added
				// twice.
				@SuppressWarnings("unchecked")
				ArrayList<DTSA_Query>[] inputQueries =
						new ArrayList[buffers.size()];
				for (int i=0;i<inputQueries.length;i++) {
					inputQueries[i] = new ArrayList<DTSA_Query>();
				}
				for (DTSA_QueryType queryType : new DTSA_QueryType[] {
						DTSA_QueryType.STATIC,
						DTSA_QueryType.INIT,
						DTSA_QueryType.INPUT
				}) {
					for (DTSA_Query query:queries.get(queryType)) {
						for (DTSA_StreamBuffer buffer:query.inputs.values()) {
							if (buffer.type == DTSA_BufferType.INPUT) {
								assert buffers.keys().contains(buffer.full_name);
								// indexOf on the keys gives the same position as values().get(i)
								// in the loop below, which keeps readers and buffers aligned.
								int i = buffers.keys().indexOf(buffer.full_name);
								inputQueries[i].add(query);
							}
						}
					}
				}


				for (int i=0;i<newBlackHoleBufferNamesArray.length;i++) {

					final DTSA_StreamBuffer oldBuffer =
							buffers.values().get(i);

					final DTSA_StreamBuffer newBlackHoleBuffer =
							createBlackHoleBuffer(oldBuffer);

					newBlackHoleBufferNamesArray[i] =
							newBlackHoleBuffer.full_name;
					newBlackHoleBuffersArray[i] =
							newBlackHoleBuffer;

					// A null result means the garbage condition was Bottom; the buffer still gets
					// its black-hole buffer, but no garbage query.
					final DTSA_Query newGarbageQuery =
							createGarbageQuery(newBlackHoleBuffer, oldBuffer, inputQueries[i]);

					if (newGarbageQuery!=null) {
						garbageQueries.get(newGarbageQuery.type).add(newGarbageQuery);
					}

				}

				// The BLACK_HOLE_INPUT slot is replaced rather than merged, so any black-hole
				// buffers already present would be lost.
				assert streamBuffers.get(DTSA_BufferType.BLACK_HOLE_INPUT).isEmpty();
				newStreamBuffersArray[bufferType.ordinal()] =
						new FixedArrayNavigableMap<String,DTSA_StreamBuffer>(
								newBlackHoleBufferNamesArray, newBlackHoleBuffersArray);

			} else if (bufferType == DTSA_BufferType.BLACK_HOLE_WORKING) {

				FixedArrayNavigableMap<String,DTSA_StreamBuffer> buffers =
						streamBuffers.get(DTSA_BufferType.WORKING);

				String[] newBlackHoleBufferNamesArray =
						new String[buffers.size()];
				DTSA_StreamBuffer[] newBlackHoleBuffersArray =
						new DTSA_StreamBuffer[newBlackHoleBufferNamesArray.length];

				@SuppressWarnings("unchecked")
				ArrayList<DTSA_Query>[] inputQueries =
						new ArrayList[buffers.size()];
				for (int i=0;i<inputQueries.length;i++) {
					inputQueries[i] = new ArrayList<DTSA_Query>();
				}
				// Working buffers can be read by STATIC, INIT, WORKING, OUTPUT and LOG queries;
				// the rest mirrors the INPUT branch above.
				for (DTSA_QueryType queryType : new DTSA_QueryType[] {
						DTSA_QueryType.STATIC,
						DTSA_QueryType.INIT,
						DTSA_QueryType.WORKING,
						DTSA_QueryType.OUTPUT,
						DTSA_QueryType.LOG
				}) {
					for (DTSA_Query query:queries.get(queryType)) {
						for (DTSA_StreamBuffer buffer:query.inputs.values()) {
							if (buffer.type == DTSA_BufferType.WORKING) {
								assert buffers.keys().contains(buffer.full_name);
								int i = buffers.keys().indexOf(buffer.full_name);
								inputQueries[i].add(query);
							}
						}
					}
				}

				for (int i=0;i<newBlackHoleBufferNamesArray.length;i++) {

					final DTSA_StreamBuffer oldBuffer =
							buffers.values().get(i);

					final DTSA_StreamBuffer newBlackHoleBuffer =
							createBlackHoleBuffer(oldBuffer);

					newBlackHoleBufferNamesArray[i] =
							newBlackHoleBuffer.full_name;
					newBlackHoleBuffersArray[i] =
							newBlackHoleBuffer;

					final DTSA_Query newGarbageQuery =
							createGarbageQuery(newBlackHoleBuffer, oldBuffer, inputQueries[i]);

					if (newGarbageQuery!=null) {
						garbageQueries.get(newGarbageQuery.type).add(newGarbageQuery);
					}
				}

				assert streamBuffers.get(DTSA_BufferType.BLACK_HOLE_WORKING).isEmpty();
				newStreamBuffersArray[bufferType.ordinal()] =
						new FixedArrayNavigableMap<String,DTSA_StreamBuffer>(
								newBlackHoleBufferNamesArray, newBlackHoleBuffersArray);


			} else {

				// Non-black-hole buffer types keep the very same map object from the input
				// program.
				newStreamBuffersArray[bufferType.ordinal()] =
						streamBuffers.get(bufferType);

			}

		}


		final FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,DTSA_StreamBuffer>>
				newStreamBuffers =
				new FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,DTSA_StreamBuffer>>(
						DTSA_BufferType.class, newStreamBuffersArray);


		// Garbage query types take only the newly collected lists, so garbage queries already in
		// the input program are not kept; all other types keep their original arrays.
		for (DTSA_QueryType queryType : DTSA_QueryType.values()) {

			if (queryType.isGarbageQuery) {
				newQueriesArray[queryType.ordinal()] =
						new FixedArray<DTSA_Query>(garbageQueries.get(queryType));
			} else {
				newQueriesArray[queryType.ordinal()] =
						queries.get(queryType);

			}

		}

		final FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>>
				newQueries =
				new FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>>(
						DTSA_QueryType.class, newQueriesArray);




		// Failures in the DTSA_Program constructor surface here as TSA_RuntimeException, not as
		// the TSA_Exception declared by optimizeImpl.
		try {
			/*
			 * create and return the optimized program
			 */
			return new DTSA_Program(
					program.namespace, program.simple_name, program.description,
					newStreamBuffers, newQueries, program.origin);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}


	}



	/**
	 * The black-hole buffer keeps the old buffer's full name, schema and origin, gets the matching
	 * BLACK_HOLE_* type and an empty stream-bound map; its description is the type label followed
	 * directly by the name, e.g. "BLACK_HOLE_INPUT forin1".
	 */
	public DTSA_StreamBuffer createBlackHoleBuffer(DTSA_StreamBuffer streamBuffer
	) throws TSA_Exception {

		if (streamBuffer.type == DTSA_BufferType.INPUT) {

			return new DTSA_StreamBuffer(
					streamBuffer.full_name,
					"BLACK_HOLE_INPUT for" +
							streamBuffer.full_name,
					DTSA_BufferType.BLACK_HOLE_INPUT,
					streamBuffer.schema,
					new FixedArrayNavigableMap<String,StreamBound>(),
					streamBuffer.origin);

		} else if (streamBuffer.type == DTSA_BufferType.WORKING) {

			return new DTSA_StreamBuffer(
					streamBuffer.full_name,
					"BLACK_HOLE_WORKING for" +
							streamBuffer.full_name,
					DTSA_BufferType.BLACK_HOLE_WORKING,
					streamBuffer.schema,
					new FixedArrayNavigableMap<String,StreamBound>(),
					streamBuffer.origin);

		} else {

			throw new IllegalArgumentException("BLACK_HOLE buffers can be created only for INPUT or WORKING buffers");

		}

	}


	/**
	 * Returns the selection condition for the tuples of oldBuffer that may be dropped. A static
	 * buffer yields Bottom when an eval query reads it and Top otherwise. An INPUT buffer compares
	 * ".block" with the input "now" parameter and ignores relevanceBoundFunctions. A WORKING
	 * buffer rewrites its schema's stream-bound formula using relevanceBoundFunctions, whose keys
	 * must be the buffer's stream-bound names.
	 */
	public ConditionFormula garbageFormula(
			DTSA_StreamBuffer oldBuffer,
			FixedArrayNavigableMap<String,Term<BasicType>> relevanceBoundFunctions,
			boolean readByEvalQuery
	) throws TSA_Exception {


		ConditionFormula s;

		try {
			// Schema errors are rethrown as TSA_Exception carrying the buffer's origin, so the
			// report points at the buffer definition.
			s = oldBuffer.schema.streamBoundFormula();
		} catch (TSA_SchemaException e) {
			throw new TSA_Exception(oldBuffer.origin, e);
		}
		assert TemporalStreamSchema.isValidBufferStreamBoundFormula(s);


		ConditionFormula upperBoundFormula;

		if (oldBuffer.isStatic) {

			/*
			 * static buffers are cleared immediately when they where processed by a non init eval query
			 */

			if (readByEvalQuery) {

				upperBoundFormula = ConditionFormula.Bottom;

			} else {

				upperBoundFormula = ConditionFormula.Top;

			}

		} else if (oldBuffer.type == DTSA_BufferType.INPUT) {

			/*
			 * input buffers are bounded by the "now" parameter of the input neighborhood
			 */

			Parameter upperBound = new Parameter(
					"input.now:" +
							TSA_SyntaxPatterns.streamBoundQualifiedName(oldBuffer.full_name, ".block")
					, BasicTypeID.IDENTIFIER.type);

			// Selects tuples whose ".block" identifier is at most the current input-neighbourhood
			// "now" value for this buffer's ".block" stream bound.
			upperBoundFormula = new BinaryComparissonFormula(
					BinaryComparissonOperatorID.LESS_EQUAL,
					Term.attr(".block", BasicTypeID.IDENTIFIER),
					upperBound
			);


		} else {
			assert oldBuffer.type == DTSA_BufferType.WORKING;

			/*
			 * working buffers by replacing atomic formulas in their streambound formula by the deduced relevance bound functions
			 */

			upperBoundFormula = s.replaceAtomicFormula(
					new AtomicFormulaReplacer() {

						@Override
						public ConditionFormula replaceAtomicFormula(
								ConditionFormula f
						) {
							assert f!=null : "A null-reference for an atomic formulas found.";
							assert f.ID.isAtomic : "A non atomic formula is mapped to atomic formula";
							// Surjective atomic formulas are kept as they are; every other atomic
							// formula becomes a LESS_EQUAL comparison.
							if (f.ID.isSurjectiveAtomic) {
								return f;
							} else {
								if (f.ID == ConditionFormulaID.BINARY_COMPARISSON) {
									// The operator's identifier is the key into
									// relevanceBoundFunctions, so this yields "relevance bound of
									// that stream bound <= term2"; a key that is not found would
									// pass whatever get returns for a missing key.
									return new BinaryComparissonFormula(
											BinaryComparissonOperatorID.LESS_EQUAL,
											relevanceBoundFunctions.get(((BinaryComparissonFormula)f).binaryComparissonOperator.identifier),
											((BinaryComparissonFormula)f).term2
									);
								} else if (f.ID == ConditionFormulaID.COMPARISSON) {
									// Plain comparisons and equalities keep their two terms but
									// are weakened to term1 <= term2.
									return new BinaryComparissonFormula(
											BinaryComparissonOperatorID.LESS_EQUAL,
											((Comparisson)f).term1,
											((Comparisson)f).term2
									);
								} else {
									assert f.ID == ConditionFormulaID.EQUAL;
									return new BinaryComparissonFormula(
											BinaryComparissonOperatorID.LESS_EQUAL,
											((EqualFormula)f).term1,
											((EqualFormula)f).term2
									);
								}
							}
						}
					}).flaten();

		}

		// Only warns: a Bottom condition for a buffer that is not a static buffer read by an eval
		// query is still returned, and createGarbageQuery then makes no query. The exception is
		// built only for its message and is never thrown.
		if (((ConditionFormula) upperBoundFormula.flaten()).ID == ConditionFormulaID.BOTTOM
				&
				!(oldBuffer.isStatic & readByEvalQuery)
				) {
			/*
			 * The buffer is a non static buffer and can not be purged.
			 */

			System.err.println(new TSA_Exception(oldBuffer.origin, "The temporal relations are too weak to derive an garbage collection expression for the non-static " +
					"buffer \"" + oldBuffer.type + " " + oldBuffer.full_name + "\"." ).getMessage()
			);

		}

		return upperBoundFormula;

	}

	/**
	 * Creates an garbage collection query for the buffer "oldBuffer" and the matching buffer (named garbage buffer) "newBuffer":
	 * <ul>
	 * 	<li><code>oldBuffer</code> is the buffer whose garbage has to be collected</li>
	 * 	<li><code>newBuffer</code> is the buffer that contains the collected garbage</li>
	 * 	<li><code>queries</code> are the queries using <code>oldBuffer</code> as input</li>
	 * </ul>
	 * Returns <code>null</code> if the garbage condition is bottom.
	 *
	 * @throws IllegalArgumentException if <code>oldBuffer</code> is neither an input nor a working buffer
	 */
	public DTSA_Query createGarbageQuery(
			DTSA_StreamBuffer newBuffer,
			DTSA_StreamBuffer oldBuffer,
			ArrayList<DTSA_Query> queries
	) throws TSA_Exception {

		// With no reader the method still goes on: the per-reader arrays below are empty, and
		// minBoundFunctions receives an empty array.
		if ((oldBuffer.type == DTSA_BufferType.WORKING ? true : false)
				|
				(oldBuffer.type == DTSA_BufferType.INPUT ? true : false)
				) {

			if (queries.size()==0) {
				System.out.println("There is no query using buffer \"" +
						oldBuffer.type + " " +
						oldBuffer.full_name +
						"\" as input. Apparently the buffer is not required.");
				System.out.println(oldBuffer.origin);
			}

		}

		// Slot k holds reader k's slice of relevance bound functions and of clock-increase
		// functions, one entry per stream bound of oldBuffer.
		@SuppressWarnings("unchecked")
		FixedArray<Term<BasicType>>[] relevanceBoundFunctionsArray =
				new FixedArray[queries.size()];
		@SuppressWarnings("unchecked")
		FixedArray<Term<BasicType>>[] relevanceBoundClockIncreaseFunctionsArray =
				new FixedArray[queries.size()];

		boolean readsStatic = false;
		boolean readsInit = false;
		boolean readsEval = false;

		for (int i=0;i<queries.size();i++) {

			DTSA_Query query = queries.get(i);


			// Any reader of type INPUT, WORKING, OUTPUT or LOG counts as an eval read; any other
			// type, including garbage types, raises Error.
			switch (query.type) {
				case STATIC:
					readsStatic = true;
					break;
				case INIT:
					readsInit = true;
					break;
				case INPUT:
					readsEval = true;
					break;
				case WORKING:
					readsEval = true;
					break;
				case OUTPUT:
					readsEval = true;
					break;
				case LOG:
					readsEval = true;
					break;
				default:
					throw new Error();
			}

			/*
			 * the relevance bound functions of the old buffer are the entries of the query relevance bound function map
			 * whose keys lie between "<old buffer name>:" and "<old buffer name>:|"
			 */
			int firstIndexInclusive =
					query.relevanceBoundFunctions.keys().ceilingIndex(oldBuffer.full_name + ":");
			// Example: keys "a:t", "b:s1", "b:s2", "c:t" with buffer "b" give first index 1 and
			// last index 3, a slice of two. This only works if every stream-bound name of the
			// buffer sorts below "|".
			int lastIndexExclusive =
					query.relevanceBoundFunctions.keys().ceilingIndex(oldBuffer.full_name + ":|");

			assert lastIndexExclusive - firstIndexInclusive == oldBuffer.streamBounds.size();

			relevanceBoundFunctionsArray[i] =
					query.relevanceBoundFunctions.values().subList(
							firstIndexInclusive,
							lastIndexExclusive);
			// The indices are taken from the relevanceBoundFunctions keys, so
			// relevanceBoundClockIncreaseFunctions must have the same key layout for the slices to
			// line up.
			relevanceBoundClockIncreaseFunctionsArray[i] =
					query.relevanceBoundClockIncreaseFunctions.values().subList(
							firstIndexInclusive,
							lastIndexExclusive);

			assert relevanceBoundFunctionsArray[i].size() == oldBuffer.streamBounds.size();
		}

		/*
		 * The relevance bound functions for the garbage query
		 */

		FixedArrayNavigableMap<String,StreamBound> streamBounds = oldBuffer.streamBounds;

		@SuppressWarnings("unchecked")
		Term<BasicType>[] streamBoundClockIncreaseFunctionFormulas = new Term[streamBounds.size()];
		Arrays.fill(streamBoundClockIncreaseFunctionFormulas, ConditionFormula.Bottom);
		FixedArrayNavigableMap<String,Term<BasicType>> streamBoundClockIncreaseFunctions =
				new FixedArrayNavigableMap<String,Term<BasicType>>(
						streamBounds.keys(),
						new FixedArray<Term<BasicType>>(
								false, streamBoundClockIncreaseFunctionFormulas));

		@SuppressWarnings("unchecked")
		Term<BasicType>[] relevanceBoundFunctionFormulas = new Term[streamBounds.size()];
		Arrays.fill(relevanceBoundFunctionFormulas, ConditionFormula.Bottom);
		FixedArrayNavigableMap<String,Term<BasicType>> relevanceBoundFunctions =
				new FixedArrayNavigableMap<String,Term<BasicType>>(
						streamBounds.keys(),
						new FixedArray<Term<BasicType>>(
								false, relevanceBoundFunctionFormulas));

		@SuppressWarnings("unchecked")
		Term<BasicType>[] relevanceBoundClockIncreaseFunctionFormulas = new Term[streamBounds.size()];
		Arrays.fill(relevanceBoundClockIncreaseFunctionFormulas, ConditionFormula.Bottom);
		FixedArrayNavigableMap<String,Term<BasicType>> relevanceBoundClockIncreaseFunctions =
				new FixedArrayNavigableMap<String,Term<BasicType>>(
						streamBounds.keys(),
						new FixedArray<Term<BasicType>>(
								false, relevanceBoundClockIncreaseFunctionFormulas));


		/*
		 * logical structure:
		 * minimum of all user queries' maximum of the relevance bound functions and the relevance bound clock increase functions
		 */


		@SuppressWarnings("unchecked")
		Term<BasicType>[] minRelevanceBoundFunctionsArray = new Term[streamBounds.size()];
		// For each stream bound i, each reader contributes the max of its relevance bound and
		// clock-increase terms, and the minimum over readers is kept; with constant terms, readers
		// (5,7) and (4,3) give max 7 and 4, then min 4.
		for (int i=0;i<minRelevanceBoundFunctionsArray.length;i++) {

			@SuppressWarnings("unchecked")
			Term<BasicType>[] minPosition = new Term[relevanceBoundFunctionsArray.length];
			for (int k=0;k<minPosition.length;k++) {

				minPosition[k] =
						TSA_DefaultDifferencer.maxBoundFunctions(
								relevanceBoundFunctionsArray[k].get(i),
								relevanceBoundClockIncreaseFunctionsArray[k].get(i)
						);
			}

			minRelevanceBoundFunctionsArray[i] =
					TSA_DefaultDifferencer.minBoundFunctions(minPosition);

			assert minRelevanceBoundFunctionsArray[i] != null;
		}



		// The merged terms are keyed by oldBuffer's stream-bound names in key order, as
		// garbageFormula's WORKING branch expects.
		ConditionFormula garbageCondition =
				garbageFormula(oldBuffer, new FixedArrayNavigableMap<String,Term<BasicType>>(
						oldBuffer.streamBounds.keys(), new FixedArray<Term<BasicType>>(
						false, minRelevanceBoundFunctionsArray)), readsEval);

		// The garbage query selects from oldBuffer the tuples that meet garbageCondition.
		final TSA_SelectionOperator chooseIrrelevantTuples =
				new TSA_SelectionOperator(newBuffer.origin, garbageCondition);

		DTSA_Expression expression =
				new DTSA_CompositeExpression(
						chooseIrrelevantTuples,
						oldBuffer);

		String description;



		if (oldBuffer.type == DTSA_BufferType.INPUT) {

			description = "Garbage query for the input buffer" + oldBuffer.full_name;

		} else if (oldBuffer.type == DTSA_BufferType.WORKING) {

			description = "Garbage query for the working buffer" + oldBuffer.full_name;

		} else {

			throw new IllegalArgumentException("Garbage queries can be created only for input and working buffers");

		}

		// Precedence: any eval reader gives GARBAGE_EVAL, otherwise any INIT reader gives
		// GARBAGE_INIT, otherwise GARBAGE_STATIC, which is also used when there are no readers.
		final DTSA_QueryType garbageQueryType;

		if (readsEval) {
			garbageQueryType = DTSA_QueryType.GARBAGE_EVAL;
		} else if (readsInit) {
			garbageQueryType = DTSA_QueryType.GARBAGE_INIT;
		} else if (readsStatic) {
			garbageQueryType = DTSA_QueryType.GARBAGE_STATIC;
		} else {
			garbageQueryType = DTSA_QueryType.GARBAGE_STATIC;
		}


		/*
		 * a bottom garbage condition selects nothing, so no garbage query is created
		 */
		if (garbageCondition != ConditionFormula.Bottom) {

			// The query writes into newBuffer, the black-hole buffer, and takes its package and
			// origin from it.
			return new DTSA_Query(
					newBuffer.prog_package,
					expression, newBuffer,
					garbageQueryType,
					streamBounds, streamBoundClockIncreaseFunctions,
					relevanceBoundFunctions, relevanceBoundClockIncreaseFunctions,
					description, newBuffer.origin);

		} else {
			return null;
		}

	}


	/**
	 * Shared by all instances and handed to the base class through logger().
	 */
	protected static final Logger logger =
			LoggerFactory.getLogger(DTSA_GarbageCollector.class);

	@Override
	protected Logger logger() {

		return logger;

	}


}
