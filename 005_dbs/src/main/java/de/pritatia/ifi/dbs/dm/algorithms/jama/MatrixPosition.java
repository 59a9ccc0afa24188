package de.pritatia.ifi.dbs.dm.algorithms.jama;

/**
 * Class to manage the Position inside a two dimensional matrix
 * 
 * @see Matrix
 */
public class MatrixPosition {
    /**
     * The row position.
     * 
     * @see #colPos
     */
    int rowPos;

    /**
     * The column position.
     * 
     * @see #rowPos
     */
    int colPos;

    /**
     * Set the row and column position.
     * 
     * @see #rowPos
     * @see #colPos
     * @param i the position of the row
     * @param j the position of the column
     */
    MatrixPosition(int i, int j) {
        // Indices are stored as given, without checks against any matrix size or sign.
        this.rowPos = i;
        this.colPos = j;
    }
}
