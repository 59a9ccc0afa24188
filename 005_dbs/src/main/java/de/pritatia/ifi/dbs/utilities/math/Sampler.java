package de.pritatia.ifi.dbs.utilities.math;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Sampler is a helper class for generating samples.
 */
public class Sampler {

  /**
   * Producer of random values
   */
  public static Random RANDOM = null;
  /**
   * Number of times by which the "choose from" array (skewed) or the "sample" array (uniform selection)
   * must be larger than the respectiv other.
   */
  public static double TIMES_LARGER = 100;

  /**
   * Draw a sorted (by id) sample of values from a specified range. Will use sorted version of {@link #sampleSkewed sampleSkewed}
   * or {@link #sample sample}
   * @param sampkleSize size of the sample
   * @param sampleFrom range to sample from
   * @return 'Random' sample, sorted ascending
   */
  public static int[] sortedSample(final int sampkleSize, final int sampleFrom) {
    // Uses the full-shuffle path unless the range exceeds TIMES_LARGER times the sample size; e.g.
    // sample 5 of 400 shuffles (500 >= 400), sample 5 of 600 uses rejection.
    if(((double) sampkleSize * TIMES_LARGER) >= (double) sampleFrom) {
      int[] res = new int[sampkleSize];
      int[] work = new int[sampleFrom];
      sample(res, work);
      // The partial shuffle yields an unordered sample, so it is sorted here to match the skewed
      // branch, which is kept sorted as it is built.
      Arrays.sort(res);
      return res;
    }
    else {
      // use sorted random selection
      return sortedSampleSkewed(sampkleSize, sampleFrom);
    }
  }

  /**
   * Draw a random sample of values from a specified range. Will use {@link #sampleSkewed sampleSkewed}
   * or {@link #sample sample}
   * @param sampkleSize size of the sample
   * @param sampleFrom range to sample from
   * @return 'Random' sample
   */
  public static int[] sample(final int sampkleSize, final int sampleFrom) {
    // Same threshold as sortedSample: a working array of sampleFrom ints is only allocated when
    // the sample is a sizable fraction of the range.
    if(((double) sampkleSize * TIMES_LARGER) >= (double) sampleFrom) {
      int[] res = new int[sampkleSize];
      int[] work = new int[sampleFrom];
      sample(res, work);
      return res;
    }
    else {
      // use random selection
      return sampleSkewed(sampkleSize, sampleFrom);
    }
  }

  /**
   * Draw a random sample of the values from 0 (inclusive) to sampleFrom (exclusive).
   * (use if the sample is much smaller than the sampled set)
   * @param sampkleSize size of the sample
   * @param sampleFrom highest value (exclusive)
   * @return 'Random' sample
   */
  public static int[] sampleSkewed(final int sampkleSize, final int sampleFrom) {
    // Equal sizes are allowed here, but then the last draws may take many retries, since almost
    // every value is already taken.
    if(sampkleSize > sampleFrom) {
      throw new IllegalArgumentException("A sample must not be larger than the source set (" + sampkleSize + ">" + sampleFrom + ")");
    }
    if(RANDOM == null) {
      RANDOM = new Random();
    }
    int[] res = new int[sampkleSize];
    int[] sorted = new int[sampkleSize];
    for(int s = 0; s < sampkleSize; s++) {
      // nextDouble is in [0,1), so pos is in [0, sampleFrom); abs has no effect on non-negative
      // values.
      int pos = (int) Math.abs((RANDOM.nextDouble() * sampleFrom));
      // Only the first s entries of sorted are filled and ordered; searching past s would hit the
      // zero-filled tail.
      int ipos = Arrays.binarySearch(sorted, 0, s, pos);
      // A duplicate does not count as a draw: s-- makes the loop redo the same slot.
      if(ipos >= 0) {
        // Already set. Retry.
        s--;
      }
      else {
        // Not yet drawn: store
        ipos = -ipos - 1;
        // ipos is the insertion position; shift the tail to make room.
        System.arraycopy(sorted, ipos, sorted, ipos + 1, s - ipos);
        sorted[ipos] = pos;
        // res keeps draw order while sorted holds the same values ordered for the duplicate check.
        res[s] = pos;
      }
    }
    return res;
  }

  /**
   * Draw a sorted (by id) random sample of the values from 0 (inclusive) to sampleFrom (exclusive).
   * (use if the sample is much smaller than the sampled set)
   * @param sampkleSize size of the sample
   * @param sampleFrom highest value (exclusive)
   * @return 'Random' sample
   */
  public static int[] sortedSampleSkewed(final int sampkleSize, final int sampleFrom) {
    // Unlike sampleSkewed, equal sizes are rejected here.
    if(sampkleSize >= sampleFrom) {
      throw new IllegalArgumentException("A sorted sample must be smaller than the source set (" + sampkleSize + ">=" + sampleFrom + ")");
    }
    if(RANDOM == null) {
      RANDOM = new Random();
    }
    int[] res = new int[sampkleSize];
    for(int s = 0; s < sampkleSize; s++) {
      int pos = (int) Math.abs((RANDOM.nextDouble() * sampleFrom));
      // res doubles as the sorted duplicate index, so the result comes out ascending with no extra
      // array.
      int ipos = Arrays.binarySearch(res, 0, s, pos);
      if(ipos >= 0) {
        // Already set. Retry.
        s--;
      }
      else {
        // Not yet drawn: store
        ipos = -ipos - 1;
        // ipos is the insertion position; shift the tail to make room.
        System.arraycopy(res, ipos, res, ipos + 1, s - ipos);
        res[ipos] = pos;
      }
    }
    return res;
  }
  /**
   * Draw a sample of the values from 0 (inclusive) to m (exclusive), m being the length of the working array
   * (use if the sample size is nearly the size if the sampled set)
   * @param result sample output array
   * @param workingArray working array to choose from (may be same as result)
   */
  public static void sample(final int[] result, final int[] workingArray) {
    if(RANDOM == null) {
      RANDOM = new Random();
    }
    final int k = result.length;
    final int m = workingArray.length;
    if(k > m) {
      throw new IllegalArgumentException("sample size (" + k + ") must not be larger than the sample choice (" + m + ")");
    }
    final int[] chooseFrom;
    // Writing into result while reading from the same array would overwrite unused candidates, so
    // a copy is read instead.
    if(result == workingArray) {
      // if result == working: we need an intermediate copy.
      chooseFrom = Arrays.copyOf(workingArray, m);
    }
    else {
      // otherwise: we can just destroy the working array, which is a
      // nice memory saver.
      chooseFrom = workingArray;
    }
    // Initialize array (this is the only reason for the working part)
    for(int i = 0; i < m; i++) {
      // Any prior contents of the working array are overwritten; it must only supply storage of
      // length m.
      chooseFrom[i] = i;
    }
    // Partial Fisher-Yates: j is the count of not-yet-chosen values held in chooseFrom[0..j).
    for(int i = 0, j = m; i < k; i++) {
      int pos = (int) Math.abs(RANDOM.nextDouble() * j);
      result[i] = chooseFrom[pos];
      // Moving the last live value into the used slot keeps chooseFrom[0..j) free of drawn values,
      // so no value repeats.
      j--;
      // copy last element (0 <= j <= m-i) over the used position.
      chooseFrom[pos] = chooseFrom[j];
    }
  }

  /**
   * Random permutation of an array.
   * @param result Array to permute
   */
  public static void permute(final int[] result) {
    final int[] order = new int[result.length];
    // Drawing all n of n gives a permutation of 0..n-1.
    sample(order, order);
    // The copy is needed because result is both read at order[i] and written at i.
    final int[] copy = Arrays.copyOf(result, result.length);
    for(int i = 0; i < copy.length; i++) {
      result[i] = copy[order[i]];
    }
  }

  /**
   * Random permutation of a list.
   * @param list List to permute
   */
  public static <T> void permute(final List<T> list) {
    if(list.isEmpty()) {
      return;
    }
    // With random access the permutation is applied in place, one cycle of order after the other;
    // a visited position is marked by pointing order at itself.
    if(list instanceof RandomAccess) {
      final int[] order = new int[ list.size() ];
      // Permutation array
      sample(order, order);
      // Move through permutation, following cycles
      for(int start = 0; start < order.length; start++) {
        int nextIndex = order[start];
        T next = list.get(start);
        while(nextIndex != start) {
          // set returns the old value, which is carried forward to the next position on the cycle.
          next = list.set(nextIndex, next);
          int following = order[nextIndex];
          order[nextIndex] = nextIndex;
          nextIndex = following;
        }
        list.set(nextIndex, next);
      }
      return;
    }
    else {
      // Sample from the list to itself, in a new variable.
      List<T> permutation = (List<T>) sample(list.size(), list);
      // Clear and re-add, to avoid needing additional memory.
      list.clear();
      list.addAll(permutation);
    }
  }

  /**
   * Draw a sample of the objects from the given index.
   * Sample is written to the given array.
   *
   * @param <T> Object type to sample
   * @param <U> Object type to choose from - may be a cast of T
   * @param sample Array to store results in
   * @param index Set to choose from
   */
  public static <T, U> void sample(final T[] sample, final Map<U, T> index) {
    if(index.size() < sample.length) {
      throw new IllegalArgumentException("cannot draw a sample of bigger size (" + sample.length + ") "
          + "than the selected index (" + index.size() + ")");
    }
    // initialize a random array
    final int[] intSample = new int[sample.length];
    final int[] sampleFrom = new int[index.size()];
    // sampleFrom only supplies working storage; its contents are replaced by 0..n-1.
    sample(intSample, sampleFrom);
    // get the sample
    List<T> drawFrom = new ArrayList<T>(index.values());
    for(int i = 0; i < intSample.length; i++) {
      sample[i] = drawFrom.get(intSample[i]);
    }
  }

  /**
   * Draw a sample of the objects from the given index.
   * Sample is written to the given array.
   *
   * @param <T> Object type to sample
   * @param sample Array to store results in
   * @param index Set to choose from
   */
  public static <T> void sample(final List<T> sample, final List<T> index) {
    if(index.size() < sample.size()) {
      throw new IllegalArgumentException("cannot draw a sample of bigger size (" + sample.size() + ") "
          + "than the selected index (" + index.size() + ")");
    }
    // initialize a random array
    final int[] intSample = new int[sample.size()];
    final int[] sampleFrom = new int[index.size()];
    sample(intSample, sampleFrom);
    // get the sample

    final List<T> chooseFrom;
    // When sample and index are the same list, set() would overwrite elements still to be read, so
    // a copy is read instead.
    if(sample == index) {
      // if sample == index: we need an intermediate copy.
      chooseFrom= new ArrayList<T>(index);
    }
    else {
      // otherwise: we can just glob the working array, which is a
      // nice memory saver.
      chooseFrom = index;
    }

    for(int i = 0; i < intSample.length; i++) {
      // sample must already hold at least as many elements as it is to receive, since set()
      // replaces and never appends.
      sample.set(i, chooseFrom.get(intSample[i]));
    }
  }

  /**
   * Draw a sample of the objects from the given {@link Collection}. This
   * method will always return a new {@link Collection}, the type of which is
   * determined automatically ({@link List}, {@link Set} or {@link Collection}).
   *
   * @param <T> Object type to sample
   * @param resultSize Result size
   * @param index Set to choose from
   * @return new {@link Collection} which includes the resulting sample
   */
  public static <T> Collection<T> sample(int resultSize, final Collection<T> index) {
    if(index.size() < resultSize) {
      throw new IllegalArgumentException("cannot draw a sample of bigger size (" + resultSize + ") "
          + "than the selected index (" + index.size() + ")");
    }
    if(index instanceof List<?>) {
      // initialize a random array
      final int[] intSample = new int[resultSize];
      final int[] sampleFrom = new int[index.size()];
      sample(intSample, sampleFrom);
      // get the sample
      final List<T> res = new ArrayList<T>(resultSize);
      for(int i = 0; i < intSample.length; i++) {
        // Result order follows draw order, not index order.
        res.add(((List<T>) index).get(intSample[i]));
      }
      return res;
    }
    if(index instanceof Set<?>) {
      // initialize a random array
      final int[] intSample = new int[resultSize];
      final int[] sampleFrom = new int[index.size()];
      sample(intSample, sampleFrom);
      // get the sample
      final Set<T> res = new HashSet<T>(resultSize);
      int ichooseFrom = 0;
      int ires = 0;
      // Sorting lets one pass over the iterator pick each drawn position in ascending order.
      Arrays.sort(intSample);
      for(T obj : index) {
        if(ires >= intSample.length) {
          break;
        }
        // ichooseFrom counts the current iterator position; it is incremented on every element,
        // matched or not.
        if(ichooseFrom++ == intSample[ires]) {
          res.add(obj);
          ires++;
        }
      }
      return res;
    }
    else {
      // initialize a random array
      final int[] intSample = new int[resultSize];
      final int[] sampleFrom = new int[index.size()];
      sample(intSample, sampleFrom);
      // get the sample
      final List<T> res = new ArrayList<T>(resultSize);
      int ichooseFrom = 0;
      int ires = 0;
      // As in the Set branch, the drawn positions are picked in ascending order in one pass.
      Arrays.sort(intSample);
      for(T obj : index) {
        if(ires >= intSample.length) {
          break;
        }
        if(ichooseFrom++ == intSample[ires]) {
          res.add(obj);
          ires++;
        }
      }
      return res;
    }
  }

  public static void main(String[] args) {
    int[] a = new int[10];
    for(int i = 0; i < 10; i++) {
      a[i] = i;
    }
    for(int i = 0; i < 10; i++) {
      permute(a);
      System.out.println(Arrays.toString(a));
    }
  }
}
