/*
 * Base unchecked exception for errors found while compiling Dura rules. Its constructors build the
 * message from a text plus the location of the offending model elements, given by
 * DuraTreeUtils.origin, and for a single element with a parse node they also add its serialized
 * source text.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

import de.pritatia.ifi.pms.cep.durang.compiler.DuraCompiler;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraTreeUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.eclipse.xtext.serializer.impl.Serializer;

/**
 * Invalid Dura rule specifications will lead to <code>DuraCompilationException</code>s, typically subclasses like
 * <code>DuraParseException</code> (for invalid syntax), <code>DuraTypeException</code> (detects invalid or incompatible
 * types during compile time) or <code>DuraSemanticException</code> (all other errors that lead to inappropriate
 * ParseTrees).
 */
@SuppressWarnings("serial")
public class DuraCompilationException extends RuntimeException {
	
	/****************************************************************************************************************
	 * STATIC FIELDS
	 ****************************************************************************************************************/
	
	public static final Serializer serializer = DuraCompiler.injector.getInstance(Serializer.class);
	
	/****************************************************************************************************************
	 * CONSTRUCTORS
	 ****************************************************************************************************************/
	
	protected DuraCompilationException(String msg) {
		super(msg);
	}

	protected DuraCompilationException(EObject position) {
		// Delegates with an empty message, so the text starts with a newline followed by the
		// position details.
		this("", position);
	}
	
	protected DuraCompilationException(String msg, EObject cause) {
		// The element is serialized only when NodeModelUtils finds a parse node for it; e.g. msg
		// "bad" gives "bad\n\tat <text>\n<origin>" with a node and "bad\n<origin>" without one.
		super(String.format("%s\n%s%s", msg, NodeModelUtils.getNode(cause) == null ? "" : 
				"\tat " + serializer.serialize(cause) + "\n", DuraTreeUtils.origin(cause)));
	}
	
	/**
	 * A single EObject argument binds to the non-varargs constructor above, so this form only adds
	 * origin details and never serialized text.
	 */
	protected DuraCompilationException(String msg, EObject... cause) {
		super(msg + "\n" + DuraTreeUtils.origin(cause));
	}
	
	protected DuraCompilationException(String msg, Iterable<? extends EObject> causes) {
		super(msg + "\n" + DuraTreeUtils.origin(causes));
	}
	
}
