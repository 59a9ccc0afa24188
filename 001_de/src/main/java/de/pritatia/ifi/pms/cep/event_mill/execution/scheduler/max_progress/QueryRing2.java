/*
 * Searches for a cyclic execution order of queries that lowers a score summed over parent-to-child
 * edges, where each edge adds scoreExponent raised to its given distance plus the ring time from
 * parent to child. The constructor takes a starting order, reads each query's execution time,
 * stores prefix sums of those times as ring distances, and derives parent lists from the child
 * lists. calculateBestOrder then repeatedly swaps neighbouring positions, including the last/first
 * pair, and keeps swaps that lower the local score of the two queries. swapQueries keeps the
 * order, the positions, the times and the ring distances consistent with each other. The getters
 * run this search once before reporting.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress;

import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.IntArrayList;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.LongArrayList;
import de.pritatia.ifi.pms.java.LoggingObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryRing2 extends LoggingObject {

	protected static final Logger logger = LoggerFactory.getLogger(QueryRing2.class);

	public final double scoreExponent;
	public final boolean biased;
	public final int unusefulSwapFactor;
	final ExecutableQuery<?, ?>[] queries;
	final int[][] queryChildIndices, queryParentIndices;
	final long[][] queryChildDistances, queryParentDistances;
	final int queryCount;
	/**
	 * executionOrder maps a ring position to a query id and queryPosition is its inverse;
	 * swapQueries updates both together so they stay inverse.
	 */
	final int[] executionOrder, queryPosition;
	final long[] executionTimes;
	/**
	 * ringDistances[p] is the time from the ring start to the start of position p, so it has
	 * queryCount + 1 entries, and the last minus the first always equals roundTime.
	 */
	final long[] ringDistances;
	/**
	 * offset records how far wrap-around swaps have shifted the ring start; printRingDistances
	 * adds it back.
	 */
	long offset, roundTime;
	boolean calculatedBestOrder = false;
	double bestScore = 0;

	public QueryRing2(double scoreExponent, boolean biased,
			int unusefulSwapFactor, int[] currentOrder,
			ExecutableQuery<?, ?>[] queries, int[][] queryChildIDLists,
			long[][] queryChildDistancesLists) {
		this.scoreExponent = scoreExponent;
		this.biased = biased;
		this.unusefulSwapFactor = unusefulSwapFactor;
		this.queries = queries;
		queryCount = currentOrder.length;
		queryChildIndices = queryChildIDLists;
		queryChildDistances = queryChildDistancesLists;
		executionOrder = new int[queryCount];
		queryPosition = new int[queryCount];
		executionTimes = new long[queryCount];
		ringDistances = new long[queryCount + 1];
		ringDistances[0] = 0;
		for (int position = 0; position < queryCount; position++) {
			int queryId = currentOrder[position];
			executionOrder[position] = queryId;
			queryPosition[queryId] = position;
			// Each query must be a DummyExecutableQuery because its execution time is read from
			// that type; any other type fails with ClassCastException.
			DummyExecutableQuery query = (DummyExecutableQuery) queries[queryId];
			executionTimes[position] = query.getExecutionTime();
			// Prefix sums: execution times 2, 3, 5 give distances 0, 2, 5, 10.
			ringDistances[position + 1] = ringDistances[position]
					+ executionTimes[position];
		}

		// Parent lists invert the child lists: a child edge q -> c with distance d gives c the
		// parent q with the same d, at matching indices in both lists.
		IntArrayList[] parentIndicesLists = new IntArrayList[queryChildIndices.length];
		LongArrayList[] parentDistancesLists = new LongArrayList[parentIndicesLists.length];
		for (int queryIndex = 0; queryIndex < parentIndicesLists.length; queryIndex++) {
			parentIndicesLists[queryIndex] = new IntArrayList();
			parentDistancesLists[queryIndex] = new LongArrayList();
		}
		for (int position = 0; position < executionOrder.length; position++) {
			int queryIndex = executionOrder[position];
			int[] childIndices = queryChildIndices[queryIndex];
			long[] childDistances = queryChildDistances[queryIndex];
			for (int child = 0; child < childIndices.length; child++) {
				int childIndex = childIndices[child];
				parentIndicesLists[childIndex].add(queryIndex);
				parentDistancesLists[childIndex].add(childDistances[child]);
			}
		}

		queryParentIndices = new int[parentIndicesLists.length][];
		queryParentDistances = new long[parentIndicesLists.length][];
		for (int queryIndex = 0; queryIndex < parentIndicesLists.length; queryIndex++) {
			queryParentIndices[queryIndex] = parentIndicesLists[queryIndex]
					.toIntArray();
			queryParentDistances[queryIndex] = parentDistancesLists[queryIndex]
					.toLongArray();
		}
		offset = 0;
		roundTime = ringDistances[ringDistances.length - 1];
	}

	public double childScore(int queryIndex) {
		double scoreSum = 0;
		int queryPosition = this.queryPosition[queryIndex];
		int[] children = queryChildIndices[queryIndex];
		long[] childDistances = queryChildDistances[queryIndex];
		for (int child = 0; child < children.length; child++) {
			int childIndex = children[child];
			int childPosition = this.queryPosition[childIndex];
			long childDistance = childDistances[child];
			long ringDistance = getQueryDistance(queryPosition,
					childPosition);
			// A child at the same or an earlier position runs in the next round, so a full round
			// is added; with times 2, 3, 5, a query at position 2 and a child at position 0 give
			// -5 + 10 = 5.
			if (ringDistance <= 0)
				ringDistance += roundTime;
			// With scoreExponent above 1, a longer total distance gives a larger score, so lower
			// sums mean children follow their parents sooner.
			double score = Math.pow(scoreExponent, childDistance
					+ ringDistance);
			scoreSum += score;
		}
		return scoreSum;
	}

	public double parentScore(int queryIndex, int excludeParentIndex) {
		double scoreSum = 0;
		int queryPosition = this.queryPosition[queryIndex];
		int[] parents = queryParentIndices[queryIndex];
		long[] parentDistances = queryParentDistances[queryIndex];
		for (int parent = 0; parent < parents.length; parent++) {
			int parentIndex = parents[parent];
			// Skipping one parent lets calculateBestOrder score a swapped pair without counting
			// the edge between them twice, since that edge already appears in the other query's
			// childScore.
			if (parentIndex == excludeParentIndex)
				continue;
			int parentPosition = this.queryPosition[parentIndex];
			long parentDistance = parentDistances[parent];
			long ringDistance = getQueryDistance(parentPosition,
					queryPosition);
			if (ringDistance <= 0)
				ringDistance += roundTime;
			double score = Math.pow(scoreExponent, parentDistance
					+ ringDistance);
			scoreSum += score;
		}
		return scoreSum;
	}

	/**
	 * Updates the distance list. Swap will only work for two queries at
	 * the first and the last position OR position n and n+1
	 */
	public void swapQueries(int position1, int position2) {
		debug("  swap {} \u21d4 {}", position1, position2);
		// Positions are normalised so that position1 is the smaller; equal positions leave
		// everything unchanged.
		if (position1 > position2) {
			int greaterPosition = position1;
			position1 = position2;
			position2 = greaterPosition;
		}
		assert position1 <= position2;
		if (position1 < position2) {
			// query ids
			assert (position1 + 1 == position2)
					| (position1 == 0)
					& (position2 == executionOrder.length - 1);
			if (position1 < 0 || position2 < 0
					|| position1 >= executionOrder.length
					|| position2 >= executionOrder.length)
				throw new IllegalArgumentException("Swap positions out of bounds.");
			int queryId1 = executionOrder[position1];
			int queryId2 = executionOrder[position2];
			executionOrder[position1] = queryId2;
			executionOrder[position2] = queryId1;
			queryPosition[queryId1] = position2;
			queryPosition[queryId2] = position1;

			// exec time
			long newExecutionTime1 = executionTimes[position2];
			executionTimes[position2] = executionTimes[position1];
			executionTimes[position1] = newExecutionTime1;

			// distances
			if (position2 == executionOrder.length - 1 && position1 == 0) {
				// swap at ring top, offset has to be updated
				offset = offset + executionTimes[0]
						- executionTimes[position2];
				debug(" [offset={}]", offset);
				assert position2 != 0;
				ringDistances[0] = -offset;
				ringDistances[executionOrder.length] = roundTime - offset;
			} else {
				assert position2 != 0;
				// For neighbours only the boundary between them moves: with times 2 and 3 at
				// positions 0 and 1, that boundary goes from 2 to 3 after the swap.
				ringDistances[position2] = ringDistances[position1]
						+ newExecutionTime1;
			}

		}
	}

	/** Adds the child scores of the current execorder to the best score */
	public void initScore() {
		// Adds to bestScore, which starts at zero, so the result is the summed child score.
		for (int queryIndex = 0; queryIndex < queryCount; queryIndex++) {
			// Each child edge is counted once here, giving the total that later swaps adjust by
			// their local score changes.
			bestScore += childScore(queryIndex);
		}
	}

	public void calculateBestOrder() {
		// The search runs only once; later calls just log the order.
		if (!calculatedBestOrder) {
			initScore();
			if (logger.isDebugEnabled())
				logOrder();
			int unusefulSwaps = 0;
			int swapPos1 = 0;
			// The pair starts at positions 0 and 1. With a single query both positions are 0 and
			// swaps do nothing, and a queryCount of zero throws ArithmeticException here.
			int swapPos2 = 1 % queryCount;
			// Stops after unusefulSwapFactor * queryCount consecutive swaps that did not lower the
			// score.
			while (unusefulSwaps < unusefulSwapFactor * queryCount) {
				int query1 = executionOrder[swapPos1], query2 = executionOrder[swapPos2];
				// Only edges touching the two swapped queries change length. Their child scores,
				// plus their parent scores with each other excluded, cover those edges without
				// counting an edge between the two twice.
				double oldLocalScore = childScore(query1)
						+ childScore(query2) + parentScore(query1, query2)
						+ parentScore(query2, query1);
				swapQueries(swapPos1, swapPos2);
				double newLocalScore = childScore(query1)
						+ childScore(query2) + parentScore(query1, query2)
						+ parentScore(query2, query1);
				// Lower is better: an improvement is kept, folded into bestScore, and restarts the
				// count.
				if (newLocalScore < oldLocalScore) {
					bestScore += newLocalScore - oldLocalScore;
					unusefulSwaps = 0;
				} else {
					unusefulSwaps++;
					// A worse swap is always undone. An equal-score swap is undone only while
					// fewer than queryCount unuseful swaps have occurred in a row; after that it
					// is kept, so the order can move across ties.
					if (unusefulSwaps < queryCount | newLocalScore > oldLocalScore)
						swapQueries(swapPos2, swapPos1);
				}
				// Both positions advance together, so after position queryCount - 1 the pair wraps
				// to (queryCount - 1, 0).
				swapPos1 = (swapPos1 + 1) % queryCount;
				swapPos2 = (swapPos2 + 1) % queryCount;
			}
			calculatedBestOrder = true;
		}
		logOrder();
	}

	public long getQueryDistance(int queryPostition1, int queryPostition2) {
		// Prefix-sum difference; it is negative when the second position precedes the first.
		return ringDistances[queryPostition2]
				- ringDistances[queryPostition1];
	}

	public long getQueryExecutionStartTime(int queryPostition, int roundCount) {
		// Absolute start time of a position in the given round, counted from the ring start.
		return getQueryDistance(0, queryPostition) + roundCount * roundTime;
	}

	public long getQueryExecutionEndTime(int queryPostition, int roundCount) {
		// The end equals the start of the next position; the last position uses the extra ring
		// distance entry.
		return getQueryExecutionStartTime(queryPostition + 1, roundCount);
	}

	public void printRingDistances() {
		System.out.print("Distances: ");
		for (int i = 0; i < ringDistances.length; i++) {
			// Adding offset back shows each distance relative to the original ring start, so the
			// shifted -3 from a wrap swap with offset 3 prints as 0.
			long finalDistance = ringDistances[i] + offset;
			System.out.print(finalDistance + ", ");
		}
		System.out.println("");
	}

	public void printExecutionTimes() {
		System.out.print("Exectimes: ");
		for (int i = 0; i < executionTimes.length; i++) {
			System.out.print(executionTimes[i] + ", ");
		}
		System.out.println("");
	}

	public void logOrder() {
		StringWriter w = new StringWriter();
		PrintWriter p = new PrintWriter(w);
		p.print("Execorder: ");
		for (int i = 0; i < executionOrder.length; i++) {
			p.print(executionOrder[i] + ", ");
		}
		p.println("");
		debug(w.toString());
	}

	public double getBestScore() {
		// Triggers the search on first use, so the score reflects the optimised order.
		calculateBestOrder();
		return bestScore;
	}

	public int[] getIndexRound() {
		calculateBestOrder();
		// Returns a copy, so callers cannot change the internal order.
		return Arrays.copyOf(executionOrder, executionOrder.length);
	}

	public ExecutableQuery<?, ?>[] getRound() {
		calculateBestOrder();
		ExecutableQuery<?, ?>[] round = new ExecutableQuery[queryCount];
		for (int position = 0; position < queryCount; position++) {
			// Maps the optimised order of ids back to the query objects.
			round[position] = queries[executionOrder[position]];
		}
		return round;
	}

	@Override
	protected Logger logger() {
		return logger;
	}

}
