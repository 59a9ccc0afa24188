/*
 * Parser of the full language Dura. The core constructs build the trees of DuraCParser, in the
 * numbering of DuraVocab.tokens; the desugaring rewrites the other constructs into them:
 * constants, type definitions, rules nested in the definition of the event they derive,
 * anonymous and complex subqueries, existential quantification, aggregation anywhere, and action
 * specifications with their succeeds and fails conditions.
 */
parser grammar DuraParser;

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
	/** A syntax error ends the parse with the file and line of the offending token. */
	@Override
	public void reportError(RecognitionException e) {
		throw new DuraParseException(getErrorMessage(e, getTokenNames()), getSourceName(), e.line);
	}
}

// ---------------------------------------------------------------- program

program
	: preamble definition* EOF
		-> ^(PROGRAM ^(PACKAGE preamble ^(DEFINITIONS definition*)))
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

// CONST name IS term END; the defined term is the first child.
constDefinition
	: K_CONST_DEF IDENT K_IS term K_END -> ^(CONST_DEFINITION[$IDENT] term)
	;

// TYPE name IS { label{ type }, ... } [TUPLE CONSTRAINTS ...] END; the attribute terms are
// followed by the supplement with the tuple constraints.
typeDefinition
	: K_TYPE IDENT K_IS LBRACE schemaElement (COMMA schemaElement)* RBRACE typeConstraints K_END
		-> ^(TYPE_DEFINITION[$IDENT] schemaElement+ typeConstraints)
	;

typeConstraints
	: tupleConstraints -> ^(SUPPLEMENT tupleConstraints)
	| -> SUPPLEMENT
	;

// ---------------------------------------------------------------- definitions

definition
	: modifiers K_EVENT streamSchema eventSpecification* K_END
		-> ^(EVENT[$K_EVENT] modifiers streamSchema eventSpecification*)
	| modifiers K_OBJECT streamSchema K_END
		-> ^(STATEFUL_OBJECT[$K_OBJECT] modifiers streamSchema)
	| modifiers K_ACTION streamSchema s=succeedsOn f=failsOn actionSpecification? K_END
		-> ^(ACTION[$K_ACTION] modifiers streamSchema $s $f actionSpecification?)
	| reactiveRule
	;

streamSchema
	: schemaDefinition streamConstraints -> ^(SCHEMA schemaDefinition ^(SUPPLEMENT streamConstraints?))
	;

// A schema term such as reception-time{ begin{ timestamp }, end{ timestamp } }.
schemaDefinition
	: schemaTerm
	;

// A schema term of the implicit schema extensions; what follows it is not read.
internalSchemaDefinition
	: schemaTerm
	;

// ---------------------------------------------------------------- rules

// DETECT head [GROUP BY ...] ON body END, nested in the definition of the derived event.
eventSpecification
	: K_DETECT headTerm headGrouping? K_ON body K_END
		-> ^(DETECT[$K_DETECT] ^(HEAD headTerm headGrouping?) ^(BODY body))
	;

headGrouping
	: K_GROUP K_BY term (COMMA term)* -> ^(AGGREGATION[$K_GROUP] ^(GROUPING term+))
	;

// ON body DO actions END
reactiveRule
	: K_ON body K_DO concurrent K_END -> ^(DO[$K_DO] ^(BODY body) ^(HEAD concurrent))
	;

// Concurrent action executions with their execution constraints and their succeeds and fails
// conditions, each of the last three possibly empty.
concurrent
	: actionExecution (COMMA actionExecution)* executionConstraints s=succeedsOn f=failsOn
		-> ^(CONCURRENT actionExecution+ executionConstraints $s $f)
	;

actionExecution
	: (K_ACTION_ID IDENT? COLON)=> K_ACTION_ID IDENT? COLON actionTarget
		-> ^(ACTION_EXECUTION ^(IDENTIFIER[$K_ACTION_ID] IDENT?) actionTarget)
	| actionTarget -> ^(ACTION_EXECUTION IDENTIFIER["action"] actionTarget)
	;

actionTarget
	: labelTerm
	| LPAREN! concurrent RPAREN!
	;

executionConstraints
	: K_WITH formula (COMMA formula)* -> ^(EXECUTION_CONSTRAINTS[$K_WITH] formula+)
	| -> EXECUTION_CONSTRAINTS
	;

succeedsOn
	: K_SUCCEEDS K_ON body -> ^(SUCCEEDS_ON[$K_SUCCEEDS] body)
	| -> SUCCEEDS_ON
	;

failsOn
	: K_FAILS K_ON body -> ^(FAILS_ON[$K_FAILS] body)
	| -> FAILS_ON
	;

// FOR action a: act{ ... } DO executions [WITH constraints] [SUCCEEDS ON ...] [FAILS ON ...]
actionSpecification
	: K_FOR K_ACTION_ID IDENT? COLON labelTerm K_DO concurrent
		-> ^(FOR[$K_FOR] ^(BODY ^(IDENTIFIER[$K_ACTION_ID] IDENT?) labelTerm) ^(HEAD concurrent))
	;

// ---------------------------------------------------------------- query bodies

body
	: K_AND LBRACE bodyQuery (COMMA bodyQuery)* RBRACE querySupplement
		-> ^(CONJUNCTION[$K_AND] bodyQuery+ querySupplement)
	| K_OR LBRACE bodyQuery (COMMA bodyQuery)* RBRACE querySupplement
		-> ^(DISJUNCTION[$K_OR] bodyQuery+ querySupplement)
	| bodyQuery querySupplement
		-> ^(CONJUNCTION bodyQuery querySupplement)
	;

bodyQuery
	: eventQuery
	| statefulObjectQuery
	| K_NOT LBRACE negatedQuery negationCondition RBRACE
		-> ^(NEGATION[$K_NOT] negatedQuery ^(SUPPLEMENT negationCondition?))
	| K_EXISTS LBRACE negatedQuery negationCondition RBRACE
		-> ^(EXISTS[$K_EXISTS] negatedQuery ^(SUPPLEMENT negationCondition?))
	;

// event e: term, an anonymous event: term, or a complex subquery event e: (body)
eventQuery
	: K_EVENT_ID IDENT? COLON queryTerm
		-> ^(EVENT_QUERY[$K_EVENT_ID] ^(IDENTIFIER[$K_EVENT_ID] IDENT?) ^(QUERY queryTerm) SUPPLEMENT)
	;

queryTerm
	: labelTerm
	| LPAREN! body RPAREN!
	;

statefulObjectQuery
	: K_STATE_ID IDENT? COLON labelTerm
		-> ^(STATEFUL_OBJECT_QUERY[$K_STATE_ID] ^(IDENTIFIER[$K_STATE_ID] IDENT?) ^(QUERY labelTerm) SUPPLEMENT)
	;

supplementItem
	: K_WHERE formula -> ^(CONDITION[$K_WHERE] formula)
	| K_LET unification (COMMA unification)* -> ^(LET[$K_LET] unification+)
	| K_GROUP K_BY term (COMMA term)* (K_AGGREGATE unification (COMMA unification)*)?
		-> ^(AGGREGATION[$K_GROUP] ^(GROUPING term+) unification*)
	;

// Path components are terms, so that paths can be prefixed by the labels of enclosing terms.
path
	: pathComponent (DOT pathComponent)* -> ^(PATH pathComponent+)
	;

pathComponent
	: IDENT -> TERM[$IDENT]
	;
