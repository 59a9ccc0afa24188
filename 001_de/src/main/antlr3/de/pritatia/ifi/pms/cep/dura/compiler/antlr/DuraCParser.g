/*
 * Parser of the core language DuraC. It builds the trees that DuraCCompiler and
 * DuraCQueryCompiler take apart by child index and token type.
 */
parser grammar DuraCParser;

options {
	tokenVocab = DuraCVocab;
	output = AST;
	ASTLabelType = CommonTree;
}

import DuraRules;

@header {
package de.pritatia.ifi.pms.cep.dura.compiler.antlr;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraParseException;
}

@members {
	/** A syntax error ends the parse with the file and line of the offending token. */
	@Override
	public void reportError(RecognitionException e) {
		throw new DuraParseException(getErrorMessage(e, getTokenNames()), getSourceName(), e.line);
	}
}

// ---------------------------------------------------------------- program

program
	: preamble (definition | rule)* EOF
		-> ^(PROGRAM ^(PACKAGE preamble ^(DEFINITIONS definition*) rule*))
	;

preamble
	: moduleDeclaration descriptionDeclaration (importDeclaration | loadDeclaration | constDefinition | typeDefinition)*
		-> ^(PREAMBLE moduleDeclaration descriptionDeclaration importDeclaration* loadDeclaration* constDefinition* typeDefinition*)
	;

moduleDeclaration
	: K_MODULE name=qualifiedName -> ^(MODULE[$K_MODULE] IDENT[$name.start, $name.text])
	| -> MODULE
	;

descriptionDeclaration
	: K_DESCRIPTION STRING -> ^(DESCRIPTION[$K_DESCRIPTION] STRING)
	| -> DESCRIPTION
	;

importDeclaration
	: K_IMPORT name=qualifiedName -> ^(IMPORT[$K_IMPORT] IDENT[$name.start, $name.text])
	;

loadDeclaration
	: K_LOAD name=qualifiedName -> ^(LOAD[$K_LOAD] IDENT[$name.start, $name.text])
	;

constDefinition
	: modifiers K_CONST_DEF IDENT K_IS term K_END -> ^(CONST_DEFINITION[$IDENT] modifiers term)
	;

typeDefinition
	: modifiers K_TYPE IDENT K_IS typeTerm K_END -> ^(TYPE_DEFINITION[$IDENT] modifiers typeTerm)
	;

// ---------------------------------------------------------------- types

typeTerm
	: LBRACE typeAttribute (COMMA typeAttribute)* RBRACE typeConstraints
		-> ^(TYPE[$LBRACE] typeAttribute+ typeConstraints)
	| typeName -> ^(TYPE typeName)
	;

typeAttribute
	: IDENT LBRACE typeAttribute (COMMA typeAttribute)* RBRACE typeConstraints
		-> ^(TERM[$IDENT] typeAttribute+ typeConstraints)
	| IDENT LBRACE typeName RBRACE -> ^(TERM[$IDENT] typeName)
	;

typeConstraints
	: K_TUPLE K_CONSTRAINTS formulas -> ^(SUPPLEMENT ^(TUPLE_CONSTRAINTS formulas))
	| -> SUPPLEMENT
	;

// ---------------------------------------------------------------- stream definitions

definition
	: modifiers K_EVENT schemaDefinition -> ^(EVENT[$K_EVENT] modifiers schemaDefinition)
	| modifiers K_ACTION schemaDefinition -> ^(ACTION[$K_ACTION] modifiers schemaDefinition)
	| modifiers K_OBJECT schemaDefinition -> ^(STATEFUL_OBJECT[$K_OBJECT] modifiers schemaDefinition)
	;

schemaDefinition
	: schemaTerm streamConstraints K_END -> ^(SCHEMA schemaTerm ^(SUPPLEMENT streamConstraints?))
	;
