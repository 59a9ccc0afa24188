package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;

import java.util.IdentityHashMap;

/**
 * The response time of a query execution is the time from the start of its round until the query
 * has been executed. Per query the maximum and the average response time are kept; the results
 * are the maximum and the average of these over all queries, and over the OUTPUT and LOG queries
 * only.
 */
public class BasicBenchmark extends Benchmark {

    /**
     * Per query: number of executions, sum and maximum of the response times.
     */
    final IdentityHashMap<ExecutableQuery<?, ?>, long[]> responseTimes = new IdentityHashMap<>();
    long roundStart;

    /**
     * Synchronized like queryExecuted and responseTimes, so results can be read from another
     * thread while rounds run.
     */
    @Override
    public synchronized void roundStarted(final long time) {
        roundStart = time;
    }

    @Override
    public synchronized void queryExecuted(final ExecutableQuery<?, ?> query, final long time) {
        long[] times = responseTimes.get(query);
        if (times == null) {
            // Slots: [0] executions, [1] sum, [2] maximum. The maximum starts at 0, so a negative
            // response time never raises it.
            times = new long[3];
            responseTimes.put(query, times);
        }
        // Measured from the last roundStarted call; before the first call roundStart is 0, so the
        // raw time is recorded.
        final long responseTime = time - roundStart;
        times[0]++;
        times[1] += responseTime;
        if (responseTime > times[2])
            times[2] = responseTime;
    }

    static boolean isOutputLog(final ExecutableQuery<?, ?> query) {
        return query.type == DTSA_QueryType.OUTPUT || query.type == DTSA_QueryType.LOG;
    }

    /**
     * @param max maximum (or else average) over the queries
     * @param ofMax of the per query maximum (or else average)
     */
    synchronized double responseTimes(final boolean outputLogOnly, final boolean max, final boolean ofMax) {
        // With no matching queries every result stays 0.
        double result = 0;
        int queries = 0;
        for (final java.util.Map.Entry<ExecutableQuery<?, ?>, long[]> entry : responseTimes.entrySet()) {
            if (outputLogOnly && !isOutputLog(entry.getKey()))
                continue;
            final long[] times = entry.getValue();
            // times[0] is at least 1, because the array is only created on an execution. Example:
            // 3 executions summing 12 ms give an average of 4 ms.
            final double value = ofMax ? times[2] : (double) times[1] / times[0];
            if (max)
                result = Math.max(result, value);
            else
                result += value;
            queries++;
        }
        // Averages over the queries counted. Example: per-query values 2 and 6 give 4.
        if (!max && queries > 0)
            result /= queries;
        return result;
    }

    public double getMaxMaxResponseTimes() {
        return responseTimes(false, true, true);
    }

    public double getMaxAvgResponseTimes() {
        return responseTimes(false, true, false);
    }

    public double getAvgMaxResponseTimes() {
        return responseTimes(false, false, true);
    }

    public double getAvgAvgResponseTimes() {
        return responseTimes(false, false, false);
    }

    public double getOutputLogMaxMaxResponseTimes() {
        return responseTimes(true, true, true);
    }

    public double getOutputLogMaxAvgResponseTimes() {
        return responseTimes(true, true, false);
    }

    public double getOutputLogAvgMaxResponseTimes() {
        return responseTimes(true, false, true);
    }

    public double getOutputLogAvgAvgResponseTimes() {
        return responseTimes(true, false, false);
    }

}
