package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML vertex: a state or pseudostate that transitions connect.
 */
public interface Vertex extends Element {

	String getName();

	/** The kind of the vertex as the host shows it to a user, e.g. "State". */
	String getHumanType();
}
