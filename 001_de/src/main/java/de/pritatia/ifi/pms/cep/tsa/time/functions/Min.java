/*
 * Yields the smallest of arity consecutive arguments starting at argStart.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Element;

public class Min
    extends SimpleTimeFunction
{
    @Element(name = "arity")
    public final int arity;

    public Min(@Element(name = "arity") int arity)
    {
        this.arity = arity;
    }

    @Override
    public int argumentArity()
    {
        return arity;
    }

    @Override
    long apply(long[] arguments, int argStart)
    {
        final int argEnd = argStart + arity;
        // The search starts at plus infinity, so arity 0 returns TimeConstants.MAX_VALUE; the
        // arguments {5, 3, 9} give 3.
        long min = TimeConstants.MAX_VALUE;
        for (int index = argStart; index < argEnd; index++)
        {
            long current = arguments[index];
            if (min > current)
            {
                min = current;
            }
        }
        return min;
    }

}
