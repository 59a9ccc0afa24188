package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML transition between two vertices.
 */
public interface Transition extends Element {

	Vertex getSource();
}
