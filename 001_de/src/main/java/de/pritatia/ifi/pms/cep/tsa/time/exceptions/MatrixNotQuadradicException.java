/*
 * Unchecked exception with a no-argument constructor and a message constructor.
 */
package de.pritatia.ifi.pms.cep.tsa.time.exceptions;

public class MatrixNotQuadradicException
    extends RuntimeException
{
    public MatrixNotQuadradicException()
    {
    }

    public MatrixNotQuadradicException(String msg)
    {
        super(msg);
    }
}
