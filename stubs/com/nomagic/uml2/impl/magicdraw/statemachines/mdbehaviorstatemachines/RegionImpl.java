package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML region of a state machine or composite state; it owns
 * the vertices.
 */
public class RegionImpl extends ElementImpl {

	public RegionImpl(Element owner) {
		super(owner, "");
	}
}
