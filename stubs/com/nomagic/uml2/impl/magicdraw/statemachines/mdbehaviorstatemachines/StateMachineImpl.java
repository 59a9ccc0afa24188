package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML state machine; it owns its regions.
 */
public class StateMachineImpl extends ElementImpl implements StateMachine {

	public StateMachineImpl(Element owner, String name) {
		super(owner, name);
	}
}
