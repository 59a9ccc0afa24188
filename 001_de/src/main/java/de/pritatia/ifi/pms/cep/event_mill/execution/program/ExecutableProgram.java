/*
 * Abstract base for a named program of queries over stream buffers, whose lifecycle is guarded by
 * a lock the subclass implements. A null state means unlocked: lock() takes the lock through
 * aquireLock and reads the current state with readState, and every later lifecycle call first
 * checks that the lock is held. init executes the STATIC queries and then the INIT queries, moving
 * CREATED to INITIALIZED; run and stop switch between INITIALIZED and RUNNING; unlock releases the
 * lock only from CREATED or INITIALIZED. topologicalOrder sorts queries so that each comes after
 * the queries writing its input buffers.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.program;

import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.cep.tsa.time.SystemClock;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public abstract class ExecutableProgram<
        StoreType extends StreamBufferStore<StoreType, ?>,
        BufferType extends StreamBuffer<BufferType, QueryType, ?>,
        QueryType extends ExecutableQuery<?, BufferType>
        > {

    /*
     * Fields
     */

    public final String namespace;
    public final String simple_name;
    public final String instance;
    /**
     * Built from the three name parts; it names both the marker and the program logger.
     */
    public final String fullName;

    /**
     * Null while unlocked; otherwise the state read at lock time, then changed by init, run and
     * stop.
     */
    protected ExecutableProgramState state;

    public final StoreType bufferStore;

    protected static final Logger logger = LoggerFactory.getLogger(ExecutableProgram.class);
    /**
     * One marker per full program name, so log lines of different programs can be told apart.
     */
    public final Marker marker;
    protected final Logger progLogger;

    /**
     * The clock the program's time is taken from.
     */
    protected Clock systemClock = new SystemClock();

    /*
     * Constructor
     */

    public ExecutableProgram(
            String namespace, String simple_name, String instance, StoreType bufferStore
    ) {
        // With assertions enabled, each name uses letters, digits, underscores and hyphens, starts
        // with a letter or underscore and does not end with a hyphen: "orders-v2" passes, while
        // "orders-" and "2orders" fail. The namespace is such names joined by dots, and both the
        // namespace and the instance may be empty.
        assert namespace.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?");
        assert simple_name.matches("[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?");
        assert instance.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?");

        this.namespace = namespace;
        this.simple_name = simple_name;
        this.instance = instance;
        this.fullName = TSA_SyntaxPatterns.programInstFullName(this.namespace, this.simple_name, this.instance);

        this.bufferStore = bufferStore;
        // Marker and logger depend on fullName, which is why it is set first.
        marker = MarkerFactory.getMarker(name());
        progLogger = LoggerFactory.getLogger(name());

        // A new program starts unlocked; lock() sets the first real state.
        state = null;
    }

    /*
     * Getter
     */

    public Clock systemClock() {
        return systemClock;
    }

    public final String namespace() {
        return namespace;
    }

    public final String name() {
        return fullName;
    }

    public final String simpleName() {
        return simple_name;
    }

    /**
     * Buffers per buffer type, each keyed by full buffer name; topologicalOrder uses these names
     * to find the producers of each input.
     */
    public abstract FixedEnumMap<DTSA_BufferType, ? extends FixedArrayNavigableMap<String, BufferType>> StreamBuffers();

    /**
     * Query sets per query type; init executes the STATIC and INIT sets.
     */
    public abstract FixedEnumMap<DTSA_QueryType, FixedArraySet<QueryType>> Queries();

    /*
     * Implementation specific method to do the locking.
     */

    protected abstract ExecutableProgramState readState();
    /**
     * aquireLock returns false when the lock cannot be taken, which makes lock() throw; readState
     * is called only after it succeeds and must yield a non-null state.
     */
    protected abstract boolean aquireLock();
    /**
     * Called by unlock just before the state goes back to null.
     */
    protected abstract void releaseLock();

    /*
     * Locking mechanism
     */

    public synchronized void lock() {
        // A second lock throws even when it comes from the same caller, because null state is the
        // only sign of being unlocked.
        if (state == null) {
            if (aquireLock()) {
                // The state comes from the implementation, so it need not be CREATED; it may
                // report INITIALIZED, which Engine.init checks before calling init.
                state = readState();
                assert state != null;

                info("{}", state);
                notifyAll();

                info("Locked");
            } else {
                IllegalStateException e = new IllegalStateException("Program could not be locked.");
                debug("Program could not be locked. aquireLock() did not succeed.", e);
                throw e;
            }
        } else {
            IllegalStateException e = new IllegalStateException("Program is already locked.");
            debug("lock() called in when program was already locked.", e);
            throw e;
        }
    }

    public FixedArraySet<QueryType> topologicalOrder(FixedArraySet<QueryType> queries) {
        // From here on, a query is identified by its index in this array.
        QueryType[] queriesArray = queries.toArray((QueryType[]) new ExecutableQuery[queries.size()]);

        ArrayList<QueryType> orderedQueries = new ArrayList<>();
        boolean[] isPositioned = new boolean[queriesArray.length];
        boolean[] isOnStack = new boolean[queriesArray.length];


        // Buffer types are handled by position: the map at position i of these values yields the
        // entry at the same position of the enum map built below.
        FixedArray<? extends FixedArrayNavigableMap<String, BufferType>> buffers =
                StreamBuffers().values();
        int numberOfBufferTypes = StreamBuffers().size();
        // Map: Buffer name -> Ids of queries
        FixedArrayNavigableMap<String, ArrayList<Integer>>[] queriesByOutputArray = new FixedArrayNavigableMap[numberOfBufferTypes];
        for (int buffer_type = 0; buffer_type < numberOfBufferTypes; buffer_type++) {
            FixedArrayNavigableSet<String> bufferNames = buffers.get(buffer_type).keys();
            ArrayList<Integer>[] queryLists = new ArrayList[bufferNames.size()];
            for (int buffer = 0; buffer < queryLists.length; buffer++) {
                queryLists[buffer] = new ArrayList<>();
            }
            queriesByOutputArray[buffer_type] = new FixedArrayNavigableMap<>(bufferNames, new FixedArray<>(false, queryLists));
        }
        FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, ArrayList<Integer>>> queriesByOutput = new FixedEnumMap<>(DTSA_BufferType.class,
                queriesByOutputArray);
        // Registers each query under every buffer it outputs, so a query writing two buffers
        // appears in two lists.
        for (int queryIndex = 0; queryIndex < queriesArray.length; queryIndex++) {
            for (BufferType output: queriesArray[queryIndex].outputs()) {
                queriesByOutput.get(output.type).get(output.full_name).add(queryIndex);
            }
        }

        // Starting a visit from every query also places queries that nothing depends on; queries
        // already placed return at once.
        for (int queryIndex = 0; queryIndex < queriesArray.length; queryIndex++) {
            topologicalOrder(queryIndex, isPositioned, isOnStack, queriesByOutput, queriesArray, orderedQueries);
        }

        return new FixedArraySet<>(false, orderedQueries.toArray(queriesArray));
    }

    protected void topologicalOrder(int queryIndex, boolean[] isPositioned, boolean[] isOnStack, FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, ArrayList<Integer>>> queriesByOutput, QueryType[] queriesArray, ArrayList<QueryType> orderedQueries) {
        // Post-order depth-first visit: a query is appended only after every producer of its
        // inputs. Example: Q0 reads buffer B, which Q1 writes; visiting Q0 first recurses into Q1,
        // appends Q1 and then Q0, giving [Q1, Q0].
        if (!isPositioned[queryIndex]) {
            // Reaching a query that is still on the recursion path means a cycle, such as a query
            // reading its own output or two queries feeding each other, and the whole sort fails.
            if (isOnStack[queryIndex])
                throw new RuntimeException("Detected cyclic dependency on static queries.");
            else {
                isOnStack[queryIndex] = true;

                QueryType query = queriesArray[queryIndex];
                for (BufferType input: query.inputs().values()) {
                    for (Integer predecessorQueryIndex: queriesByOutput.get(input.type).get(input.full_name)) {
                        topologicalOrder(predecessorQueryIndex, isPositioned, isOnStack, queriesByOutput, queriesArray, orderedQueries);
                    }
                }

                orderedQueries.add(query);
                isPositioned[queryIndex] = true;
                // Cleared after placement, so later visits treat the query as done rather than as
                // a cycle.
                isOnStack[queryIndex] = false;
            }
        }
    }

    /*
     * Lifecycle actions
     */

    public synchronized void init() {
        // The lock is required, and init runs only from CREATED, so a program read back as
        // INITIALIZED is never initialized again.
        checkLock();
        if (state == ExecutableProgramState.CREATED) {
            // initialize the static buffers
            for ( ExecutableQuery<?, ?> q : Queries().get(DTSA_QueryType.STATIC)) {
                q.execute();
            }
            // initialize all other buffers
            for ( ExecutableQuery<?, ?> q : Queries().get(DTSA_QueryType.INIT)) {
                q.execute();
            }
            state = ExecutableProgramState.INITIALIZED;
            notifyAll();

            info("{}", state);
        } else {
            IllegalStateException e = new IllegalStateException("init() called in state " + state);
            debug("init() called in wrong state! Raising exeption.", e);
            throw e;
        }
    }

    /**
     * Engine.init calls this right after lock() to decide whether init is needed.
     */
    public synchronized boolean isInitialized() {
        return state != ExecutableProgramState.CREATED;
    }

    public synchronized boolean isLocked() {
        return state != null;
    }

    public synchronized void checkLock() {
        if (state == null)
            throw new IllegalStateException("The program is not locked.");
    }

    public synchronized void unlock() {
        checkLock();
        assert state != null;
        // A RUNNING program cannot be unlocked; stop() must first return it to INITIALIZED.
        if (state == ExecutableProgramState.CREATED | state == ExecutableProgramState.INITIALIZED) {
            // release the lock
            releaseLock();

            // Back to null so lock() can be called again.
            state = null;
            notifyAll();

            info("Unlocked");
        } else {
            IllegalStateException e = new IllegalStateException("unlock() called in state " + state.name());
            debug("unlock() called in wrong state! Raising exeption.", e);
            throw e;
        }
    }

    public synchronized void run() {
        checkLock();
        // run is accepted only after init, and again after each stop.
        if (state == ExecutableProgramState.INITIALIZED) {
            state = ExecutableProgramState.RUNNING;
            notifyAll();

            info("{}", state);
        } else {
            IllegalStateException e = new IllegalStateException();
            debug("run() called in wrong state! Raising exeption.", e);
            throw e;
        }
    }

    public synchronized void stop() {
        checkLock();
        if (state == ExecutableProgramState.RUNNING) {
            // Stopping returns to INITIALIZED rather than to a separate state, so run() can be
            // called again or the program unlocked.
            state = ExecutableProgramState.INITIALIZED;
            notifyAll();

            info("{}", state);
        } else {
            IllegalStateException e = new IllegalStateException();
            debug("stop() called in wrong state! Raising exeption.", e);
            throw e;
        }
    }

    /*
     * Getter
     */

    public synchronized ExecutableProgramState State() {
        // Throws while unlocked; Engine.close reads it only when its own init had locked the
        // program.
        checkLock();
        return state;
    }

    /*
     * Logging
     */

    protected Logger logger() {
        return logger;
    }

    // TRACE methods

    protected final void trace(String msg) {
        logger().trace(marker, msg);
    }

    protected final void trace(String format, Object arg) {
        logger().trace(marker, format, arg);
    }

    protected final void trace(String format, Object arg1, Object arg2) {
        logger().trace(marker, format, arg1, arg2);
    }

    protected final void trace(String format, Object[] argArray) {
        logger().trace(marker, format, argArray);
    }

    protected final void trace(String msg, Throwable t) {
        logger().trace(marker, msg, t);
    }

    // DEBUG methods

    protected final void debug(String msg) {
        logger().debug(marker, msg);
    }

    protected final void debug(String format, Object arg) {
        logger().debug(marker, format, arg);
    }

    protected final void debug(String format, Object arg1, Object arg2) {
        logger().debug(marker, format, arg1, arg2);
    }

    protected final void debug(String format, Object[] argArray) {
        logger().debug(marker, format, argArray);
    }

    protected final void debug(String msg, Throwable t) {
        logger().debug(marker, msg, t);
    }

    // INFO methods

    protected final void info(String msg) {
        logger().info(marker, msg);
    }

    protected final void info(String format, Object arg) {
        logger().info(marker, format, arg);
    }

    protected final void info(String format, Object arg1, Object arg2) {
        logger().info(marker, format, arg1, arg2);
    }

    protected final void info(String format, Object[] argArray) {
        logger().info(marker, format, argArray);
    }

    protected final void info(String msg, Throwable t) {
        logger().info(marker, msg, t);
    }

    // WARN methods

    protected final void warn(String msg) {
        logger().warn(marker, msg);
    }

    protected final void warn(String format, Object arg) {
        logger().warn(marker, format, arg);
    }

    protected final void warn(String format, Object arg1, Object arg2) {
        logger().warn(marker, format, arg1, arg2);
    }

    protected final void warn(String format, Object[] argArray) {
        logger().warn(marker, format, argArray);
    }

    protected final void warn(String msg, Throwable t) {
        logger().warn(marker, msg, t);
    }

    // ERROR methods

    protected final void error(String msg) {
        logger().error(marker, msg);
    }

    protected final void error(String format, Object arg) {
        logger().error(marker, format, arg);
    }

    protected final void error(String format, Object arg1, Object arg2) {
        logger().error(marker, format, arg1, arg2);
    }

    protected final void error(String format, Object[] argArray) {
        logger().error(marker, format, argArray);
    }

    protected final void error(String msg, Throwable t) {
        logger().error(marker, msg, t);
    }
}
