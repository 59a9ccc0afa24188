/*
 * Runs one SQL query of a stream program against a database, one round per call to execute, and
 * tracks the min times that bound what it reads and writes. The constructor resolves the output
 * buffer, the input buffers and the referenced clocks from the program, and maps each placeholder
 * of the SQL statement to a source array and an index in it. It then registers the query with the
 * program and prepares its statements through init. Each execute round snapshots the inputs' min
 * write times and tuple counts, runs the eval statement when new tuples could result, and derives
 * the output min write times. It then writes the meta entry, swaps the last and next arrays, and
 * notifies the buffers. executionLock serialises rounds, re-preparation and recomputation, while
 * minWriteTimesLock guards the last/next arrays that outputMinWriteTimes copies for other callers.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.cep.tsa.time.functions.TimeFunction;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

/**
 * Holds one query's buffers, clocks, min-time arrays and prepared statements. A query is usable
 * only after the constructor has run init, because execute assumes that sql_eval_statement and
 * MetaEntryUpdate exist.
 */
public class SQL_ExecutableQuery extends ExecutableQuery<SQL_ExecutableProgram, SQL_StreamBuffer> {
	
	public final int id;
	public final SQL_Translation sql_translation;
	public final String id_attribute;
	
	/**
	 * Round of the last finished execution; execute works on lastRound + 1 and stores it back only
	 * after the meta entry has been written.
	 */
	long lastRound;
	public final String round_attribute;
	
	/**
	 * Source array for the query.id and query.round parameters; the constructor maps "id" to index
	 * 0 and "round" to index 1.
	 */
	protected final long[] queryInfo = new long[2];
	
	protected final int numberOfReferencedClocks;
	/**
	 * Positions in this map line up with clockTimes and clockMinTimes, and ClockNowTimes
	 * parameters store a position in it as their local index.
	 */
	protected final FixedArrayNavigableMap<String, Clock> referencedClocks; //Needs to be sorted by the name of the clock.
	
	protected final int numberOfOutputMinTimes;
	
	/**
	 * Each last/next pair is double-buffered: a round fills the next array and then swaps it with
	 * the last one, so no round allocates new arrays.
	 */
	protected long[] lastOutputMinTimes;
	protected long[] nextOutputMinTimes;
	protected long[] lastOutputMinWriteTimes;
	protected long[] nextOutputMinWriteTimes;
	/**
	 * Input min times are flattened: each input, in the order of inputs, contributes
	 * numberOfMinTimes consecutive slots.
	 */
	protected final int numberOfInputMinTimes;
	protected long[] lastInputMinTimes;
	protected long[] nextInputMinTimes;
	
	/**
	 * Filled from each clock's now() just before the eval parameters are bound, so all
	 * ClockNowTimes parameters of a round see one reading.
	 */
	protected final long[] clockTimes;
	protected final long[] clockMinTimes;
	/**
	 * Sized by the output min times, not by the clocks, because it holds the result of
	 * minTimeClockIncreasesFunction.
	 */
	protected final long[] clockMinTimeIncreases;
	
	protected final TimeFunction minTimesFunction;
	protected final TimeFunction minTimeClockIncreasesFunction;
	
	/**
	 * Must be reentrant: execute holds it while calling init and updateOutputMinWriteTimes, which
	 * lock it again.
	 */
	protected final ReentrantLock executionLock = new ReentrantLock();
	/**
	 * Set when an error is not retried; once set, outputMinWriteTimes stops recomputing and only
	 * returns the stored values.
	 */
	protected boolean chrashed = false;
	/**
	 * Guards the swap of the last arrays in execute against the copy in outputMinWriteTimes.
	 */
	protected final Object minWriteTimesLock = new Object();
	
	protected boolean usePreparedStatements;
	protected final String eval_statement;
	/**
	 * Tells a retry whether the eval parameters are still bound; init resets it, because freshly
	 * prepared statements carry no parameters.
	 */
	protected boolean areSetEvalParameters = false;
	protected PreparedStatement sql_eval_statement;
	protected final int numberOfParameters;

	/**
	 * The order of the constants matters: their ordinals index groupIndexOf in the constructor.
	 */
	protected static enum ParameterSource {
		InputLastMinTimes, 
		InputNowMinTimes, 
		OutputLastMinTimes, 
		OutputNowMinTimes, 
		ClockNowTimes, 
		QueryInfo
	}

	/**
	 * Both arrays are indexed by parameter position, zero-based, so parameter i is bound at JDBC
	 * index i + 1.
	 */
	protected final ParameterSource[] parameterMappingSource;
	protected final int[] parameterMappingLocalIndex;
	
	protected final String updateStatement;
	protected boolean areSetMetaParameters = false;
	protected PreparedStatement MetaEntryUpdate;
	
	/**
	 * Starts at Long.MIN_VALUE, so the first round sees an increase for any larger tuple count and
	 * runs the eval statement.
	 */
	protected final long[] lastTupleCounts;
	protected final FixedArrayNavigableMap<String, SQL_StreamBuffer> inputs;
	protected SQL_StreamBuffer output;
	/**
	 * When false, the eval statement runs every round, whatever the tuple counts.
	 */
	protected final boolean isMonotonic;
	
	/**
	 * Created only while debug logging is enabled, and used to read table contents for log output.
	 */
	protected Statement loggingStatement; 

	/**
	 * Takes the prepared-statement setting from the program and otherwise delegates unchanged.
	 */
	public SQL_ExecutableQuery(final SQL_ExecutableProgram program, final int id, final DTSA_QueryType type, final String prog_package,
			final boolean isMonotonic, final String sql_execution_statement, final FixedArrayNavigableSet<String> referencedClocks,
			final TimeFunction minTimesFunction, final TimeFunction minTimeClockIncreasesFunction, final DTSA_BufferType input_type,
			final FixedArrayNavigableSet<String> inputs, final String output, final long lastRound, final long[] inputMinTimes) {
		this(program, id, type, prog_package, isMonotonic, sql_execution_statement, referencedClocks, minTimesFunction,
				minTimeClockIncreasesFunction, input_type, inputs, output, lastRound, inputMinTimes, program.usePreparedStatements);
	}

	/**
	 * Resolves everything in a fixed order: the output buffer and its arrays, then the inputs,
	 * min-time offsets, clocks and time functions, then the parameter mapping and the meta
	 * statement. Registration comes next, and init runs last, so it sees every field set. Any
	 * missing buffer, clock or min time throws before the query is registered.
	 */
	public SQL_ExecutableQuery(final SQL_ExecutableProgram program, 
			final int id, final DTSA_QueryType type, final String prog_package,
			final boolean isMonotonic, final String sql_execution_statement, 
			final FixedArrayNavigableSet<String> referencedClocks, 
			final TimeFunction minTimesFunction, final TimeFunction minTimeClockIncreasesFunction,
			final DTSA_BufferType input_type, final FixedArrayNavigableSet<String> inputs, final String output,
			final long lastRound, final long[] inputMinTimes, final boolean usePreparedStatements) {
		super(type, prog_package, program);

		final FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, SQL_StreamBuffer>> availableStreamBuffers = program.StreamBuffers();
		final FixedArrayNavigableMap<String, Clock> availableClocks = program.clocks;

		this.id = id;
		this.sql_translation = program.sql_translation;
		this.id_attribute = SQL_Translation.SQL_BasicAttributeName(".tsa.recovery.query_id");
		this.lastRound = lastRound;
		this.round_attribute = SQL_Translation.SQL_BasicAttributeName(".tsa.recovery.round");

		/*
		 * Setup outputStreamBuffers
		 */
		final DTSA_BufferType outputBufferType = SQL_Translation.outputBufferType(this.type);
		// indexOf returns a negative value for a name that is not among the output buffers of the
		// required type, which selects the exception branch.
		final int outputStreamBufferIndex = availableStreamBuffers.get(outputBufferType).keys().indexOf(output);
		if (outputStreamBufferIndex >= 0) {
			this.output = availableStreamBuffers.get(outputBufferType).values().get(outputStreamBufferIndex);
			// Links this query to its output buffer through the buffer's RegisterInputQuery; the
			// inputs are linked through RegisterOutputQuery below.
			this.output.RegisterInputQuery(this);
		} else {
			throw new RuntimeException("Query " + this.id + "requires buffer \"" + output + "\" of type \""
					+ outputBufferType.name() + "\"" + "that is not available in the program.");
		}

		// The output buffer decides how many output min times exist; every output array and both
		// time-function arities must agree with it.
		this.numberOfOutputMinTimes = this.output.numberOfMinTimes;
		this.lastOutputMinTimes = new long[this.numberOfOutputMinTimes];
		this.nextOutputMinTimes = new long[this.numberOfOutputMinTimes];
		this.lastOutputMinWriteTimes = new long[this.numberOfOutputMinTimes];
		this.nextOutputMinWriteTimes = new long[this.numberOfOutputMinTimes];

		// The type check comes before any input lookup, so an incompatible pairing fails even when
		// the named buffers exist.
		if (!SQL_Translation.isPossibleInputBuffersType(type, input_type)) {
			throw new RuntimeException("The type of query " + this.id + " and its specified input type are incompatible.");
		}
		// Each input name is looked up only among buffers of input_type; a name that exists under
		// another type still throws.
		SQL_StreamBuffer[] inputBuffers = new SQL_StreamBuffer[inputs.size()];
		for (int i = 0; i < inputBuffers.length; i++) {
			final String input = inputs.get(i);
			final int streamBufferIndex = availableStreamBuffers.get(input_type).keys().indexOf(input);
			if (streamBufferIndex < 0) {
				throw new RuntimeException("Query " + this.id + "requires buffer \"" + input + "\", but \"" + input
						+ "\" is not available in the program.");
			} else {
				inputBuffers[i] = availableStreamBuffers.get(input_type).values().get(streamBufferIndex);
			}
		}
		// The map keeps the names in the order given, with the buffers in the same order, so
		// buffer position i matches name position i everywhere below.
		this.inputs = new FixedArrayNavigableMap<String, SQL_StreamBuffer>(inputs, new FixedArray<SQL_StreamBuffer>(false, inputBuffers));
		for (final SQL_StreamBuffer input : this.inputs.values()) {
			input.RegisterOutputQuery(this);
		}

		// One counter per input, aligned with the order of inputs.
		this.lastTupleCounts = new long[inputs.size()];
		Arrays.fill(this.lastTupleCounts, Long.MIN_VALUE);

		/*
		 * Setup inputMinTimes
		 */

		// The number of input min times
		int numberOfInputMinTimes = 0;
		// Prefix sums give each input's first slot in the flattened array. For inputs with 2, 3
		// and 1 min times, the offsets are 0, 2 and 5 and the total is 6.
		int[] numberOfPreceedingMinTimes = new int[inputs.size()];
		for (int i = 0; i < numberOfPreceedingMinTimes.length; i++) {
			@SuppressWarnings("null")
			final SQL_StreamBuffer inputBuffer = this.inputs.values().get(i);
			numberOfPreceedingMinTimes[i] = numberOfInputMinTimes;
			numberOfInputMinTimes += inputBuffer.numberOfMinTimes;
		}
		this.numberOfInputMinTimes = numberOfInputMinTimes;
		// The caller's initial input min times must cover every slot exactly; a mismatch throws an
		// IllegalArgumentException without a message.
		if (this.numberOfInputMinTimes != inputMinTimes.length) {
			throw new IllegalArgumentException();
		}

		this.lastInputMinTimes = new long[this.numberOfInputMinTimes];
		this.nextInputMinTimes = new long[this.numberOfInputMinTimes];
		// The values are copied, so later changes to the caller's array do not affect this query.
		System.arraycopy(inputMinTimes, 0, this.lastInputMinTimes, 0, this.numberOfInputMinTimes);

		/*
		 * Setup of referenced clocks
		 */
		this.numberOfReferencedClocks = referencedClocks.size();
		@SuppressWarnings("null")
		final Clock[] clocks = new Clock[this.numberOfReferencedClocks];
		for (int i = 0; i < this.numberOfReferencedClocks; i++) {
			// A referenced clock name absent from the program's clocks stops construction.
			if (availableClocks.has(referencedClocks.get(i))) {
				clocks[i] = availableClocks.get(referencedClocks.get(i));
			} else {
				throw new IllegalArgumentException("Query " + this.id + "references unknown clock: " + referencedClocks.get(i));
			}
		}
		this.referencedClocks = new FixedArrayNavigableMap<String, Clock>(referencedClocks, new FixedArray<Clock>(false, clocks));
		this.clockTimes = new long[this.numberOfReferencedClocks];
		this.clockMinTimes = new long[this.numberOfReferencedClocks];
		// A time function maps argumentArity values to resultArity values; the asserts below check
		// only the arities, and only with assertions enabled.
		this.clockMinTimeIncreases = new long[this.numberOfOutputMinTimes];

		this.minTimesFunction = minTimesFunction;
		assert this.minTimesFunction.argumentArity() == this.numberOfInputMinTimes;
		assert this.minTimesFunction.resultArity() == this.numberOfOutputMinTimes : "Query " + this.id
				+ ": The query has to compute exactly as many outputMinTimes as required by its output type.";

		this.minTimeClockIncreasesFunction = minTimeClockIncreasesFunction;
		assert this.minTimeClockIncreasesFunction.argumentArity() == this.numberOfReferencedClocks;
		assert this.minTimeClockIncreasesFunction.resultArity() == this.numberOfOutputMinTimes;

		// The last output min times are computed from the given last input min times.
		this.minTimesFunction.apply(this.lastInputMinTimes, 0, this.lastOutputMinTimes, 0);

		// Compute outputMinWriteTimes
		updateOutputMinWriteTimes();

		/*
		 * The array "queryInfo" is used for parameters that keep the same
		 * value during execution.
		 * queryInfo[0] = id; queryInfo[1] = last round
		 */
		queryInfo[0] = this.id;
		// Seeds the round for query.round parameters; execute overwrites it with the current round
		// before binding.
		queryInfo[1] = this.lastRound;

		/*
		 * Setup Evaluation
		 */
		final String[] parameters = sql_translation.parametersOfInstanciatedSQLStatement(sql_execution_statement);
		// Parameters are listed in placeholder order, and that order fixes the binding position of
		// each one.
		this.numberOfParameters = parameters.length;
		this.parameterMappingSource = new ParameterSource[this.numberOfParameters];
		this.parameterMappingLocalIndex = new int[this.numberOfParameters];

		for (int i = 0; i < this.numberOfParameters; i++) {
			final String parameter = parameters[i];

			// The expression accepts six forms: input.last, input.now, output.last and output.now,
			// each followed by a buffer name and a min-time name, then clock.now with a clock
			// name, and query with id or round. It runs only with assertions enabled.
			assert parameter
					.matches("(input[.]last):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))|(input[.]now):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))|(output[.]last):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))|(output[.]now):(((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*)([.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?)):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))|(clock[.]now):((?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?))|(query).((?:id)|(?:round))");
			// The boolean result of matches() is not checked; if the match failed, the group()
			// calls below throw IllegalStateException.
			Matcher parameterMatcher = SQL_Translation.parameter_qualified_Pattern.matcher(parameter);
			parameterMatcher.matches();

			// Start group of each parameter kind, indexed by ParameterSource ordinal
			final int[] groupIndexOf = new int[] { 1, 6, 11, 16, 21, 23 };

			// Only the matched alternative has a non-null start group, so the chain of checks
			// selects exactly one parameter kind.
			if (parameterMatcher.group(groupIndexOf[ParameterSource.InputLastMinTimes.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.InputLastMinTimes.ordinal()];
				// "input.last"
				assert parameterMatcher.group(groupIndex).equals("input.last");
				groupIndex++;
				// Bufferschema
				final int buffer_index = inputs.indexOf(parameterMatcher.group(groupIndex));
				assert buffer_index >= 0;
				// Moves from the buffer-name group past two nested groups to the min-time name:
				// start + 1 holds the buffer and start + 4 holds the min time.
				groupIndex += 3;
				// min_time_name
				final int minTime_index = this.inputs.values().get(buffer_index).min_times.indexOf(parameterMatcher.group(groupIndex));
				if (minTime_index < 0) {
					throw new IllegalArgumentException("Unknown min-time \"" + parameterMatcher.group(groupIndex) + "\"");
				}
				
				this.parameterMappingSource[i] = ParameterSource.InputLastMinTimes;
				// Converts a per-buffer min-time index into a flattened slot. With offsets 0, 2
				// and 5, min time 2 of buffer 1 maps to slot 2 + 2 = 4.
				this.parameterMappingLocalIndex[i] = numberOfPreceedingMinTimes[buffer_index] + minTime_index;
				assert this.parameterMappingLocalIndex[i] >= 0;
				groupIndex++;
			} else if (parameterMatcher.group(groupIndexOf[ParameterSource.InputNowMinTimes.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.InputNowMinTimes.ordinal()];
				// "input.now"
				assert parameterMatcher.group(groupIndex).equals("input.now");
				groupIndex++;
				// Bufferschema
				final int buffer_index = inputs.indexOf(parameterMatcher.group(groupIndex));
				assert buffer_index >= 0;
				groupIndex += 3;
				// min_time_name
				final int minTime_index = this.inputs.values().get(buffer_index).min_times.indexOf(parameterMatcher.group(groupIndex));
				if (minTime_index < 0) {
					throw new IllegalArgumentException("Unknown min-time \"" + parameterMatcher.group(groupIndex) + "\"");
				}
				
				this.parameterMappingSource[i] = ParameterSource.InputNowMinTimes;
				this.parameterMappingLocalIndex[i] = numberOfPreceedingMinTimes[buffer_index] + minTime_index;
				assert this.parameterMappingLocalIndex[i] >= 0;
				groupIndex++;
			} else if (parameterMatcher.group(groupIndexOf[ParameterSource.OutputLastMinTimes.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.OutputLastMinTimes.ordinal()];
				// "output.last"
				assert parameterMatcher.group(groupIndex).equals("output.last");
				groupIndex++;
				// Bufferschema
				assert parameterMatcher.group(groupIndex).equals(this.output.name());
				groupIndex += 3;
				// min_time_name
				final int minTime_index = this.output.min_times.indexOf(parameterMatcher.group(groupIndex));
				if (minTime_index < 0) {
					throw new IllegalArgumentException("Unknown min-time \"" + parameterMatcher.group(groupIndex) + "\"");
				}
				
				this.parameterMappingSource[i] = ParameterSource.OutputLastMinTimes;
				this.parameterMappingLocalIndex[i] = minTime_index;
				assert this.parameterMappingLocalIndex[i] >= 0;				
				groupIndex++;			
			} else if (parameterMatcher.group(groupIndexOf[ParameterSource.OutputNowMinTimes.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.OutputNowMinTimes.ordinal()];
				// "output.now"
				assert parameterMatcher.group(groupIndex).equals("output.now");
				groupIndex++;
				// Bufferschema
				assert parameterMatcher.group(groupIndex).equals(this.output.name());
				groupIndex += 3;
				// min_time_name
				final int minTime_index = this.output.min_times.indexOf(parameterMatcher.group(groupIndex));
				if (minTime_index < 0) {
					throw new IllegalArgumentException("Unknown min-time \"" + parameterMatcher.group(groupIndex) + "\"");
				}
				
				this.parameterMappingSource[i] = ParameterSource.OutputNowMinTimes;
				this.parameterMappingLocalIndex[i] = minTime_index;
				assert this.parameterMappingLocalIndex[i] >= 0;
				groupIndex++;				
			} else if (parameterMatcher.group(groupIndexOf[ParameterSource.ClockNowTimes.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.ClockNowTimes.ordinal()];
				// "clock.now"
				assert parameterMatcher.group(groupIndex).equals("clock.now");
				groupIndex++;
				// clock name
				final int clock_index = this.referencedClocks.keys().indexOf(parameterMatcher.group(groupIndex));
				if (clock_index < 0) {
					throw new IllegalArgumentException("Unknown clock \"" + parameterMatcher.group(groupIndex) + "\"");
				}

				this.parameterMappingSource[i] = ParameterSource.ClockNowTimes;
				this.parameterMappingLocalIndex[i] = clock_index;
				groupIndex++;		
			} else if (parameterMatcher.group(groupIndexOf[ParameterSource.QueryInfo.ordinal()]) != null) {
				int groupIndex = groupIndexOf[ParameterSource.QueryInfo.ordinal()];
				// "query"
				assert parameterMatcher.group(groupIndex).equals("query");
				groupIndex++;
				// "id" | "round"
				int index;
				// "id" maps to queryInfo[0] and any other value to queryInfo[1]; the assert checks
				// that the other value is "round".
				if (parameterMatcher.group(groupIndex).equals("id")) {
					index = 0;
				} else {
					assert parameterMatcher.group(groupIndex).equals("round");
					index = 1;
				}
				
				this.parameterMappingSource[i] = ParameterSource.QueryInfo;
				this.parameterMappingLocalIndex[i] = index;
				groupIndex++;
			} else {
				// Cannot happen
				throw new Error();
			}
		}

		// Kept unprepared so that init can prepare it again after a reconnect or a lost handle.
		this.eval_statement = sql_execution_statement;

		/*
		 * Setup update statement for meta table
		 */
		this.updateStatement = sql_translation.sqlUpdateQueryMetaEntry(((SQL_ExecutableProgram) this.program).meta_schema, id, 
				numberOfOutputMinTimes, this.numberOfInputMinTimes, this.numberOfReferencedClocks);

		/*
		 * Fill further meta information
		 */
		this.isMonotonic = isMonotonic;

		// Register query in program
		this.program.register(this);

		// Must be set before init, which reads it to decide how the statements are prepared.
		this.usePreparedStatements = usePreparedStatements;
		
		// Prepares both statements under executionLock; a failure that is not retried leaves the
		// constructor with a RuntimeException.
		init();
	}

	/**
	 * Prepares the eval and meta statements on the buffer store's connection, while holding
	 * executionLock, so no round runs on half-replaced statements. A connection failure reconnects
	 * and retries without limit. The MonetDB-bug case reconnects at most twice, because tryCount
	 * starts at 2. Any other SQLException is logged and rethrown as a RuntimeException.
	 */
	protected void init() {
		this.executionLock.lock();
		try {
			int tryCount = 2;
			outer:
			do {
				// Fetched again on each attempt, so a retry after reconnect uses the store's
				// current connection.
				Connection connection = ((SQL_ExecutableProgram) this.program).bufferStore.connection();
				try {
					this.sql_eval_statement = sql_translation.prepareStatement(connection, this.eval_statement, this.usePreparedStatements);
					this.MetaEntryUpdate = sql_translation.prepareStatement(connection, this.updateStatement, this.usePreparedStatements);
					// Both flags are cleared because the new statements have no parameters bound,
					// which forces the next execute to bind them again.
					this.areSetEvalParameters = false;
					this.areSetMetaParameters = false;
					if(logger().isDebugEnabled()) {
						// Any earlier logging statement is closed first, ignoring errors, so
						// re-running init does not keep the old one open.
						if(this.loggingStatement != null) {
							try {
								this.loggingStatement.close();
							} catch(SQLException e) {
							}
						}
						this.loggingStatement = connection.createStatement();
					}
					break outer;
				} catch (SQLException e) {
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("QUERY " + this.id + " - Connection failure. Trying again.", e);
						((SQL_ExecutableProgram) this.program).bufferStore.reconnect(connection);
						continue outer;
					} else if(SQL_EXCEPTIONS.isMonetDBBug(e) & tryCount > 0) {
						warn("QUERY " + this.id + " - MonetDB bug. Trying to reconnect.", e);
						((SQL_ExecutableProgram) this.program).bufferStore.reconnect(connection);
						tryCount--;
						continue outer;
					} else {
						error("QUERY " + this.id, e);
						throw new RuntimeException(e);
					}
				}
			} while (true);
		} finally {
			this.executionLock.unlock();
		}
	}
	
	@Override
	public FixedArrayNavigableMap<String, SQL_StreamBuffer> inputs() {
		return this.inputs;
	}

	@Override
	public FixedArray<SQL_StreamBuffer> outputs() {
		// Wraps the single output in a new one-element array on each call.
		return new FixedArray<SQL_StreamBuffer>(this.output);
	}

	/**
	 * Recomputes the clock based increases of the output min times from the current clock min times.
	 */
	protected void updateClockMinTimeIncreases() {
		// Reads each clock's min() in referencedClocks order and turns the readings into one
		// increase per output min time. The caller uses the increases right after this call, under
		// the same lock.
		this.executionLock.lock();
		try {
			for (int i = 0; i < this.numberOfReferencedClocks; i++) {
				this.clockMinTimes[i] = this.referencedClocks.values().get(i).min();
			}
			this.minTimeClockIncreasesFunction.apply(this.clockMinTimes, 0, this.clockMinTimeIncreases, 0);
		} finally {
			this.executionLock.unlock();
		}
	}
	
	@Override
	public void execute() {
		this.executionLock.lock();
		try {
			// Nothing is stored until the end of the round, so a failure part-way leaves lastRound
			// and the last arrays unchanged.
			long currentRound = this.lastRound + 1;
			info("QUERY {} (execution {}) - Start", this.id, currentRound);
			// The next arrays serve as scratch space for this round and become the last arrays at
			// the end.
			final long[] currentInputMinTimes = this.nextInputMinTimes;
			final long[] currentOutputMinTimes = this.nextOutputMinTimes;
			final long[] currentOutputMinWriteTimes = this.nextOutputMinWriteTimes;
			boolean mightComputeNewTuples = false;
			int startIndex = 0;
			for (int i = 0; i < this.inputs.size(); i++) {
				final SQL_StreamBuffer input = this.inputs.values().get(i);
				// Copies the buffer's min write times and reads its tuple count while holding the
				// buffer's monitor, so both come from one moment.
				synchronized (input) {
					System.arraycopy(input.minWriteTimes(), 0, currentInputMinTimes, startIndex, input.numberOfMinTimes);
					final long inputTupleCount = input.tupleCount();
					// A count that has not grown means no new input. For example, a last count of
					// 10 that is still 10 leaves the flag false, while a count of 12 is stored and
					// sets it.
					if (inputTupleCount > this.lastTupleCounts[i]) {
						this.lastTupleCounts[i] = inputTupleCount;
						mightComputeNewTuples = true;
					}
				}
				startIndex += input.numberOfMinTimes;
			}
			assert startIndex == this.numberOfInputMinTimes;

			if (!this.isMonotonic) {
				mightComputeNewTuples = true;
			}
			//INPUT queries are evaluated on every execution.
			if (this.type == DTSA_QueryType.INPUT) {
				mightComputeNewTuples = true;
			}

			// This round's output min times come from this round's input min times; the eval
			// parameters and the write times below use them.
			this.minTimesFunction.apply(currentInputMinTimes, 0, currentOutputMinTimes, 0);
			// Updated before binding, so query.round parameters carry the current round.
			this.queryInfo[1] = currentRound;
			
			if(logger().isDebugEnabled()) {
				debug( "QUERY {} (execution {})\n\tLastInputMinTimes: {}\n\tCurrentInputMinTimes: {}\n\tCurrentOutputMinTimes: {}", 
						this.id, currentRound, this.lastInputMinTimes, currentInputMinTimes, currentOutputMinTimes );
			}

			// Logs the content of each input table before the eval statement runs. This loop and
			// the later ones follow one retry policy: reconnect and re-prepare on a connection
			// failure, retry as-is after a rollback, re-prepare on an unknown handle, and
			// otherwise mark the query as crashed and rethrow.
			if(logger().isTraceEnabled()) {
				for(SQL_StreamBuffer input: this.inputs().values()) {
					outer:
					do {
						try {
							final ResultSet tuples = this.loggingStatement.executeQuery(sql_translation.sqlReadBufferContent(input.schema, input.table_name));
							final String tuplesTable = SQL_QueryBuildHelper.toString(tuples, -1);
							trace( "QUERY {} (execution {}) - Snapshot of table \"{}\".\"{}\" before the execution of the eval statement:\n{}",
									this.id, currentRound, input.schema, input.table_name, tuplesTable);	
							break outer;
						} catch(SQLException e) {
							trace( "QUERY " + this.id + " (execution " + currentRound + ") - SQLSTATE: {} - MESSAGE: {}", e.getSQLState(), e.getMessage() );
							if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
								debug("QUERY " + this.id + " (execution " + currentRound + ") - Connection failure. Trying again.", e);
								((SQL_ExecutableProgram) this.program).bufferStore.reconnect(this.sql_eval_statement.getConnection());
								init();
								continue outer;
							} else if (SQL_EXCEPTIONS.isRollback(e)) {
								debug("QUERY " + this.id + " (execution " + currentRound + ") - SQL debug table content statement rolled back. Trying again.", e);
								continue outer;
							} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
								debug("QUERY " + this.id + " (execution " + currentRound + ") - Handle of prepared SQL eval statement is invalid. Repreparing statement and trying again.", e);
								init();
								continue outer;
							} else {
								this.chrashed = true;
								throw e;
							}
						}
					} while (true);
				}
			}

			long tupleNumber;
			if (mightComputeNewTuples) {

				// Clock times are read once per round, before binding, and reused by every retry
				// of this round.
				for (int i = 0; i < this.numberOfReferencedClocks; i++) {
					this.clockTimes[i] = this.referencedClocks.values().get(i).now();
				}

					debug("QUERY {} (execution {}) - Executing eval statment.", this.id, currentRound);
				outer:
				do {
					try {
						// After a rollback retry the bound values stay in place and are not bound
						// again; after init the flag is false, so the new statement gets them.
						if (!this.areSetEvalParameters) {
							for (int i = 0; i < this.numberOfParameters; i++) {
								final long[] parameterSource;
								
								// Selects the array named by the mapping. Last arrays hold the
								// previous round's values and current arrays hold this round's.
								switch (this.parameterMappingSource[i]) {
								case InputLastMinTimes:
									parameterSource = this.lastInputMinTimes;
									break;
							
								case InputNowMinTimes:
									parameterSource = currentInputMinTimes;
									break;
									
								case OutputLastMinTimes:
									parameterSource = this.lastOutputMinTimes;
									break;

								case OutputNowMinTimes:
									parameterSource = currentOutputMinTimes;
									break;

								case ClockNowTimes:
									parameterSource = this.clockTimes;
									break;
									
								case QueryInfo:
									parameterSource = this.queryInfo;
									break;

								default:
									throw new Error();
								}
								
								// JDBC parameter positions start at 1, hence i + 1.
								this.sql_eval_statement.setLong(i + 1, parameterSource[this.parameterMappingLocalIndex[i]]);
							}
							this.areSetEvalParameters = true;
						}

						// The update count becomes tupleNumber, which later goes to the output
						// buffer's notifyWrite.
						tupleNumber = this.sql_eval_statement.executeUpdate();
						this.areSetEvalParameters = false;
						assert tupleNumber >= 0;
						break outer;
					} catch (SQLException e) {
						trace( "QUERY " + this.id + " (execution " + currentRound + ") - SQLSTATE: {} - MESSAGE: {}", e.getSQLState(), e.getMessage() );
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - Connection failure. Trying again.", e);
							((SQL_ExecutableProgram) this.program).bufferStore.reconnect(this.sql_eval_statement.getConnection());
							init();
							continue outer;
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - SQL eval statement rolled back. Trying again.", e);
							continue outer;
						} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - Handle of prepared SQL eval statement is invalid. Repreparing statement and trying again.", e);
							init();
							continue outer;
						} else {
							this.chrashed = true;
							throw e;
						}
					}
				} while (true);

					debug("QUERY {} (execution {}) - Executed eval statment.", this.id, currentRound);
					// Clearing is best-effort; areSetEvalParameters is already false, so the next
					// round binds everything again anyway.
					try {
						this.sql_eval_statement.clearParameters();
					}catch(SQLException e) {
					}

					// Reads back the output rows tagged with this query's id and the current
					// round, for the debug log only.
					if(logger().isDebugEnabled()) {
						debug("QUERY {} (execution {}) - Evaluation inserted {} tuples into table \"{}\".\"{}\".",this.id, currentRound, tupleNumber, this.output.schema, this.output.table_name);
						outer:
						do {
							try {
								final ResultSet newTuples = this.loggingStatement.executeQuery(sql_translation.sqlReadBufferContent(this.output.schema, 
										this.output.table_name, this.id_attribute, this.round_attribute, this.id, currentRound));
								final String newTuplesTable = SQL_QueryBuildHelper.toString(newTuples, -1);
								debug( "QUERY {} (execution {}) - Evaluation inserted the following tuples into table \"{}\".\"{}\":\n{}",
										this.id, currentRound, this.output.schema, this.output.table_name, newTuplesTable);	
								break outer;
							} catch(SQLException e) {
								trace( "QUERY " + this.id + " (execution " + currentRound + ") - SQLSTATE: {} - MESSAGE: {}", e.getSQLState(), e.getMessage() );
								if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
									debug("QUERY " + this.id + " (execution " + currentRound + ") - Connection failure. Trying again.", e);
									((SQL_ExecutableProgram) this.program).bufferStore.reconnect(this.sql_eval_statement.getConnection());
									init();
									continue outer;
								} else if (SQL_EXCEPTIONS.isRollback(e)) {
									debug("QUERY " + this.id + " (execution " + currentRound + ") - SQL debug table content statement rolled back. Trying again.", e);
									continue outer;
								} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
									debug("QUERY " + this.id + " (execution " + currentRound + ") - Handle of prepared SQL eval statement is invalid. Repreparing statement and trying again.", e);
									init();
									continue outer;
								} else {
									this.chrashed = true;
									throw e;
								}
							}
						} while (true);
					}
			} else {
				// When the eval statement is skipped, the round still updates the min times and
				// the meta entry, with a tuple count of 0.
				debug("QUERY {} (execution {}) - Execution of eval statement is omited because no new tuples could have been produced.", this.id, currentRound);
				tupleNumber = 0;
			}

			// Logs the whole output table after the eval statement, with the same retry policy as
			// the snapshots before it.
			if (logger().isTraceEnabled()) {
				outer:
				do {
					try {
						final ResultSet tuples = this.loggingStatement.executeQuery(sql_translation.sqlReadBufferContent(this.output.schema, this.output.table_name));
						final String tuplesTable = SQL_QueryBuildHelper.toString(tuples, -1);
						trace( "QUERY {} (execution {}) - Snapshot of table \"{}\".\"{}\" after the execution of the eval statement:\n{}",
								this.id, currentRound, this.output.schema, this.output.table_name, tuplesTable);	
						break outer;
					} catch(SQLException e) {
						trace( "QUERY " + this.id + " (execution " + currentRound + ") - SQLSTATE: {} - MESSAGE: {}", e.getSQLState(), e.getMessage() );
						if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - Connection failure. Trying again.", e);
							((SQL_ExecutableProgram) this.program).bufferStore.reconnect(this.sql_eval_statement.getConnection());
							init();
							continue outer;
						} else if (SQL_EXCEPTIONS.isRollback(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - SQL debug table content statement rolled back. Trying again.", e);
							continue outer;
						} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
							debug("QUERY " + this.id + " (execution " + currentRound + ") - Handle of prepared SQL eval statement is invalid. Repreparing statement and trying again.", e);
							init();
							continue outer;
						} else {
							this.chrashed = true;
							throw e;
						}
					}
				} while (true);
			}
			
			
			assert this.executionLock.isHeldByCurrentThread();
			// Writes this round's min write times into the scratch array, taking the larger of
			// each output min time and its clock increase.
			updateOutputMinWriteTimes(currentOutputMinTimes, currentOutputMinWriteTimes);
			debug("QUERY {} (execution {})\n\tOutputMinWriteTimes: {}", this.id, currentRound, currentOutputMinWriteTimes);

			debug("QUERY {} (execution {}) - Updating meta entry.", this.id, currentRound);
			outer:
			do {
				try {
					// The meta entry records this round's output min-write-times together with
					// this round's input min times.
					this.sql_translation.sqlSetUpdateQueryMetaEntry(this.MetaEntryUpdate, 
							currentRound, currentOutputMinWriteTimes, 
							currentInputMinTimes);
					// Marks the meta parameters as bound before the update runs and clears the
					// mark only once it succeeds.
					this.areSetMetaParameters = true;
					final int updateCount = this.MetaEntryUpdate.executeUpdate();
					this.areSetMetaParameters = false;
					assert updateCount >= 0;
					break outer;
				} catch (SQLException e) {
					trace( "QUERY " + this.id + " (execution " + currentRound + ") - SQLSTATE: {} - MESSAGE: {}", e.getSQLState(), e.getMessage() );
					if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
						debug("QUERY " + this.id + " (execution " + currentRound + ") - Connection failure. Trying again.", e);
						((SQL_ExecutableProgram) this.program).bufferStore.reconnect(this.MetaEntryUpdate.getConnection());
						init();
						continue outer;
					} else if (SQL_EXCEPTIONS.isRollback(e)) {
						debug("QUERY " + this.id + " (execution " + currentRound + ") - Meta entry update rolled back. Trying again.", e);
						continue outer;
					} else if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
						debug("QUERY " + this.id + " (execution " + currentRound + ") - Handle of prepared meta entry update statement is invalid. Repreparing statement and trying again.", e);
						init();
						continue outer;
					} else {
						this.chrashed = true;
						throw e;
					}
				}
			} while (true);
			debug("QUERY {} (execution {}) - Updated meta entry.", this.id, currentRound);
			// Best-effort clearing; a failure here does not fail a round whose meta entry is
			// already written.
			try {
				this.MetaEntryUpdate.clearParameters();
			} catch(SQLException e) {
			}
			
			// The swap happens only after the meta entry succeeded. The previous last arrays
			// become next round's scratch arrays, and readers holding the same lock see either all
			// old or all new arrays.
			synchronized (this.minWriteTimesLock) {
				this.lastRound = currentRound;
				this.nextInputMinTimes = this.lastInputMinTimes;
				this.lastInputMinTimes = currentInputMinTimes;
				this.nextOutputMinTimes = this.lastOutputMinTimes;
				this.lastOutputMinTimes = currentOutputMinTimes;
				this.nextOutputMinWriteTimes = this.lastOutputMinWriteTimes;
				this.lastOutputMinWriteTimes = currentOutputMinWriteTimes;
			}
			// Buffers are notified only after the new state is in place; the output is told how
			// many tuples the round inserted.
			this.output.notifyWrite(tupleNumber);
			for(final SQL_StreamBuffer input: this.inputs.values()) {
				input.notifyRead();
			}
			
			info("QUERY {} (execution {}) - Finished", this.id, currentRound);
			
			progLogger.info("QUERY {} (execution {}) - Finished", this.id, currentRound);
		} catch (SQLException e) {
			error("QUERY " + this.id, e);
			this.chrashed = true;
			throw new RuntimeException(e);
		} catch (RuntimeException e) {
			error("QUERY " + this.id, e);
			this.chrashed = true;
			throw e;
		} catch (Error e) {
			error("QUERY " + this.id, e);
			this.chrashed = true;
			throw e;
		} finally {
			this.executionLock.unlock();
		}
	}

	/**
	 * Computes the min-write-times (in the output_stream_buffer) 
	 * and writes them into the given array. 
	 * This might use older "minTimes" and/or "clockMinTimes" values.
	 * But they are not older than the last execution, because (using locks)
	 * new values for "minTimes" and "clockMinTimes" cannot be written during this method.
	 */
	protected void updateOutputMinWriteTimes(long[] outputMinTimes, long[] outputMinWriteTimes) {
		// Both arrays need at least numberOfOutputMinTimes entries. For example, an output min
		// time of 100 and a clock increase of 120 yield 120, and 150 against 120 yields 150.
		this.executionLock.lock();
		try {
			// Refreshes clockMinTimeIncreases first, so the maximum uses the clocks' current min
			// values.
			updateClockMinTimeIncreases();
			
			for (int outputMinTimeIndex = 0; outputMinTimeIndex < this.numberOfOutputMinTimes; outputMinTimeIndex++) {
				final long outputMinTime = outputMinTimes[outputMinTimeIndex];
				final long outputMinTimeClockIncrease = this.clockMinTimeIncreases[outputMinTimeIndex];
				// The maximum of both values
				outputMinWriteTimes[outputMinTimeIndex] = outputMinTime < outputMinTimeClockIncrease ? outputMinTimeClockIncrease : outputMinTime;
			}
		} finally {
			this.executionLock.unlock();
		}
	}

	/**
	 * Recomputes the stored last write times in place from the last output min times; the
	 * constructor calls it, and so does outputMinWriteTimes.
	 */
	protected void updateOutputMinWriteTimes() {
		this.executionLock.lock();
		try {
			synchronized (this.minWriteTimesLock) {
				updateOutputMinWriteTimes(this.lastOutputMinTimes, this.lastOutputMinWriteTimes);
			}
		} finally {
			this.executionLock.unlock();
		}
	}
	
	protected long[] outputMinWriteTimes() {
		// tryLock does not wait: while another thread holds the lock, the stored values are
		// returned without recomputing. A thread that already holds the lock succeeds, because the
		// lock is reentrant.
		final boolean locked = this.executionLock.tryLock();
		try {
			// Skips the refresh after a crash, so the values of the last successful round are
			// served.
			if(locked & !this.chrashed) {
				updateOutputMinWriteTimes();
			}			
			
			// Returns a fresh copy, so callers cannot change the stored array.
			final long[] outputMinWriteTimes = new long[this.numberOfOutputMinTimes];
			
			synchronized (this.minWriteTimesLock) {
				System.arraycopy(this.lastOutputMinWriteTimes, 0, outputMinWriteTimes, 0, this.numberOfOutputMinTimes);
			}
			
			return outputMinWriteTimes;
		} finally {
			if (locked) {
				this.executionLock.unlock();
			}
		}
	}

	
	public synchronized long[] inputMinReadTimes() {
		// @todo: Implement
		throw new Error("Not implemented");
	}

}
