package com.nomagic.uml2.impl.magicdraw.classes.mdkernel;

import java.util.ArrayList;
import java.util.Collection;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's model element: a name ("" when unnamed) and the owned
 * elements. A new element joins the owned elements of its owner.
 */
public class ElementImpl implements Element {

	private final String name;

	private final Collection<Element> ownedElement = new ArrayList<>();

	public ElementImpl(Element owner, String name) {
		this.name = name;
		if (owner != null) {
			owner.getOwnedElement().add(this);
		}
	}

	public String getName() {
		return this.name;
	}

	@Override
	public Collection<Element> getOwnedElement() {
		return this.ownedElement;
	}
}
