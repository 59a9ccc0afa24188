/*
 * Lets callers choose how a Runnable gets executed; DefaultRunnableExecutor runs it inline.
 */
package de.pritatia.ifi.bio.kluge.utils.common.multithreading;

public interface RunnableExecutor {
    void run(Runnable runnable);
}
