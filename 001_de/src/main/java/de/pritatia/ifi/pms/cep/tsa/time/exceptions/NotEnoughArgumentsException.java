/*
 * Unchecked exception whose four constructors pass the optional message and cause unchanged to
 * RuntimeException.
 */
package de.pritatia.ifi.pms.cep.tsa.time.exceptions;

public class NotEnoughArgumentsException
    extends RuntimeException
{

    public NotEnoughArgumentsException()
    {
        super();
    }

    public NotEnoughArgumentsException(String message)
    {
        super(message);
    }

    /**
     * With only a cause, RuntimeException uses the cause's toString as the message.
     */
    public NotEnoughArgumentsException(Throwable cause)
    {
        super(cause);
    }

    public NotEnoughArgumentsException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
