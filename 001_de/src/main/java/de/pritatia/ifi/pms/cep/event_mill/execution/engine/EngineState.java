/*
 * Lifecycle states an Engine moves through, from CREATED to CLOSED.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.engine;

public enum EngineState {
    CREATED,
    INITIALIZED,
    RUNNING,
    STOPPING,
    STOPPED,
    CLOSING,
    CLOSED
}
