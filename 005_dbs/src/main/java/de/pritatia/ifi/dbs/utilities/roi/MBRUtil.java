package de.pritatia.ifi.dbs.utilities.roi;

import de.pritatia.ifi.dbs.utilities.sets.LargeProperties;

import java.util.Iterator;

/**
 * Helpers for halving MBRs and for distances between them.
 */
public class MBRUtil {
  /**
   * Calculate a new MBR (of half size)
   * 
   * @param lp Large property encoding
   * @param parentMBR Parent MBR
   * @return new MBR
   */
  public static MBR calculateMBR(LargeProperties lp, MBR parentMBR) {
    final double[] lbp = parentMBR.getLowerBound();
    final double[] ubp = parentMBR.getUpperBound();
    // Dimensions not covered by lp's iterator stay 0 in both bounds.
    double[] lb = new double[lbp.length];
    double[] ub = new double[lbp.length];
    int i = 0;
    Iterator<Boolean> iterator = lp.iterator();
    while(iterator.hasNext()) {
      // A true flag picks the upper half of that dimension, false the lower; e.g. [0,4] gives
      // [2,4] or [0,2].
      if(iterator.next().booleanValue()) {
        lb[i] = (lbp[i] + ubp[i]) * .5;
        ub[i] = ubp[i];
      }
      else {
        lb[i] = lbp[i];
        ub[i] = (lbp[i] + ubp[i]) * .5;
      }
      i++;
    }
    return new MBR(lb, ub);
  }
  /**
   * Get the Large Property encoding for inserting the given object into MBR.
   *
   * @param mbr MBR
   * @param object Object (its MBR is used)
   * @return LargeProperties
   */
  public static LargeProperties getLargePropertyEncoding(MBR mbr, MBRObject object) {
    final double[] lb = mbr.getLowerBound();
    final double[] ub = mbr.getUpperBound();
    final double[] lbO = object.getMBR().getLowerBound();
    LargeProperties lp = new LargeProperties(lb.length);
    for(int i = 0; i < lbO.length; i++) {
      // A zero-extent dimension is never flagged, so its object stays in the lower half; otherwise
      // a lower bound at or above the midpoint selects the upper half.
      if(lb[i] != ub[i] && lbO[i] >= (lb[i] + ub[i]) * .5) {
        lp.setProperty(i);
      }
    }
    return lp;
  }
  /**
   * Calculate the squared minimum distance between two rectangles.
   *
   * @param a First rectangle.
   * @param b Second rectangle.
   * @return squared minimum distance between the two rectangles.
   */
  public static double minDist(MBR a, MBR b) {
    // The result is squared; overlapping dimensions add nothing, so overlapping boxes give 0.
    assert (a.getDimensionality() == b.getDimensionality());
    double minDist = 0;
    final double[] aLB = a.getLowerBound();
    final double[] aUB = a.getUpperBound();
    final double[] bLB = b.getLowerBound();
    final double[] bUB = b.getUpperBound();
    for(int d = 0; d < a.getDimensionality(); d++) {
      double tmp = 0;
      // b is left of a
      if(aLB[d] > bUB[d]) {
        tmp = aLB[d] - bUB[d];
      }
      // a is left of b
      else if(bLB[d] > aUB[d]) {
        tmp = bLB[d] - aUB[d];
      }
      else {
        continue;
      }
      minDist += tmp * tmp;
    }
    return minDist;
  }
  
  /**
   * Compute the squared maximum distance between two MBRs.
   *
   * @param a First rectangle
   * @param b Second rectangle
   * @return Squared maximum distance between the two points on the rectangles.
   */
  public static double maxDist(MBR a, MBR b) {
    assert (a.getDimensionality() == b.getDimensionality());
    double maxDist = 0;
    final double[] aLB = a.getLowerBound();
    final double[] aUB = a.getUpperBound();
    final double[] bLB = b.getLowerBound();
    final double[] bUB = b.getUpperBound();
    for(int d = 0; d < a.getDimensionality(); d++) {
      double tmp = 0;
      // Takes the larger of the two far-corner spans; e.g. a=[0,1], b=[3,5]: max(5-0, 1-3) = 5,
      // adding 25.
      if(aLB[d] < bUB[d]) {
        tmp = bUB[d] - aLB[d];
        if(aUB[d] - bLB[d] > tmp) {
          tmp = aUB[d] - bLB[d];
        }
      }
      else if(bLB[d] < aUB[d]) {
        tmp = aUB[d] - bLB[d];
      }
      else {
        continue;
      }
      maxDist += tmp * tmp;
    }
    return maxDist;
  }

  /**
   * Compute the squared NxN distance between two MBRs.
   *
   * @param a First rectangle
   * @param b Second rectangle
   * @return squared NxN distance between the two MBRs
   */
  public static double nxnDist(MBR a, MBR b) {
    assert (a.getDimensionality() == b.getDimensionality());
    double maxDist = maxDist(a, b);
    final double[] aLB = a.getLowerBound();
    final double[] aUB = a.getUpperBound();
    final double[] bLB = b.getLowerBound();
    final double[] bUB = b.getUpperBound();
    final double[] maxDs = new double[aLB.length];
    final double[] maxMins = new double[aLB.length];
    for(int d = 0; d < a.getDimensionality(); d++) {
      double maxMin = 0.;
      double maxD = 0;
      if(aLB[d] < bLB[d]) {
        maxMin = bLB[d] - aLB[d];
        if(aUB[d] - bUB[d] > maxMin) {
          maxMin = aUB[d] - bUB[d];
        }
      }
      else if(aUB[d] > bUB[d]) {
        maxMin = aUB[d] - bUB[d];
      }
      // The part of a within b's range lies at most b's half extent from b's nearer face, or less
      // if it stays on one side of b's midpoint.
      double aLo = Math.max(aLB[d], bLB[d]), aHi = Math.min(aUB[d], bUB[d]);
      if(aLo <= aHi) {
        double bMidpoint = (bLB[d] + bUB[d]) * .5;
        if((aLo < bMidpoint && aHi > bMidpoint)) {
          maxMin = Math.max(maxMin, (bUB[d] - bLB[d]) * .5);
        }
        else if(aHi <= bMidpoint) {
          maxMin = Math.max(maxMin, aHi - bLB[d]);
        }
        else {
          maxMin = Math.max(maxMin, bUB[d] - aLo);
        }
      }
      if(aLB[d] < bUB[d]) {
        maxD = bUB[d] - aLB[d];
        if(aUB[d] - bLB[d] > maxD) {
          maxD = aUB[d] - bLB[d];
        }
      }
      else if(bLB[d] < aUB[d]) {
        maxD = aUB[d] - bLB[d];
      }
      assert maxD >= maxMin;
      maxDs[d] = maxD;
      maxMins[d] = maxMin;
    }
    // Starts from maxDist and lowers it by trading one dimension's farthest span for its
    // nearest-farthest span; e.g. maxD 5 and 4, maxMin 2 in the first gives 4+16 = 20. The sum is
    // taken afresh, as subtracting from maxDist may round below the distance of a point on b.
    double minS = maxDist;
    for(int d = 0; d < maxDs.length; d++) {
      double tmp = 0;
      for(int e = 0; e < maxDs.length; e++) {
        tmp += e == d ? maxMins[e] * maxMins[e] : maxDs[e] * maxDs[e];
      }
      if(tmp < minS) {
        minS = tmp;
      }
    }
    return minS;
  }
}
