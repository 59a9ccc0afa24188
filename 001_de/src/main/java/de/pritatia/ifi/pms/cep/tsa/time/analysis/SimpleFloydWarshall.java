/*
 * Runs a min-plus path relaxation over a square long matrix in place, in two descending phases
 * split at numberOfAttributes, and flags inconsistency when a diagonal entry is negative. The
 * constructor only checks the shape. calculate must run before getMatrix or isConsistent, which
 * otherwise throw IllegalStateException. Path sums use a bit-masked addition instead of plain long
 * addition.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.time.exceptions.MatrixNotQuadradicException;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

public class SimpleFloydWarshall extends TemporalDistanceCalculationAlgorithm {
    /**
     * Held by reference, not copied, so calculate overwrites the caller's array.
     */
    long[][] matrix;
    boolean isConsistent;
    int numberOfAttributes;
    int n;
    boolean isComputed;

    public SimpleFloydWarshall(long[][] matrix, int numberOfAttributes) {
	this.matrix = matrix;
	n = this.matrix.length;
	this.isConsistent = true;
	this.numberOfAttributes = numberOfAttributes;
	for (int i = 0; i < n; i++) {
	    if (n != this.matrix[i].length) throw new MatrixNotQuadradicException("Matrix not quadratic!");
	}
	isComputed = false;
    }

    @Override
    public void calculate() {
	// Phase one takes k from n-1 down to numberOfAttributes and relaxes only i, j below k. Row and
	// column k are therefore final when k is reached, which is why matrix[k][k] can be tested
	// before relaxing.
	for (int k = n - 1; k >= this.numberOfAttributes; k--) {
	    // Should we check until n-1?!?!?
	    if (matrix[k][k] < ArithmeticAnalyser.ZERO) {
		isConsistent = false;
		isComputed = true;
		return;
	    }
	    for (int i = 0; i < k; i++) {
		for (int j = 0; j < k; j++) {
		    // Bit-masked addition that saturates on overflow and propagates tagged infinite distances
		    final long IKDistance = matrix[i][k];
		    final long KJDistance = matrix[k][j];
		    final long IJDistance = IKDistance + KJDistance;
		    // All ones when the sum's sign differs from both operands, that is, when the addition
		    // wrapped.
		    final long OverflowMask = ((IKDistance ^ IJDistance) & (KJDistance ^ IJDistance)) >> 63;
		    // All ones when bit 1 of either operand is set or a wrap gave a negative sum; such
		    // results become 0x7FFFFFFFFFFFFFFE.
		    final long PlusInftyMask = ((IKDistance << 62) | (KJDistance << 62) | (OverflowMask & IJDistance)) >> 63;
		    final long MinusInftyMask = ((OverflowMask) & (IKDistance) & 0x8000000000000000L);
		    final long NotPlusMask = ~OverflowMask & ~PlusInftyMask;
		    // Otherwise the low two bits shift down: 5 + 5 = 10 keeps 8 and moves bit 1 to bit 0,
		    // giving 9. A negative wrap with neither bit 1 set leaves only the sign bit.
		    final long CalculatedIJDistance = (PlusInftyMask & 0x7FFFFFFFFFFFFFFEL) | MinusInftyMask
			    | (NotPlusMask & ((IJDistance & ~(3L)) | ((IJDistance & 3L) >>> 1)));
		    matrix[i][j] = (CalculatedIJDistance < matrix[i][j]) ? CalculatedIJDistance
			    : matrix[i][j];
		}
	    }
	}
	// Phase two relaxes the first numberOfAttributes nodes among themselves; with
	// numberOfAttributes 0 it is skipped.
	for (int k = this.numberOfAttributes-1; k >= 0; k--) {
	    // Should we check until n-1?!?!?
	    if (matrix[k][k] < 0) {
		isConsistent = false;
		isComputed = true;
		return;
	    }
	    for (int i = 0; i < this.numberOfAttributes; i++) {
		for (int j = 0; j < this.numberOfAttributes; j++) {
		    final long IKDistance = matrix[i][k];
		    final long KJDistance = matrix[k][j];
		    final long IJDistance = IKDistance + KJDistance;
		    final long OverflowMask = ((IKDistance ^ IJDistance) & (KJDistance ^ IJDistance)) >> 63;
		    final long PlusInftyMask = ((IKDistance << 62) | (KJDistance << 62) | (OverflowMask & IJDistance)) >> 63;
		    final long MinusInftyMask = ((OverflowMask) & (IKDistance) & 0x8000000000000000L);
		    final long NotPlusMask = ~OverflowMask & ~PlusInftyMask;
		    final long CalculatedIJDistance = (PlusInftyMask & 0x7FFFFFFFFFFFFFFEL) | MinusInftyMask
			    | (NotPlusMask & ((IJDistance & ~(3L)) | ((IJDistance & 3L) >>> 1)));
		    matrix[i][j] = (CalculatedIJDistance < matrix[i][j]) ? CalculatedIJDistance
			    : matrix[i][j];
		}
	    }
	}
	isComputed = true;
    }

    @Override
    public long[][] getMatrix() {
	if (!isComputed) throw new IllegalStateException();
	return matrix;
    }

    @Override
    public boolean isConsistent() {
	if (!isComputed) throw new IllegalStateException();
	return isConsistent;
    }

    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();
	String[] attributes = new String[matrix.length];
	for (int i = 0; i < attributes.length; i++) {
	    attributes[i] = "\"" + i + "\"";
	}
	SimpleArithmeticAnalyzer.writeMatrix(sb, new FixedArray<>(false, attributes), matrix);
	return sb.toString();
    }
}
