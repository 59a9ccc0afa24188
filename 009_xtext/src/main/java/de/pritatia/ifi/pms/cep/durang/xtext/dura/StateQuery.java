/*
 * Declares an AtomicQuery subtype that adds no members of its own.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura;

public interface StateQuery extends AtomicQuery
{
} // StateQuery
