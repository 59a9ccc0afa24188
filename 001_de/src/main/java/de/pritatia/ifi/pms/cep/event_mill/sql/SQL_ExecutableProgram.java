/*
 * Runs a stream-processing program whose instance state and lock live in a SQL meta schema,
 * reached through four statements whose SQL text is built once in the constructor. initStatements
 * prepares those statements on the buffer store's connection, and they are prepared again after a
 * reconnect or an invalid handle. Stream buffers (per buffer type) and queries (per query type)
 * are registered before locking; each registration swaps in a new fixed-array collection and
 * raises the maximum min-times counts. lock() uses those maxima to size an eraser array of
 * Long.MAX_VALUE that erase() copies into callers' arrays until unlock() drops it. init, run and
 * stop each call the superclass first and then write the resulting state back to the database.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgramState;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.cep.tsa.time.SystemClock;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

public class SQL_ExecutableProgram extends ExecutableProgram<SQL_StreamBufferStore, SQL_StreamBuffer, SQL_ExecutableQuery> {
    
    /**
     * Instance id passed to every SQL translation call, so the four state and lock statements
     * address only this instance's row.
     */
    final int id;
    
    public final SQL_Translation sql_translation;

    final String meta_schema;    
    final String input_schema;
    final String working_schema;
    final String output_schema;
    final String log_schema;
    /**
     * Values are positional per buffer type (input, working, output, log), in the same ordinal
     * order that register uses to index the per-type buffer maps.
     */
    final FixedEnumMap<DTSA_BufferType, String> bufferSchemas;
        
    /**
     * Null outside a lock; while locked its length is the largest min-times count of any
     * registered buffer or query, and every entry is Long.MAX_VALUE.
     */
    long[] minTimesEraser;
    
    /**
     * Starts with the "system" and "tuple_id_seq" clocks; each buffer registration merges in one
     * block-counter clock for that buffer.
     */
    FixedArrayNavigableMap<String, Clock> clocks;
    /**
     * Replaced with a freshly built map on every buffer registration rather than changed in place.
     */
    FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, SQL_StreamBuffer>> streamBuffers; 
    /**
     * Indexed by DTSA_QueryType ordinal; a slot is replaced by a larger set whenever a query of
     * that type is registered.
     */
    FixedArraySet<SQL_ExecutableQuery>[] queries;
    
    /**
     * Running maxima that only grow during registration; lock() takes the largest of the buffer
     * and query min-times counts to size minTimesEraser.
     */
    int bufferMaxNumberOfMinTimes = 0;
    int queryMaxNumberOfOutputMinTimes = 0;
    int queryMaxNumberOfInputMinTimes = 0;
    int queryMaxNumberOfReferencedClocks = 0;

    /**
     * Taken from the buffer store and handed to every prepareStatement call and to each clock that
     * talks to the database.
     */
    protected boolean usePreparedStatements;
    
    /**
     * The SQL text is kept so that initStatements can build new statement objects from it after a
     * reconnect; the statement objects themselves may be replaced at any time.
     */
    protected final String setStateStatement;
    protected PreparedStatement sqlSetStateStatement;
    
    protected final String getStateStatement;
    protected PreparedStatement sqlGetStateStatement;
    
    protected final String aquireLockStatement;
    protected PreparedStatement sqlAquireLockStatement;
    
    protected final String releaseLockStatement;
    protected PreparedStatement sqlReleaseLockStatement;
    
    SQL_ExecutableProgram(
        int id,
        String namespace,
        String simple_name, 
        String instance, 
        
        String meta_schema,        
        String input_schema,
        String working_schema,
        String output_schema,
        String log_schema,
        
        SQL_StreamBufferStore bufferStore
    ) {
        
        super(namespace, simple_name, instance, bufferStore);
        
        this.id = id;

        // Shared with the buffer store, so statement text and result parsing use the same
        // translation.
        this.sql_translation = bufferStore.sql_translation;

        this.meta_schema = meta_schema;
        this.input_schema = input_schema;        
        this.working_schema = working_schema;
        this.output_schema = output_schema;
        this.log_schema = log_schema;
        
        this.bufferSchemas = new FixedEnumMap<>(
            DTSA_BufferType.class, 
            new String[] {
                this.input_schema,
                this.working_schema,
                this.output_schema,
                this.log_schema
            }
        );
        
        this.minTimesEraser = null;

        this.usePreparedStatements = bufferStore.usePreparedStatements;
        
        // Keys are given in sorted order ("system" sorts before "tuple_id_seq") for the navigable
        // map.
        this.clocks = new FixedArrayNavigableMap<>(
            new String[] { "system", "tuple_id_seq" },
            new Clock[] { 
                new SystemClock(),
                new TupleIdSequenceClock(
                    this.bufferStore,
                    this.meta_schema,
                    "tuple_id_seq",
                    this.usePreparedStatements
                )
            }
        );
        
        // Arrays of a generic type can't be created directly, hence the raw array and the
        // unchecked warning.
        @SuppressWarnings("unchecked") final
        FixedArrayNavigableMap<String, SQL_StreamBuffer>[] streamBuffers =         
        new FixedArrayNavigableMap[DTSA_BufferType.count];

        // One empty map per buffer type, so streamBuffers.get(type) never returns null in
        // register.
        for (int i=0; i<DTSA_BufferType.count; i++) {
            streamBuffers[i] = new FixedArrayNavigableMap<>();
        }

        this.streamBuffers = new FixedEnumMap<>(        
            DTSA_BufferType.class,
            streamBuffers
        );
        
        // Unchecked cast from a raw array of sets, one slot per query type.
        this.queries = (FixedArraySet<SQL_ExecutableQuery>[]) new FixedArraySet[DTSA_QueryType.values().length];
        // Every slot starts as the same empty set instance; register replaces a slot instead of
        // adding to it, so sharing the instance does not leak queries between types.
        java.util.Arrays.fill(queries, new FixedArraySet<SQL_ExecutableQuery>(new SQL_ExecutableQuery[] {}));
        

        setStateStatement = sql_translation.sqlSetProgramInstState(
            bufferStore.meta_schema_name, 
            id
        );

        getStateStatement = sql_translation.sqlGetProgramInstState(
            bufferStore.meta_schema_name, 
            id
        );
        
        aquireLockStatement = sql_translation.sqlLockProgramInst(
            bufferStore.meta_schema_name, 
            id
        );
        
        releaseLockStatement = sql_translation.sqlUnlockProgramInst(
            bufferStore.meta_schema_name, 
            id
        );
        
        // Runs last, because it prepares all four statements from the strings assigned just above.
        initStatements();
        
    }
    
    /**
     * Returns true when the lock update changed one row and false when it changed none. Connection
     * failures reconnect and re-prepare, rollbacks simply retry, an unknown statement handle
     * re-prepares, and any other SQLException ends in a RuntimeException.
     */
    @Override
    protected synchronized boolean aquireLock() {
        for (;;) {
            try {                            
                final int result = sqlAquireLockStatement.executeUpdate();
                assert result == 0 | result == 1;    
                
                final boolean lockAquired = result > 0;
                
                debug("Lock statement returned with: " + result);
                
                return lockAquired;
            } catch (SQLException e) {
                if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                    debug("Connection failure. Trying again.", e);
                    try {
                        // All four statements are prepared on one connection, so the set-state
                        // statement's connection stands for the one that failed.
                        bufferStore.reconnect(sqlSetStateStatement.getConnection());
                    } catch (SQLException e1) {
                        error("", e);
                        throw new RuntimeException(e);
                    }
                    initStatements();
                    continue;
                }                
                if (SQL_EXCEPTIONS.isRollback(e)) {
                    debug("Aquire lock statement rolled back. Trying again.", e);
                    continue;
                }
                if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                    debug("Handle of aquire lock statement is invalid. Repreparing statement and trying again.", e);
                    initStatements();
                    continue;
                }                
                error("", e);
                throw new RuntimeException(e);                
            }
        }
    }
    
    /**
     * Same retry scheme as aquireLock; the update count is only logged, so the method returns
     * normally whether one row or none was changed.
     */
    @Override
    protected synchronized void releaseLock() {
        for (;;) {
            try {                            
                final int result = sqlReleaseLockStatement.executeUpdate();
                assert result == 0 | result == 1;    
                
                final boolean unlocked = result > 0;
                
                debug("Unlock statement returned with: " + result);
                
                return;
            } catch (SQLException e) {
                if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                    debug("Connection failure. Trying again.", e);
                    try {
                        bufferStore.reconnect(sqlSetStateStatement.getConnection());
                    } catch (SQLException e1) {
                        error("", e);
                        throw new RuntimeException(e);
                    }
                    initStatements();
                    continue;
                }                
                if (SQL_EXCEPTIONS.isRollback(e)) {
                    debug("Aquire lock statement rolled back. Trying again.", e);
                    continue;
                }
                if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                    debug("Handle of aquire lock statement is invalid. Repreparing statement and trying again.", e);
                    initStatements();
                    continue;
                }
                error("", e);
                throw new RuntimeException(e);                
            }
        }
    }    
    
    @Override
    protected ExecutableProgramState readState() {
        return sqlGetState();
    }
    
    /**
     * Rollbacks and invalid handles are retried here. A connection failure has no branch of its
     * own and reaches the final RuntimeException.
     */
    protected ExecutableProgramState sqlGetState() {
        
        for (;;) {
            try {               
                
                final ResultSet result = sqlGetStateStatement.executeQuery();
                final boolean existsProgram = result.next();
                // Expects this instance's row to exist; readState has nothing to return otherwise.
                assert existsProgram;
                
                return sql_translation.sqlProgramInstReadState(result);
            } catch (SQLException e) {
                if (SQL_EXCEPTIONS.isRollback(e)) {
                    debug("Get state statement rolled back. Trying again.", e);
                    continue;
                }
                if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                    debug("Handle of get state statement is invalid. Repreparing statement and trying again.", e);
                    initStatements();
                    continue;
                }                
                error("", e);
                throw new RuntimeException(e);                
            }
        }
    }    
    
    /**
     * Parameters are bound inside the loop so that a retry after re-preparation binds them again
     * on the new statement object.
     */
    protected void sqlSetState(ExecutableProgramState state) {
        
        for (;;) {
            try {                
                sql_translation.sqlSetSetProgramInstState(sqlSetStateStatement, state);
                final int result = sqlSetStateStatement.executeUpdate();
                // Exactly one row, this instance's, is expected to be updated.
                assert result == 1;
                return;
            } catch (SQLException e) {
                if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                    debug("Connection failure. Trying again.", e);
                    try {
                        bufferStore.reconnect(sqlSetStateStatement.getConnection());
                    } catch (SQLException e1) {
                        error("", e);
                        throw new RuntimeException(e);
                    }
                    initStatements();
                    continue;
                }                
                if (SQL_EXCEPTIONS.isRollback(e)) {
                    debug("Set state statement rolled back. Trying again.", e);
                    continue;
                }
                if (SQL_EXCEPTIONS.isPreparedStatementUnknownHandleFailure(e)) {
                    debug("Handle of set state statement is invalid. Repreparing statement and trying again.", e);
                    initStatements();
                    continue;
                }                
                error("", e);
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Prepares all four statements on the connection the store currently returns, which is fetched
     * again on each pass so that a pass after a reconnect uses the new connection. Connection
     * failures are retried without limit.
     */
    protected void initStatements() {
        
        for (int tryCount = 2;;) {
            final Connection connection = bufferStore.connection();
            try {
                
                sqlGetStateStatement = sql_translation.prepareStatement(connection, getStateStatement, usePreparedStatements);
                sqlSetStateStatement = sql_translation.prepareStatement(connection, setStateStatement, usePreparedStatements);
                sqlAquireLockStatement = sql_translation.prepareStatement(connection, aquireLockStatement, usePreparedStatements);
                sqlReleaseLockStatement = sql_translation.prepareStatement(connection, releaseLockStatement, usePreparedStatements);
                
                return;
            } catch (SQLException e) {
                if (SQL_EXCEPTIONS.isConnectionFailure(e)) {
                    debug("Connection failure. Trying again.", e);
                    bufferStore.reconnect(connection);
                    continue;
                }
                // The bug branch is taken at most twice: tryCount goes 2 → 1 → 0, and a third
                // occurrence falls through to the RuntimeException.
                if (SQL_EXCEPTIONS.isMonetDBBug(e) & tryCount > 0) {
                    warn("MonetDB bug. Trying to reconnect.", e);
                    bufferStore.reconnect(connection);
                    tryCount--;
                    continue;
                }
                error("Error on creating statement!", e);
                throw new RuntimeException(e);
            }
        }
        
    }

    /**
     * Persists the state set by the superclass's init so the database row matches from the start.
     */
    @Override
    public synchronized void init() {
        super.init();
        
        sqlSetState(state);
    }
    
    /**
     * Sizes the eraser once per lock, after registration is closed, so the maxima can no longer
     * grow. For example, buffer maximum 2, query output maximum 3 and input maximum 1 give a
     * length of 3.
     */
    @Override
    public synchronized void lock() {
        super.lock();
        
        assert state != null;
        
        minTimesEraser = new long[Math.max(
            bufferMaxNumberOfMinTimes, 
            Math.max(
                queryMaxNumberOfOutputMinTimes, 
                queryMaxNumberOfInputMinTimes
            )
        )];
        
        de.pritatia.ifi.pms.java.util.collection.array.Arrays.fill(minTimesEraser, Long.MAX_VALUE); 
    }
    
    /**
     * Dropping the eraser makes a later erase fail its non-null assertion until the next lock.
     */
    @Override
    public synchronized void unlock() {
        super.unlock();
        
        minTimesEraser = null;
    }
    
    /**
     * Writes the state reached by the superclass's run to the database row.
     */
    @Override
    public synchronized void run() {
        super.run();
        
        sqlSetState(state);
    }
    
    /**
     * Writes the state reached by the superclass's stop to the database row.
     */
    @Override
    public synchronized void stop() {
        super.stop();        
        
        sqlSetState(state);
    }
    
    /**
     * Resets the first minTimes.length entries of the caller's array to Long.MAX_VALUE by copying
     * from the eraser. A length-2 array becomes {MAX_VALUE, MAX_VALUE}; lock's sizing guarantees
     * that the eraser is long enough for any registered buffer or query.
     */
    @SuppressWarnings({ "unchecked" })
    synchronized void erase(long[] minTimes) {
        
        assert isLocked();
        
        assert minTimesEraser != null;
        assert minTimes.length <= minTimesEraser.length;
        
        System.arraycopy(minTimesEraser, 0, minTimes, 0, minTimes.length);
        
    }
    
    @Override
    public FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, SQL_StreamBuffer>> StreamBuffers() {        
        return streamBuffers;
    }    
    
    /**
     * Allowed only before lock(). It inserts the buffer into its type's name-sorted map, rebuilds
     * the enum map, raises the min-times maximum and adds a block-counter clock for the buffer. A
     * duplicate type and name is reported through error and leaves everything unchanged.
     */
    @SuppressWarnings("unchecked")
    synchronized void register(SQL_StreamBuffer streamBuffer) {
        
        if (isLocked()) {
            throw new IllegalStateException();
        }
        
        final String buffer_name = streamBuffer.name();
        final DTSA_BufferType buffer_type = streamBuffer.type;
        
        final FixedArrayNavigableMap<String, SQL_StreamBuffer> array_map_of_type = streamBuffers.get(buffer_type);
        
        // The first key at or after buffer_name serves both as the duplicate check and as the
        // insertion point.
        final int index = array_map_of_type.keys().ceilingIndex(buffer_name);
        
        if (index < array_map_of_type.size() && buffer_name.equals(array_map_of_type.keys().get(index))) {                        

            // there already exists a registered buffer of such a type and name
            error(
                "",
                new Error("Invalid call to register. Already registered buffer with type \"" + streamBuffer.type + "\" and name \"" + buffer_name + "\".")
            );
            
            return;
            
        } else {
                            
            // Insertion into a copy. For keys [a, c] and the new name b, index is 1: a is copied
            // first, b goes to slot 1, and c moves to slot 2, keeping the keys sorted.
            final String[] names = new String[array_map_of_type.size() + 1];
            final SQL_StreamBuffer[] buffers = new SQL_StreamBuffer[names.length];
            
            array_map_of_type.keys().copyTo(0, names, 0, index);
            array_map_of_type.values().copyTo(0, buffers, 0, index);
            
            names[index] = buffer_name;
            buffers[index] = streamBuffer;
            
            array_map_of_type.keys().copyTo(index, names, index + 1, array_map_of_type.size() - index);
            array_map_of_type.values().copyTo(index, buffers, index + 1, array_map_of_type.size() - index);
            
            
            
            // A new per-type array is built; the maps of other types are reused as they are and
            // only the affected type gets the new map.
            final FixedArrayNavigableMap<String, SQL_StreamBuffer>[] streamBuffers = new FixedArrayNavigableMap[DTSA_BufferType.count];
            
            for (int i=0; i<DTSA_BufferType.count; i++) {
                
                if (i == buffer_type.ordinal()) {
                    
                    streamBuffers[i] = new FixedArrayNavigableMap<>(
                        new FixedArrayNavigableSet<String>(false, false, names), 
                        new FixedArray<SQL_StreamBuffer>(false, buffers)
                    );
                    
                } else {
                    
                    streamBuffers[i] = (FixedArrayNavigableMap<String, SQL_StreamBuffer>) this.streamBuffers.values().get(i);
                    
                }                
            }
            
            this.streamBuffers = new FixedEnumMap<>(
                DTSA_BufferType.class, 
                streamBuffers
            );
            
            if (streamBuffer.numberOfMinTimes > bufferMaxNumberOfMinTimes) {
                bufferMaxNumberOfMinTimes = streamBuffer.numberOfMinTimes;
            }

            // The clock name is derived from the buffer type and full name, so each registered
            // buffer contributes its own clock key.
            clocks = FixedArrayNavigableMap.merge(clocks, new FixedArrayNavigableMap<>(
                COMMON_CONSTANTS.BLOCK_COUNTER_CLOCK_NAME(streamBuffer.type, streamBuffer.full_name),
                new BufferBlockCounterClock(
                    bufferStore,
                    meta_schema,
                    streamBuffer.type,
                    streamBuffer.full_name,
                    usePreparedStatements
                )
            ));

            debug("Registered Buffer {} {}", streamBuffer.id, streamBuffer.name());
            
        }        
    }

    
    /**
     * Returns a new enum map over a copy of the slot array; later registrations replace slots in
     * queries without touching the returned copy.
     */
    @Override
    public FixedEnumMap<DTSA_QueryType, FixedArraySet<SQL_ExecutableQuery>> Queries() {
        return new FixedEnumMap<>(
            DTSA_QueryType.class, 
            Arrays.copyOf(queries, queries.length)
        );
    }
    
    /**
     * Allowed only before lock(). It appends the query to the end of its type's set, keeping
     * registration order, and raises the three per-query maxima. The duplicate check compares by
     * identity (==), not by equals.
     */
    synchronized void register(SQL_ExecutableQuery query) {
        
        if (isLocked()) {
            throw new IllegalStateException();
        }
        
        // One slot larger than the current set for this query type; the last slot receives the new
        // query.
        final SQL_ExecutableQuery[] queriesNew = new SQL_ExecutableQuery[queries[query.type.ordinal()].size() + 1];        
        
        for (int i=0; i<queries[query.type.ordinal()].size(); i++) {            
            if (query == queries[query.type.ordinal()].get(i)) {

                // The query was already registered for execution
                error(
                    "",
                    new Error("Invalid call to register.")
                );
                
            }
            
            queriesNew[i] = queries[query.type.ordinal()].get(i);            
        }
        queriesNew[queriesNew.length - 1] = query;
        
        // Replaces the slot, which leaves any earlier Queries() snapshot, or the initially shared
        // empty set, unchanged.
        queries[query.type.ordinal()] = new FixedArraySet<SQL_ExecutableQuery>(false, false, queriesNew);
        
        // These maxima feed the eraser size in lock(), so registering a query with more min times
        // makes later erase calls cover it.
        if (query.numberOfOutputMinTimes > queryMaxNumberOfOutputMinTimes) {
            queryMaxNumberOfOutputMinTimes = query.numberOfOutputMinTimes;
        }
        
        if (query.numberOfInputMinTimes > queryMaxNumberOfInputMinTimes) {
            queryMaxNumberOfInputMinTimes = query.numberOfInputMinTimes;
        }
        
        if (query.numberOfReferencedClocks > queryMaxNumberOfReferencedClocks) {
            queryMaxNumberOfReferencedClocks = query.numberOfReferencedClocks;
        }

        debug("Registered Query {}", query.id);
    }
    
}
