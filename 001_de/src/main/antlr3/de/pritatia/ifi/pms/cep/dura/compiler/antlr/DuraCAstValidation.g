/*
 * Checks that a tree has the core form that DuraCCompiler reads: parsed DuraC programs and
 * desugared Dura programs alike.
 */
tree grammar DuraCAstValidation;

options {
	tokenVocab = DuraCVocab;
	ASTLabelType = CommonTree;
}

@header {
package de.pritatia.ifi.pms.cep.dura.compiler.antlr;
}

// A tree that does not have the core form ends the walk with the first recognition error.
@rulecatch {
	catch (RecognitionException re) {
		throw re;
	}
}

@members {
	@Override
	protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow) throws RecognitionException {
		throw new MismatchedTreeNodeException(ttype, (TreeNodeStream) input);
	}

	@Override
	public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
		throw e;
	}
}

program
	: ^(PROGRAM ^(PACKAGE preamble ^(DEFINITIONS definition*) rule*))
	;

preamble
	: ^(PREAMBLE ^(MODULE IDENT?) ^(DESCRIPTION STRING?) preambleElement*)
	;

preambleElement
	: ^(IMPORT IDENT)
	| ^(LOAD IDENT)
	| ^(CONST_DEFINITION modifiers term)
	| ^(TYPE_DEFINITION modifiers typeTerm)
	| annotation
	;

modifiers
	: MODIFIERS
	| ^(MODIFIERS IDENT*)
	;

annotation
	: ^(ANNOTATION STRING*)
	;

typeTerm
	: ^(TYPE typeElement+)
	| ^(TERM typeElement+)
	;

typeElement
	: typeTerm
	| BASIC_TYPE
	| NAMED_TYPE
	| supplement
	;

// The rules deriving an event may be nested in its definition.
definition
	: ^(EVENT modifiers schema (rule | annotation)*)
	| ^(ACTION modifiers schema)
	| ^(STATEFUL_OBJECT modifiers schema)
	| rule
	| annotation
	;

schema
	: ^(SCHEMA schemaTerm supplement)
	;

schemaTerm
	: TERM
	| ^(TERM schemaElement+)
	;

schemaElement
	: schemaTerm
	| BASIC_TYPE
	| NAMED_TYPE
	;

rule
	: ^(DETECT annotation* ^(HEAD labelTerm) ^(BODY body))
	| ^(DO annotation* ^(BODY conjunction) ^(HEAD ^(CONCURRENT (^(ACTION_EXECUTION labelTerm))+)))
	;

labelTerm
	: TERM
	| ^(TERM labelElement+)
	;

labelElement
	: labelTerm
	| term
	;

body
	: conjunction
	| ^(DISJUNCTION eventQuery+ SUPPLEMENT)
	;

conjunction
	: ^(CONJUNCTION bodyQuery+ supplement)
	;

bodyQuery
	: eventQuery
	| statefulObjectQuery
	| ^(NEGATION (eventQuery | statefulObjectQuery) supplement)
	;

eventQuery
	: ^(EVENT_QUERY ^(IDENTIFIER IDENT) ^(QUERY labelTerm) supplement)
	;

statefulObjectQuery
	: ^(STATEFUL_OBJECT_QUERY ^(IDENTIFIER IDENT) ^(QUERY labelTerm) supplement)
	;

supplement
	: SUPPLEMENT
	| ^(SUPPLEMENT supplementItem+)
	;

supplementItem
	: ^(CONDITION formula)
	| ^(LET unification+)
	| ^(AGGREGATION ^(GROUPING term*) ^(LET unification*))
	| ^(TUPLE_CONSTRAINTS formula*)
	| ^(RELATION_CONSTRAINTS formula*)
	;

unification
	: ^(UNIFICATION variable term)
	;

formula
	: CONJUNCTION
	| ^(CONJUNCTION formula+)
	| DISJUNCTION
	| ^(DISJUNCTION formula+)
	| ^(NEGATION formula)
	| ^(COMPARISON term term)
	| ^(TIME_RELATION term term)
	| ^(CONSTRAINT term)
	| ^(CONSTRAINT ^(UNIFICATION term term))
	;

variable
	: ^(VARIABLE IDENT)
	| ^(TYPED_VARIABLE BASIC_TYPE IDENT)
	;

term
	: variable
	| ^(IDENTIFIER IDENT)
	| NUMBER
	| STRING
	| BOOLEAN
	| CLOCK
	| PATH
	| ^(CONSTANT IDENT)
	| ^(DURATION (^(TIME_UNIT NUMBER))+)
	| ^(ARITHMETIC term+)
	| ^(AGGREGATION_FUNCTION term)
	| ^(INTERVAL_FUNCTION term)
	| ^(RELATIVE_TIMER term term)
	| ^(IDENTIFIER_SET term+)
	;
