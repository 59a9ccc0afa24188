package de.pritatia.ifi.pms.cep.event_mill.sql.optimization.dtsa;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Query;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Parameter;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ProjectionOperator;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds query recovery metadata to a TSA program.
 * 
 * TSA operators are modified:
 * <ul>
 * <li>The query (jump-statement) metadata is embedded in every generated tuple.
 * <ul>
 * <li>However, tuples can only be processed by an operator stream if they also
 * “survive” queries in the operator stream.</li>
 * <li>Thus, we cannot add the metadata globally (in the input-buffer stream);
 * but need to add it to all buffer streams.</li>
 * </ul>
 * </li>
 * </ul>
 */
public class DTSA_RecoveryEnhacer extends DTSA_Optimizer {

	protected static final Logger logger = LoggerFactory.getLogger(DTSA_RecoveryEnhacer.class);

	@Override
	protected Logger logger() {
		return logger;
	}
	
	public final static String tsa_recovery_query_id = ".tsa.recovery.query_id";
	public final static String tsa_recovery_round = ".tsa.recovery.round";

	@Override
	public DTSA_Program optimize(DTSA_Program program) {
		try {
			return optimizeImpl(program);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}
	}
	
	/**
	 * Rebuilds the whole program: every non-input buffer gets the two recovery attributes, and
	 * every query is rewritten against the new buffers. Buffers must be rebuilt before queries,
	 * because queries look up their output buffer by name in the new buffer set.
	 */
	public DTSA_Program optimizeImpl(DTSA_Program program) throws TSA_Exception {
		FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers = program.streamBuffers;
		FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries = program.queries;
		
		// One list per buffer type, indexed by enum ordinal, so the FixedEnumMap built from these
		// arrays lines up with DTSA_BufferType.values().
		ArrayList<String>[] newStreamBufferNamesListArray = new ArrayList[DTSA_BufferType.values().length];
		ArrayList<DTSA_StreamBuffer>[] newStreamBuffersListArray = new ArrayList[newStreamBufferNamesListArray.length];
		for (int bufferType = 0; bufferType < newStreamBufferNamesListArray.length; bufferType++) {
			newStreamBufferNamesListArray[bufferType] = new ArrayList<String>();
			newStreamBuffersListArray[bufferType] = new ArrayList<DTSA_StreamBuffer>();
		}
		ArrayList<DTSA_Query>[] newQueriesListArray = new ArrayList[DTSA_QueryType.values().length];
		for (int queryType = 0; queryType < newQueriesListArray.length; queryType++)
			newQueriesListArray[queryType] = new ArrayList<DTSA_Query>();
		
		FixedEnumMap<DTSA_BufferType, ArrayList<String>> newStreamBufferNamesList = new FixedEnumMap<DTSA_BufferType, ArrayList<String>>(DTSA_BufferType.class, newStreamBufferNamesListArray);
		FixedEnumMap<DTSA_BufferType, ArrayList<DTSA_StreamBuffer>> newStreamBuffersList = new FixedEnumMap<DTSA_BufferType, ArrayList<DTSA_StreamBuffer>>(DTSA_BufferType.class, newStreamBuffersListArray);
		FixedEnumMap<DTSA_QueryType, ArrayList<DTSA_Query>> newQueriesList = new FixedEnumMap<DTSA_QueryType, ArrayList<DTSA_Query>>(DTSA_QueryType.class, newQueriesListArray);
		
		// Modify stream buffers
		for (DTSA_BufferType type : DTSA_BufferType.values()) {
			FixedArray<DTSA_StreamBuffer> typeBuffers = streamBuffers.get(type).values();
			ArrayList<String> typeNewStreamBufferNamesList = newStreamBufferNamesList.get(type);
			ArrayList<DTSA_StreamBuffer> typeNewStreamBuffersList = newStreamBuffersList.get(type);
			for (DTSA_StreamBuffer buffer : typeBuffers) {
				// Input buffers come back unchanged, so they keep their position
				// and name in the new map.
				DTSA_StreamBuffer newBuffer = optimize(buffer);
				// Names and buffers are added in the same order, so index i of the name list
				// matches index i of the buffer list.
				typeNewStreamBufferNamesList.add(newBuffer.full_name);
				typeNewStreamBuffersList.add(newBuffer);
			}
		}
		
		// construct the new stream buffer set
		FixedArrayNavigableMap<String, DTSA_StreamBuffer>[] newStreamBuffersArray = new FixedArrayNavigableMap[newStreamBufferNamesListArray.length];
		// A buffer type with no buffers still gets an empty map, so later get(type) calls never
		// return null.
		for (int bufferType = 0; bufferType < newStreamBufferNamesListArray.length; bufferType++)
			newStreamBuffersArray[bufferType] =
				new FixedArrayNavigableMap<String, DTSA_StreamBuffer>(
						newStreamBufferNamesListArray[bufferType].toArray(new String[0]),
						newStreamBuffersListArray[bufferType].toArray(new DTSA_StreamBuffer[0]));
		FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> newStreamBuffers =
				new FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>>(DTSA_BufferType.class, newStreamBuffersArray);
		for (DTSA_QueryType type : DTSA_QueryType.values()) {
			FixedArray<DTSA_Query> typeQueries = queries.get(type);
			ArrayList<DTSA_Query> typeNewQueriesList = newQueriesList.get(type);
			for (DTSA_Query query : typeQueries)
				try {
					// Each query is rewritten against the new buffers, not the original ones, so
					// its output and inputs point at the extended schemas.
					typeNewQueriesList.add(optimize(query, newStreamBuffers));
				} catch (TSA_Exception e) {
					throw new TSA_RuntimeException(e);
				}
		}
				
		FixedArray<DTSA_Query>[] newQueriesArray = new FixedArray[newQueriesListArray.length];
		for (int queryType = 0; queryType < newQueriesListArray.length; queryType++)
			newQueriesArray[queryType] = new FixedArray<DTSA_Query>(newQueriesListArray[queryType].toArray(new DTSA_Query[0]));
		FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> newQueries =
				new FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>>(DTSA_QueryType.class, newQueriesArray);
		try {
			return new DTSA_Program(program.namespace, program.simple_name, program.description, newStreamBuffers, newQueries, program.origin);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}
	}
	
	/**
	 * Returns a new buffer whose schema is extended by the query id and round attributes, both
	 * LONG. Input buffers are returned as the same object.
	 */
	public DTSA_StreamBuffer optimize(DTSA_StreamBuffer streamBuffer) throws TSA_Exception {
		// do not modify the input buffer
		if (streamBuffer.type == DTSA_BufferType.INPUT)
			return streamBuffer;
		TemporalStreamSchema extendedSchema;
		try {
			// If the schema already has either recovery attribute name, extend may fail; that
			// failure is rethrown with the buffer origin.
			extendedSchema = streamBuffer.schema.extend(
					new FixedArrayNavigableMap<>(
							new String[] { tsa_recovery_query_id, tsa_recovery_round },
							new Type[] { BasicTypeID.LONG.type, BasicTypeID.LONG.type }));
		} catch (TSA_SchemaException e) {
			throw new TSA_Exception(streamBuffer.origin, e);
		}
		return new DTSA_StreamBuffer(
				streamBuffer.prog_package, streamBuffer.simple_name, streamBuffer.description, streamBuffer.type,
				extendedSchema, streamBuffer.implicitAttributeSpecifications, streamBuffer.streamBounds.keys(), streamBuffer.origin);
	}
	
	// new working buffer set for the optimized expression:
	public DTSA_Query optimize (
			DTSA_Query query,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers) throws TSA_Exception {
		// Eval queries get the recovery attributes set from the query.id and query.round
		// parameters on top of their rewritten expression; garbage queries only get the rewritten
		// expression.
		if (query.type != DTSA_QueryType.INPUT_GARBAGE) {
			// pattern: Let the operator tree determine the rest of the schema, but define the first two attributes as required
			TSA_ImbeddingOperator recoveryAttributesDefinition = new TSA_ImbeddingOperator(
					query.origin,
					new FixedArrayNavigableMap(
							new BasicTypeAttribute[] {
									BasicTypeAttribute.create(tsa_recovery_query_id, BasicTypeID.LONG),
									BasicTypeAttribute.create(tsa_recovery_round, BasicTypeID.LONG) },
							new Term[] {
									new Parameter("query.id", BasicTypeID.LONG),
									new Parameter("query.round", BasicTypeID.LONG) }));
			// In eval queries, we add the metadata of the current round as first attributes....
			return new DTSA_Query(
					query.prog_package,
					new DTSA_CompositeExpression(
							recoveryAttributesDefinition,
							optimize(query.expression, streamBuffers)),
					streamBuffers.get(query.output.type).get(query.output.full_name),
					query.type,
					query.outputStreamBoundFunctions,
					query.outputMinTimeClockIncreases,
					query.description,
					query.origin);
		}
		// Any query that is not an eval query is a garbage query.
		// ... but in garbage queries, we do not add it
		return new DTSA_Query(
				query.prog_package,
				optimize(query.expression, streamBuffers),
				streamBuffers.get(query.output.type).get(query.output.full_name),
				query.type,
				query.outputStreamBoundFunctions,
				query.outputMinTimeClockIncreases,
				query.description,
				query.origin);
	}
	
	/**
	 * Dispatches by runtime type; any expression that is not a stream buffer must be a composite
	 * expression.
	 */
	public DTSA_Expression optimize(
			DTSA_Expression dtsa_expression,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers) throws TSA_Exception {
		DTSA_Expression newExpression;
		if (dtsa_expression instanceof DTSA_StreamBuffer)
			newExpression = optimize((DTSA_StreamBuffer)dtsa_expression, streamBuffers);
		else {
			assert dtsa_expression instanceof DTSA_CompositeExpression;
			newExpression = optimize((DTSA_CompositeExpression)dtsa_expression, streamBuffers);
		}
		return newExpression;
	}
	/**
	 * Rebuilds the operator application with each subexpression rewritten, keeping order and
	 * count, and lets the constructor recompute the schema.
	 */
	public DTSA_Expression optimize(
			DTSA_CompositeExpression expression,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers) throws TSA_Exception {
		DTSA_Expression[] newSubExpressions = new DTSA_Expression[expression.subExpressions.size()];
		for (int subExpression = 0; subExpression < newSubExpressions.length; subExpression++)
			newSubExpressions[subExpression] = optimize(expression.subExpressions.get(subExpression), streamBuffers);
		return new DTSA_CompositeExpression(
				expression.operator,
				new FixedArray<DTSA_Expression>(false, newSubExpressions));
	}
	/**
	 * A queried non-input buffer now carries the recovery attributes. A projection onto the
	 * buffer's original attribute names removes them, so the operators above see the schema they
	 * were written for.
	 */
	public DTSA_Expression optimize(
			DTSA_StreamBuffer expression,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers) throws TSA_Exception {
		// Input buffers were never extended, so there is nothing to project away.
		if (expression.type == DTSA_BufferType.INPUT)
			return expression; // do not modify the input tuples !
		// Metadata must be removed by a projection from all queried streams (except the input-stream)
		TSA_ProjectionOperator inputProjection = new TSA_ProjectionOperator(
				expression.origin,
				expression.schema.attributes.keys());
		return new DTSA_CompositeExpression(inputProjection, streamBuffers.get(expression.type).get(expression.full_name));
	}
	
}
