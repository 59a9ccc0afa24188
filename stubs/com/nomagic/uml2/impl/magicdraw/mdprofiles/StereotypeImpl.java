package com.nomagic.uml2.impl.magicdraw.mdprofiles;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.ElementImpl;

/**
 * Stand-in for the MagicDraw host's UML stereotype.
 */
public class StereotypeImpl extends ElementImpl implements Stereotype {

	public StereotypeImpl(Element owner, String name) {
		super(owner, name);
	}
}
