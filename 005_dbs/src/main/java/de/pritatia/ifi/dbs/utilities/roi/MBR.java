package de.pritatia.ifi.dbs.utilities.roi;

import de.pritatia.ifi.dbs.utilities.Arrays2;

import java.io.Serializable;

/**
 * Axis-aligned box given by per-dimension lower and upper bounds.
 */
public final class MBR implements Serializable {

	private static final long serialVersionUID = -2082848838091073243L;

	/**
   * The lower bound of the rectangle.
   */
  private final double[] lowerBound;
  /**
   * The upper bound of the rectangle.
   */
  private final double[] upperBound;
  
  /**
   * Creates a new MBR object with the given LowerBound and UpperBound.
   * @param lowerBound the lower bound of the rectangle
   * @param upperBound the upper bound of the rectangle
   */
  public MBR(double[] lowerBound, double[] upperBound) {
    if (lowerBound.length != upperBound.length) {
      throw new IllegalArgumentException("LowerBound and upperBound must have the same size");
    }
    if (lowerBound.length == 0) {
      throw new IllegalArgumentException("The size of lowerBound and upperBound must be >= 1");
    }
    // The arrays are kept as given, not copied; changes made by the caller or through mergeInto
    // show in both places.
    this.lowerBound = lowerBound;
    this.upperBound = upperBound;
    // Lower <= upper is checked only with assertions enabled.
    assert checkBounds();
  }
  
  /**
   * Checks if lowerBound[dim] <= upperBound[dim] for all dimensions dim.
   * This is an expensive assertion test.
   * @return if lowerBound[dim] <= upperBound[dim] for all dimensions dim.
   */
  private boolean checkBounds() {
    for (int i = 0; i < getDimensionality(); i++) {
      if (lowerBound[i] > upperBound[i]) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Checks if the specified MBR has the same dimensionality.
   * This is an expensive assertion test.
   * @param other the MBR to check for same dimensionality.
   * @return true if both MBRs have the same dimensionality.
   * @throws IllegalArgumentException if <code>this</code> and
   *     <code>other</code> do not have the same dimensionality.
   */
  private boolean checkDimensionality(MBR other) throws IllegalArgumentException {
    // checkDimensionality throws rather than returning false, so callers that assert it fail with
    // a message when assertions are on.
    assert this.lowerBound.length == this.upperBound.length;
    assert other.lowerBound.length == other.upperBound.length;
    if (this.lowerBound.length != other.lowerBound.length) {
      throw new IllegalArgumentException("Both MBRs must have the same "
          + "dimensionality. (this: " + this.lowerBound.length 
          + ", other: " + other.lowerBound.length 
          + ")");
    }
    return true;
  }
  
  @Override
  public MBR clone() {
    // Bounds are cloned so that mergeInto on the copy leaves this MBR unchanged.
    return new MBR(lowerBound.clone(), upperBound.clone());
  }

  /**
   * Update this MBR to include the given other MBR
   * (i.e. union, or computation of the common covering rectangle).
   * @param other The MBR to merge this MBR with.
   * @return true if this MBR has been changed by the merge.
   */
  public boolean mergeInto(MBR other) {
    // Grows the bounds in place; the returned flag lets callers skip work when nothing moved.
    assert checkDimensionality(other);
    int dimensionality = lowerBound.length;
    boolean changed = false;
    for (int d = 0; d < dimensionality; d++) {
      // Grow bounds if necessary:
      if (this.lowerBound[d] > other.lowerBound[d]) {
        this.lowerBound[d] = other.lowerBound[d];
        changed = true;
      }
      if (this.upperBound[d] < other.upperBound[d]) {
        this.upperBound[d] = other.upperBound[d];
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Returns the lower bound of the rectangle.
   *
   * @return the lower bound of the rectangle
   */
  public double[] getLowerBound() {
    // Returns the internal array; writing to it changes this MBR.
    return lowerBound;
  }

  /**
   * Returns the upper bound of the rectangle.
   *
   * @return the upper bound of the rectangle
   */
  public double[] getUpperBound() {
    return upperBound;
  }

  /**
   * Returns the lower bound of the rectangle in the specified dimension.
   *
   * @param d the dimension
   * @return the lower bound of the rectangle in the specified dimension
   */
  public double getLBForDim(int d) {
    return lowerBound[d];
  }

  /**
   * Returns the upper bound of the rectangle in the specified dimension.
   *
   * @param d the dimension
   * @return the upper bound of the rectangle in the specified dimension
   */
  public double getUBForDim(int d) {
    return upperBound[d];
  }

  /**
   * Returns the dimensionality of the rectangle.
   *
   * @return the dimensionality of the rectangle
   */
  public int getDimensionality() {
    assert this.lowerBound.length == this.upperBound.length;
    return this.lowerBound.length;
  }

  /**
   * Returns the center distance between this rectangle and the specified rectangle.
   *
   * @param mbr MBR to which the distance should be computed to
   * @return the center distance between this rectangle and the specified rectangle
   */
  public double getCenterDistance(MBR mbr) {
    return Math.sqrt(getSquaredCenterDistance(mbr));
  }

  /**
   * Returns the squared center distance.
   * @param mbr the other rectangle.
   * @return the squared center distance.
   */
  public double getSquaredCenterDistance(MBR mbr) {
    double cd = 0.0;
    for (int i = 0; i < upperBound.length; i++) {
      // Centres differ by the difference of the bound sums halved; e.g. [0,2] against [4,6]:
      // (2-10)/2 = -4.
      double temp = ((upperBound[i] + lowerBound[i]) - (mbr.upperBound[i] + mbr.lowerBound[i])) / 2;
      cd += temp * temp;
    }
    return cd;
  }

  /**
   * Returns the diameter of the rectangle, that is the Euclidean distance between the
   * lower bound and the upper bound.
   *
   * @return the diameter of the rectangle
   */
  public double getDiameter() {
    double diameter = 0.0;
    int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      double temp = upperBound[d] - lowerBound[d];
      diameter += temp * temp;
    }
    return Math.sqrt(diameter);
  }

  /**
   * Returns the surface of the rectangle, that is twice the sum of the
   * extension in each dimension.
   *
   * @return the surface of the rectangle
   */
  public double getSurface() {
    double surface = 0.0;
    int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      surface += upperBound[d] - lowerBound[d];
    }
    // Doubled sum of side lengths; e.g. a 2x3 box gives 10.
    return 2 * surface;
  }

  /**
   * Returns the volume of the rectangle, that is the product of the
   * extension in each dimension.
   *
   * @return the volume of the rectangle
   */
  public double getVolume() {
    double volume = 1.0;
    final int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      volume *= upperBound[d] - lowerBound[d];
    }
    assert volume >= 0.0;
    return volume;
  }

  /**
   * Returns the volume of the intersection with the specified mbr.
   *
   * @param mbr the mbr
   * @return the volume of the intersection with the specified mbr
   */
  public double getIntersectionVolume(MBR mbr) {
    assert checkDimensionality(mbr);
    final int dimensionality = lowerBound.length;
    double volume = 1.0;
    for (int d = 0; d < dimensionality; d++) {
      double len = (upperBound[d] < mbr.upperBound[d] ? upperBound[d] :
                    mbr.upperBound[d]) -
                   (lowerBound[d] > mbr.lowerBound[d] ? lowerBound[d] :
                    mbr.lowerBound[d]);
      // Touching or disjoint boxes give 0 at once; a negative length must not enter the product.
      if (len <= 0) {
        return 0;
      }
      volume *= len;
    }
    assert volume >= 0.0;
    return volume;
  }

  /**
   * Detects if the specified rectangle intersects this rectangle.
   *
   * @param mbr the rectangle to check for intersection with this rectangle
   * @return if the specified rectangle intersects this rectangle
   */
  public boolean intersects(MBR mbr) {
    assert checkDimensionality(mbr);
    final int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      // Closed intervals: boxes that only touch on a face count as intersecting.
      if (upperBound[d] < mbr.lowerBound[d] || mbr.upperBound[d] < lowerBound[d]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Detects if the specified mbr is contained in this mbr.
   * @param mbr the other mbr.
   * @return if this MBR contains <code>mbr</code>.
   */
  public boolean contains(MBR mbr) {
    assert checkDimensionality(mbr);
    final int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      if (lowerBound[d] > mbr.lowerBound[d] || upperBound[d] < mbr.upperBound[d]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns if the specified vector is included in this MBR.
   * @param vector the vector to check for inclusion.
   * @return if the vector is included in this MBR.
   */
  public boolean contains(final double[] vector) {
    final int dims = getDimensionality();
    assert dims == vector.length;
    for (int d = 0; d < dims; d++) {
      if (lowerBound[d] > vector[d] || upperBound[d] < vector[d]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns whether both intersects and contains apply.
   * @param other The MBR to check for intersects and contains.
   * @return boolean[0]: intersects, boolean[1]: contains.
   */
  public boolean[] intersects_contains(MBR other) {
    assert checkDimensionality(other);
    boolean contains = true;
    final int dimensionality = lowerBound.length;
    for (int d = 0; d < dimensionality; d++) {
      if (upperBound[d] < other.lowerBound[d] || other.upperBound[d] < lowerBound[d]) {
        // No overlap in any dimension settles both answers, since containment needs overlap.
        return new boolean[] { false, false };
      }
      if (lowerBound[d] > other.lowerBound[d] || upperBound[d] < other.upperBound[d]) {
        contains = false;
      }
    }
    return new boolean[] { true, contains };
  }

  /**
   * Returns the rectangle defined by the common coverage of the two
   * given rectangles, or <code>null</code> if they do not overlap.
   * @param other The other MBR to intersect with.
   * @return the intersection of both arguments
   */
  public MBR intersect(MBR other) {
    assert checkDimensionality(other);
    int dimensionality = lowerBound.length;
    double[] newLowerBound = new double[dimensionality];
    double[] newUpperBound = new double[dimensionality];
    for (int d = 0; d < dimensionality; d++) {
      newLowerBound[d] = lowerBound[d] > other.lowerBound[d] ? lowerBound[d] : other.lowerBound[d];
      newUpperBound[d] = upperBound[d] < other.upperBound[d] ? upperBound[d] : other.upperBound[d];
      // Touching boxes give a degenerate MBR with zero extent, not null.
      if (newLowerBound[d] > newUpperBound[d]) {
        return null;
      }
    }
    return new MBR(newLowerBound, newUpperBound);
  }
  
  @Override
  public boolean equals(Object other) {
    if (! (other instanceof MBR)) {
      return false;
    }
    MBR otherMBR = (MBR) other;
    // Throws rather than returning false for an MBR of other dimensionality when assertions are
    // on.
    assert checkDimensionality(otherMBR);
    int dimensionality = lowerBound.length;
    // Exact double comparison; hashCode treats 0.0 and -0.0 alike to match.
    for (int d = 0; d < dimensionality; d++) {
      if (lowerBound[d] != otherMBR.lowerBound[d] 
          || upperBound[d] != otherMBR.upperBound[d]) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    int hash = 1;
    for (int d = 0; d < lowerBound.length; d++) {
      hash = 31 * hash + hashOf(lowerBound[d]);
      hash = 31 * hash + hashOf(upperBound[d]);
    }
    return hash;
  }

  private static int hashOf(double value) {
    long bits = Double.doubleToLongBits(value == 0.0 ? 0.0 : value);
    return (int) (bits ^ (bits >>> 32));
  }
  
  @Override
  public String toString() {
    // The capacity is only a starting guess and the builder grows as needed.
    StringBuilder sb = new StringBuilder(getDimensionality() * 2 * 10);
    // The output takes the form of Java source that rebuilds this MBR.
    sb.append(String.format("//dimensionality=%d%n", getDimensionality()));
    sb.append(String.format("new %s(%n", MBR.class.getName()));
    sb.append("    new double[]{");
    sb.append(Arrays2.join(lowerBound, ", "));
    sb.append(String.format("},%n"));
    sb.append("    new double[]{");
    sb.append(Arrays2.join(upperBound, ", "));
    sb.append(String.format("},%n    )"));
    return sb.toString();
  }

  /**
   * Get the dimension which has the maximum extension.
   * @return dimension number (starting with 0).
   */
  public int getMaximumExtension() {
    int dim = 0;
    // Ties keep the lowest dimension, as only a strictly greater extension replaces it.
    double ext = upperBound[dim] - lowerBound[dim];
    for (int i = 1; i < upperBound.length; i++) {
      double ext2 = upperBound[i] - lowerBound[i];
      if (ext2 > ext) {
        ext = ext2;
        dim = i;
      }
    }
    return dim;
  }
  
}
