package de.pritatia.ifi.pms.cep.tsa.time;

/**
 * Source of time values for the stream-bound logic, with now and a lower bound min.
 */
public abstract class Clock {

    public abstract long now();

    public abstract long min();

}
