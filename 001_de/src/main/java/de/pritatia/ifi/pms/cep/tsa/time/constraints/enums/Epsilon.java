/*
 * Two-valued switch with the constants NONE and EPSILON.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints.enums;

public enum Epsilon
{
    NONE,
    EPSILON;
}
