/*
 * Abstract contract for a distance computation: call calculate, then read the matrix and the
 * consistency result.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

public abstract class TemporalDistanceCalculationAlgorithm {
    public abstract void calculate();

    public abstract long[][] getMatrix();

    public abstract boolean isConsistent();
}
