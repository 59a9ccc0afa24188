/*
 * Empty marker interface; implementing it adds no methods to a class.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.type;

public interface DuraType {

}
