/*
 * Clock reading the system time in milliseconds; min() returns the same value as now().
 */
package de.pritatia.ifi.pms.cep.tsa.time;

public class SystemClock extends Clock {

    public SystemClock() {}

    @Override
    public synchronized long now() {
        return System.currentTimeMillis();
    }

    @Override
    public synchronized long min() {
        return now();
    }

}
