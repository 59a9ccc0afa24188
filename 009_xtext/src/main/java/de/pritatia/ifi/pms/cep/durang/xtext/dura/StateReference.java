/*
 * Declares a StreamReference subtype that adds no members of its own.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura;

public interface StateReference extends StreamReference
{
} // StateReference
