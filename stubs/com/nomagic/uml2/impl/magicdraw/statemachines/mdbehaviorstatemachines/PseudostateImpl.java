package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML pseudostate, e.g. the unnamed initial node of a region.
 */
public class PseudostateImpl extends ElementImpl implements Vertex {

	public PseudostateImpl(Element owner) {
		super(owner, "");
	}

	@Override
	public String getHumanType() {
		return "Pseudo State";
	}
}
