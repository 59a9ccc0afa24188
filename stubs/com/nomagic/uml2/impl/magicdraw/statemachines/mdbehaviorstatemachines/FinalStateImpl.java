package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML final state.
 */
public class FinalStateImpl extends StateImpl {

	public FinalStateImpl(Element owner, String name) {
		super(owner, name);
	}

	@Override
	public String getHumanType() {
		return "Final State";
	}
}
