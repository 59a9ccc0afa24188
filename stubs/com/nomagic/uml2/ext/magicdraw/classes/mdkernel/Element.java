package com.nomagic.uml2.ext.magicdraw.classes.mdkernel;

import java.util.Collection;

/**
 * Stand-in for the MagicDraw host's UML element: an element of a model and the elements it owns.
 */
public interface Element {

	Collection<Element> getOwnedElement();
}
