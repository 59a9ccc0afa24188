/*
 * The core rules of DuraC over the tokens of DuraLexer, for rule templates written in Dura text,
 * such as the generic rules of a stateful object.
 */
parser grammar DuraC;

options {
	tokenVocab = DuraVocab;
	output = AST;
	ASTLabelType = CommonTree;
}

import DuraRules;

@header {
package de.pritatia.ifi.pms.cep.dura.compiler.antlr;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraParseException;
}

@members {
	/** A syntax error ends the parse with the line of the offending token. */
	@Override
	public void reportError(RecognitionException e) {
		throw new DuraParseException(getErrorMessage(e, getTokenNames()), getSourceName(), e.line);
	}
}

// A sequence of rules.
eventSpecifications
	: rule+ EOF -> rule+
	;
