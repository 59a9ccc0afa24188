/*
 * Single-method interface mapping a value of type P to R.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.util;

public interface Function<P, R> {
    public R apply(P p);
}
