package com.nomagic.uml2.impl.magicdraw.classes.mdkernel;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;

/**
 * Stand-in for the MagicDraw host's UML instance specification, e.g. an enumeration literal used
 * as a tag value.
 */
public class InstanceSpecificationImpl extends ElementImpl {

	public InstanceSpecificationImpl(Element owner, String name) {
		super(owner, name);
	}
}
