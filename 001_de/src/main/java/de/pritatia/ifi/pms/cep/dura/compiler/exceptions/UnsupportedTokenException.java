package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;

public class UnsupportedTokenException extends DuraCompilationException {

	/**
	 * create an exception from given error message and affected node
	 * 
	 * @param msg
	 * @param token
	 */
	public UnsupportedTokenException(String msg, DuraTree token) {
		super(msg, token);
	}

	/**
	 * create an exception from the affected node
	 * 
	 * @param token
	 */
	public UnsupportedTokenException(DuraTree token) {
		// The whole subtree is printed, along with the node position.
		super(String.format("found unsupported token: %s", token.toStringTree()),
				token);
	}
}
