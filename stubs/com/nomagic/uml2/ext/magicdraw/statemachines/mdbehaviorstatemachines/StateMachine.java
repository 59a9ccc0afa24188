package com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML state machine.
 */
public interface StateMachine extends Element {
}
