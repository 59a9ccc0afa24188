/*
 * Declares a StreamDefinition subtype that adds no members of its own.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura;

public interface StateDefinition extends StreamDefinition
{
} // StateDefinition
