package de.pritatia.ifi.pms.cep.tsa.time;

/**
 * Source of time values for the stream-bound logic, with now and a lower bound min.
 */
public abstract class Clock implements Cloneable {

    public abstract long now();

    public abstract long min();

    /**
     * Milliseconds left until this clock reaches the given time; 0 once it is reached.
     */
    public long waitTime(long milliseconds) {
        return Math.max(0, milliseconds - now());
    }

    /**
     * Blocks until this clock has reached the given time.
     */
    public synchronized void waitUntil(long milliseconds) {
        long t = waitTime(milliseconds);
        while (t > 0) {
            try { wait(t); }
            catch (InterruptedException e) {}
            t = waitTime(milliseconds);
        }
    }

    @Override
    public Clock clone() {
        try {
            return (Clock) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

}
