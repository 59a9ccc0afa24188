package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML transition; a new transition joins the incoming
 * transitions of its target.
 */
public class TransitionImpl extends ElementImpl implements Transition {

	private final Vertex source;

	public TransitionImpl(Vertex source, StateImpl target) {
		super(null, "");
		this.source = source;
		target.getIncoming().add(this);
	}

	@Override
	public Vertex getSource() {
		return this.source;
	}
}
