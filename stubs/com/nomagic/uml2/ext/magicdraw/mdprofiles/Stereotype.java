package com.nomagic.uml2.ext.magicdraw.mdprofiles;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML stereotype, applied to elements with tag values.
 */
public interface Stereotype extends Element {
}
