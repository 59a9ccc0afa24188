/*
 * Runs each given Runnable directly and synchronously on the calling thread.
 */
package de.pritatia.ifi.bio.kluge.utils.common.multithreading;

public class DefaultRunnableExecutor implements RunnableExecutor{

    @Override
    public void run(Runnable runnable) {
        runnable.run();
    }
    
}
