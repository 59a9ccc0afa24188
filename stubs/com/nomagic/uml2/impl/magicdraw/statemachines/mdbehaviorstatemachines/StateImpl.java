package com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines;

import java.util.ArrayList;
import java.util.Collection;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML state; a composite state owns regions. It holds the
 * transitions that enter it.
 */
public class StateImpl extends ElementImpl implements Vertex {

	private final Collection<Transition> incoming = new ArrayList<>();

	public StateImpl(Element owner, String name) {
		super(owner, name);
	}

	public Collection<Transition> getIncoming() {
		return this.incoming;
	}

	@Override
	public String getHumanType() {
		return "State";
	}
}
