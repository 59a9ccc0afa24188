package de.pritatia.ifi.dbs.utilities.tools;

/**
 * One measured run of a join or query test: the outer set, the inner set, k, the result and the
 * counts and time measured.
 *
 * @param <O> type of the outer set
 * @param <I> type of the inner set
 * @param <R> type of the result
 */
public class TestRun<O, I, R> {

	private O outerSet;

	private I innerSet;

	private int k;

	private R result;

	private long pageAccessesOuterSet;

	private long pageAccessesInnerSet;

	private long distanceCalculations;

	private long start;

	private long time;

	/**
	 * @param result an empty result; the run replaces it by a result of the same kind.
	 */
	public TestRun(O outerSet, I innerSet, int k, R result) {
		// The sets and the result are kept as given, without copies.
		this.outerSet = outerSet;
		this.innerSet = innerSet;
		this.k = k;
		this.result = result;
	}

	public O getOuterSet() {
		return outerSet;
	}

	public I getInnerSet() {
		return innerSet;
	}

	public int getK() {
		return k;
	}

	public R getResult() {
		return result;
	}

	public void setResult(R result) {
		this.result = result;
	}

	public void startMeasurement() {
		// Wall-clock milliseconds; clock changes between start and end affect the time measured.
		start = System.currentTimeMillis();
	}

	public void endMeasurement() {
		// Measures from the last start; without any start, start is 0 and time becomes the current
		// clock value.
		time = System.currentTimeMillis() - start;
	}

	public void setPageAccessesOuterSet(long pageAccesses) {
		// Each setter replaces the count, it does not add to it.
		this.pageAccessesOuterSet = pageAccesses;
	}

	public void setPageAccessesInnerSet(long pageAccesses) {
		this.pageAccessesInnerSet = pageAccesses;
	}

	public void setDistanceCalculations(long distanceCalculations) {
		this.distanceCalculations = distanceCalculations;
	}

	@Override
	public String toString() {
		// The sets and the result are not part of the text.
		return "k=" + k + ", time=" + time + " ms, page accesses outer=" + pageAccessesOuterSet + ", inner="
				+ pageAccessesInnerSet + ", distance calculations=" + distanceCalculations;
	}
}
