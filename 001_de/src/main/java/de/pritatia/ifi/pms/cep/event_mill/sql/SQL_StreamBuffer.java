/*
 * A stream buffer whose tuples live in a table of the program's SQL buffer store, in a schema
 * chosen by buffer type. For input buffers, the first write min-time is read from the buffer's
 * block-counter clock. For other buffers, minWriteTimes() resets the array and lowers each entry
 * to the smallest value any registered input query reports for it. Input and output query sets are
 * replaced by new sets on each registration, under the object lock. exists, isEmpty and clear
 * query the store over JDBC.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A stream buffer stored as a table in the SQL buffer store.
 */
public class SQL_StreamBuffer extends StreamBuffer<SQL_StreamBuffer,SQL_ExecutableQuery, SQL_ExecutableProgram>
{
	public final int id;
	public final String schema;
	public final String table_name;
	
	public final int numberOfMinTimes;
	public final FixedArrayNavigableSet<String> min_times;
	/**
	 * Both arrays are allocated once with one slot per min-time; minWriteTimes() returns
	 * writeMinTimes itself, so callers see later updates.
	 */
	protected final long[] writeMinTimes, readMinTimes;
	/**
	 * Starts true and is set again by notifyRead().
	 */
	protected boolean readMinTimesHaveChanged;
	/**
	 * tupleCounter counts only additions; size follows signed changes.
	 */
	protected long tupleCounter, size;
	
	protected FixedArraySet<SQL_ExecutableQuery> inputQueries;
	protected FixedArraySet<SQL_ExecutableQuery> outputQueries;
	
	protected final Clock block_Counter;

	
	/**
	 * constructor
	 */
	public SQL_StreamBuffer(SQL_ExecutableProgram program,
						int id, String prog_package, String simple_name,
						FixedArrayNavigableMap<String, BasicTypeID> attributes,
						FixedArrayNavigableSet<String> min_times,
						DTSA_BufferType type,
						String SQL_TableName)
	{
		super(prog_package, simple_name, type, program);
		
		/**
		 * 1.
		 */
		this.id = id;
		// this.type is set by the superclass constructor, which runs first, so the schema lookup
		// can use it.
		this.schema = program.bufferSchemas.get(this.type);
		this.table_name = SQL_TableName;
		
		/**
		 * 2.
		 */
		this.min_times = min_times;
		this.numberOfMinTimes = this.min_times.size();
		this.writeMinTimes = new long[this.numberOfMinTimes];
		this.readMinTimes = new long[this.numberOfMinTimes];
		this.readMinTimesHaveChanged = true;

		/**
		 * 3.
		 */
		this.tupleCounter = 0;
		this.size = 0;
		this.inputQueries = new FixedArraySet<>(new SQL_ExecutableQuery[0]);
		this.outputQueries = new FixedArraySet<>(new SQL_ExecutableQuery[0]);
		
		/**
		 * 4.
		 */
		this.program.register(this);
		
		/**
		 * 5.
		 */
		this.block_Counter = program.clocks.get(COMMON_CONSTANTS.BLOCK_COUNTER_CLOCK_NAME(this.type, this.full_name));
		assert block_Counter != null;
	}
	
	
	/**
	 * deriving minimal write times from incoming queries
	 */
	public synchronized long[] minWriteTimes()
	{
		// Input buffers fill only slot 0, required to be ".block", from the block counter; any
		// further slots keep their previous values.
		if(this.type == DTSA_BufferType.INPUT)
		{
			if(this.numberOfMinTimes > 0)
			{
				assert min_times.get(0).equals(".block");
				this.writeMinTimes[0] = block_Counter.min();
			}
		}
		else
		{
			
			
			/**
			 * reset the write min-times before taking the minimum over all input queries
			 */
			program.erase(writeMinTimes);
			
			
			// Each slot ends as the smallest of its reset value and every input query's value at
			// that index; e.g. queries reporting [5, 9] and [7, 3] give [5, 3] when the reset
			// values exceed them.
			for(SQL_ExecutableQuery inputQuery: this.inputQueries())
			{
				// Each query's array must have at least numberOfMinTimes entries.
				long[] outputMinTimes = inputQuery.outputMinWriteTimes();
				
				for(int mtn = 0; mtn < this.numberOfMinTimes; mtn++)
				{
					if(outputMinTimes[mtn] < this.writeMinTimes[mtn])
						this.writeMinTimes[mtn] = outputMinTimes[mtn];
				}
			}
		}
		return writeMinTimes;
	}
	

	public synchronized long[] minReadTimes()
	{
		throw new UnimplementedMethodError();
	}
	
	
	/**
	 * Stream buffers
	 */
	@Override public synchronized FixedArraySet<SQL_ExecutableQuery> inputQueries(){return this.inputQueries;}
	/**
	 * Duplicates are detected by identity (==), not equals, while the old set is copied into a new
	 * array.
	 */
	public synchronized void RegisterInputQuery(SQL_ExecutableQuery query)
	{
		/**
		 * append this query after the already registered ones
		 */
		@SuppressWarnings("unchecked")
		SQL_ExecutableQuery[] dummy_inputQueries = new SQL_ExecutableQuery[inputQueries.size() + 1];
		for(int i = 0;  i<this.inputQueries.size();  i++)
		{
			/**
			 * if the query has already been appended, nothing happens and we
			 * return immediately
			 */
			if(query == this.inputQueries.get(i))
				return;
			
			dummy_inputQueries[i] = this.inputQueries.get(i);
		}
		
		/**
		 * otherwise, we add the query to the array and then create a new set
		 */
		dummy_inputQueries[dummy_inputQueries.length-1] = query;
		
		// The set is replaced rather than changed, so a set returned earlier by inputQueries()
		// keeps its old contents.
		this.inputQueries = new FixedArraySet<>(false, false, dummy_inputQueries);
	}
	@Override public synchronized FixedArraySet<SQL_ExecutableQuery> outputQueries(){return this.outputQueries;}
	/**
	 * Same copy-and-replace scheme as RegisterInputQuery, with identity-based duplicate detection.
	 */
	public synchronized void RegisterOutputQuery(SQL_ExecutableQuery query)
	{
		/**
		 * append this query after the already registered ones
		 */
		@SuppressWarnings("unchecked")
		SQL_ExecutableQuery[] dummy_outputQueries = new SQL_ExecutableQuery[this.outputQueries.size() + 1];
		for(int i = 0;  i<this.outputQueries.size();  i++)
		{
			/**
			 * if the query has already been appended, nothing happens and we
			 * return immediately
			 */
			if(query == this.outputQueries.get(i))
				return;
			
			dummy_outputQueries[i] = this.outputQueries.get(i);
		}
		
		/**
		 * otherwise, we add the query to the array and then create a new set
		 */
		dummy_outputQueries[dummy_outputQueries.length-1] = query;
		this.outputQueries = new FixedArraySet<>(false, false, dummy_outputQueries);
	}
	
	
	/**
	 * notifiers and getters
	 */
	public synchronized void notifyRead() { this.readMinTimesHaveChanged = true;}
	public synchronized void notifyWrite(long tupleNumber)
	{
		// Example: notifyWrite(5) then notifyWrite(-2) leaves tupleCounter 5 and size 3; negative
		// counts shrink only size.
		if(tupleNumber > 0)
			this.tupleCounter += tupleNumber;
		
		this.size += tupleNumber;
	}
	protected synchronized long tupleCount(){return this.tupleCounter;}
	
	
	/**
	 * management functions
	 */
	@Override public boolean exists()
	{
		Connection connection = program.bufferStore.connection();
		try
		{
			// JDBC treats the schema and table name as search patterns; the buffer exists if the
			// metadata query returns at least one row.
			return connection.getMetaData().getTables(null, this.schema, this.table_name, null).next();
		}catch(SQLException sqlException){throw new RuntimeException(sqlException);}
	}
	@Override public boolean isEmpty()
	{
		// Identifiers are double-quoted, so the schema and table names are matched exactly as
		// stored in the fields.
		String createQuery =
				"SELECT * FROM " +
					"\"" + this.schema + "\"" + "." +
					"\"" + this.table_name + "\"" +
					";";
		
		// Empty exactly when the SELECT returns no first row; SQL errors become RuntimeException.
		try{return !program.bufferStore.statement().executeQuery(createQuery).next();}
		catch(SQLException e){throw new RuntimeException(e);}
	}
	@Override public void clear()
	{
		try
		{
			// Deletes every row but keeps the table; tupleCounter and size are not reset here.
			program.bufferStore.statement().execute(
					"DELETE FROM " +
							"\"" + this.schema + "\"" + "." +
							"\"" + this.table_name + "\"" +
							";");
		} catch (SQLException sqlException)
		{
			throw new RuntimeException(sqlException);
		}
	}
}
