package de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib;

/**
 * An abstract class representing the matrix of Q, the kernal function
 */
abstract class QMatrix {

    /**
     * Returns the column from the Q matrix given an index and a length
     * @param column
     * @param len
     * @return float[] the column
     */
    abstract float[] get_Q(int column, int len);

    /**
     * Returns the main diagonal from the Q matrix
     * @return float[] the main diagonal
     */
    abstract float[] get_QD();

    /**
     * Swaps the two index positions in the Q matrix
     * @param i
     * @param j
     */
    abstract void swap_index(int i, int j);
}
