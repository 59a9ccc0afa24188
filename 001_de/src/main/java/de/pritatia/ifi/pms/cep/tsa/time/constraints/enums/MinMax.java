/*
 * Two-valued selector that distinguishes MIN from MAX.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints.enums;

public enum MinMax
{
    MIN,
    MAX;
}
