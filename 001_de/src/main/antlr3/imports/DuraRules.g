/*
 * Rules shared by the parsers of Dura and DuraC: stream schemas, rules, queries, formulas and
 * terms. The token types come from the vocabulary of the importing grammar, and the package
 * from its header, which has to import DuraParseException.
 */
parser grammar DuraRules;

options {
	output = AST;
	ASTLabelType = CommonTree;
}

@members {
	/** Function names, by the node a call becomes. */
	static final java.util.Set<String> AGGREGATION_FUNCTIONS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"count", "min", "max", "avg", "sum"));
	static final java.util.Set<String> MATH_FUNCTIONS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"greatest", "least"));
	static final java.util.Set<String> INTERVAL_FUNCTIONS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"begin", "end"));
	static final java.util.Set<String> CONSTRAINT_NAMES = new java.util.HashSet<String>(java.util.Arrays.asList(
			"bound", "default", "references", "key"));
	static final java.util.Set<String> BASIC_TYPES = new java.util.HashSet<String>(java.util.Arrays.asList(
			"timestamp", "duration", "boolean", "int", "long", "float", "double", "string", "identifier", "reference"));

	/** A syntax error ends the parse with the file and line of the offending token. */
	@Override
	public void reportError(RecognitionException e) {
		throw new DuraParseException(getErrorMessage(e, getTokenNames()), getSourceName(), e.line);
	}
}

// ---------------------------------------------------------------- names

qualifiedName
	: IDENT (DOT IDENT)*
	;

modifiers
	: IDENT* -> ^(MODIFIERS IDENT*)
	;

typeName
	: IDENT -> {BASIC_TYPES.contains($IDENT.text)}? BASIC_TYPE[$IDENT] -> NAMED_TYPE[$IDENT]
	;

// ---------------------------------------------------------------- stream schemas

schemaTerm
	: IDENT LBRACE (schemaElement (COMMA schemaElement)*)? RBRACE -> ^(TERM[$IDENT] schemaElement*)
	;

schemaElement
	: (IDENT LBRACE) => schemaTerm
	| typeName
	;

streamConstraints
	: tupleConstraints? relationConstraints?
	;

tupleConstraints
	: K_TUPLE K_CONSTRAINTS formulas -> ^(TUPLE_CONSTRAINTS formulas)
	;

relationConstraints
	: K_RELATION K_CONSTRAINTS formulas -> ^(RELATION_CONSTRAINTS formulas)
	;

formulas
	: formula (COMMA! formula)*
	;

// ---------------------------------------------------------------- rules

rule
	: K_DETECT headTerm K_ON body K_END
		-> ^(DETECT[$K_DETECT] ^(HEAD headTerm) ^(BODY body))
	| K_ON body K_DO actionTerm (COMMA actionTerm)* K_END
		-> ^(DO[$K_DO] ^(BODY body) ^(HEAD ^(CONCURRENT ^(ACTION_EXECUTION actionTerm)+)))
	;

headTerm
	: labelTerm
	;

actionTerm
	: labelTerm
	;

labelTerm
	: IDENT LBRACE (labelElement (COMMA labelElement)*)? RBRACE -> ^(TERM[$IDENT] labelElement*)
	;

labelElement
	: (IDENT LBRACE) => labelTerm
	| term
	;

// ---------------------------------------------------------------- query bodies

body
	: K_AND LBRACE bodyQuery (COMMA bodyQuery)* RBRACE conjunctionSupplement
		-> ^(CONJUNCTION[$K_AND] bodyQuery+ conjunctionSupplement)
	| K_OR LBRACE eventQuery (COMMA eventQuery)* RBRACE
		-> ^(DISJUNCTION[$K_OR] eventQuery+ SUPPLEMENT)
	| bodyQuery conjunctionSupplement
		-> ^(CONJUNCTION bodyQuery conjunctionSupplement)
	;

bodyQuery
	: eventQuery
	| statefulObjectQuery
	| K_NOT LBRACE negatedQuery negationCondition RBRACE
		-> ^(NEGATION[$K_NOT] negatedQuery ^(SUPPLEMENT negationCondition?))
	;

negatedQuery
	: eventQuery
	| statefulObjectQuery
	;

negationCondition
	: K_WHERE formula -> ^(CONDITION[$K_WHERE] formula)
	|
	;

// The where clause of a conjunction always comes first in its supplement.
conjunctionSupplement
	: ((K_WHERE) => K_WHERE formula)? supplementItem*
		-> {$formula.tree == null && $supplementItem.tree != null}? ^(SUPPLEMENT ^(CONDITION ^(CONJUNCTION["and"])) supplementItem*)
		-> ^(SUPPLEMENT ^(CONDITION formula)? supplementItem*)
	;

querySupplement
	: supplementItem* -> ^(SUPPLEMENT supplementItem*)
	;

supplementItem
	: K_WHERE formula -> ^(CONDITION[$K_WHERE] formula)
	| K_LET unification (COMMA unification)* -> ^(LET[$K_LET] unification+)
	| K_GROUP K_BY term (COMMA term)* K_AGGREGATE unification (COMMA unification)*
		-> ^(AGGREGATION[$K_GROUP] ^(GROUPING term+) ^(LET unification+))
	;

unification
	: variable EQ term -> ^(UNIFICATION[$EQ] variable term)
	;

eventQuery
	: K_EVENT_ID IDENT COLON labelTerm
		-> ^(EVENT_QUERY[$K_EVENT_ID] ^(IDENTIFIER[$K_EVENT_ID] IDENT) ^(QUERY labelTerm) SUPPLEMENT)
	| LPAREN K_EVENT_ID IDENT COLON labelTerm querySupplement RPAREN
		-> ^(EVENT_QUERY[$K_EVENT_ID] ^(IDENTIFIER[$K_EVENT_ID] IDENT) ^(QUERY labelTerm) querySupplement)
	;

statefulObjectQuery
	: K_STATE_ID IDENT COLON labelTerm
		-> ^(STATEFUL_OBJECT_QUERY[$K_STATE_ID] ^(IDENTIFIER[$K_STATE_ID] IDENT) ^(QUERY labelTerm) SUPPLEMENT)
	;

// ---------------------------------------------------------------- formulas

formula
	: K_AND LBRACE formula (COMMA formula)* RBRACE -> ^(CONJUNCTION[$K_AND] formula+)
	| K_OR LBRACE formula (COMMA formula)* RBRACE -> ^(DISJUNCTION[$K_OR] formula+)
	| K_NOT LBRACE formula RBRACE -> ^(NEGATION[$K_NOT] formula)
	// true is the empty conjunction and false the empty disjunction
	| K_TRUE -> CONJUNCTION[$K_TRUE]
	| K_FALSE -> DISJUNCTION[$K_FALSE]
	| {input.LA(2) == LPAREN && CONSTRAINT_NAMES.contains(input.LT(1).getText())}?=> constraint
	| atomicFormula
	;

constraint
	: IDENT LPAREN path RPAREN -> ^(CONSTRAINT[$IDENT] path)
	| IDENT LPAREN path EQ term RPAREN -> ^(CONSTRAINT[$IDENT] ^(UNIFICATION[$EQ] path term))
	;

atomicFormula
	: l=term
		( comparator r=term -> ^(comparator $l $r)
		| IDENT r=term -> ^(TIME_RELATION[$IDENT] $l $r)
		)
	;

comparator
	: (o=EQ | o=NEQ | o=LT | o=LE | o=GT | o=GE) -> COMPARISON[$o]
	;

// ---------------------------------------------------------------- terms

term
	: additiveTerm
	;

additiveTerm
	: (multiplicativeTerm -> multiplicativeTerm)
		( (o=PLUS | o=MINUS) r=multiplicativeTerm -> ^(ARITHMETIC[$o] $additiveTerm $r) )*
	;

multiplicativeTerm
	: (powerTerm -> powerTerm)
		( (o=STAR | o=SLASH) r=powerTerm -> ^(ARITHMETIC[$o] $multiplicativeTerm $r) )*
	;

powerTerm
	: (primaryTerm -> primaryTerm)
		( o=CARET r=primaryTerm -> ^(ARITHMETIC[$o] $powerTerm $r) )?
	;

primaryTerm
	: variable
	| identifier
	| literal
	| K_CONST IDENT -> ^(CONSTANT[$K_CONST] IDENT)
	| K_CLOCK LPAREN IDENT RPAREN -> CLOCK[$IDENT]
	| LBRACE term (COMMA term)* RBRACE -> ^(IDENTIFIER_SET[$LBRACE] term+)
	| (IDENT LPAREN) => functionCall
	| path
	| MINUS primaryTerm -> ^(ARITHMETIC[$MINUS] primaryTerm)
	| LPAREN! term RPAREN!
	;

variable
	: K_VAR IDENT COLON typeName -> ^(TYPED_VARIABLE[$K_VAR] typeName IDENT)
	| K_VAR IDENT -> ^(VARIABLE[$K_VAR] IDENT)
	;

identifier
	: (k=K_EVENT_ID | k=K_STATE_ID | k=K_ACTION_ID) IDENT -> ^(IDENTIFIER[$k] IDENT)
	;

literal
	: (NUMBER IDENT) => duration
	| NUMBER
	| STRING
	| K_TRUE -> BOOLEAN[$K_TRUE]
	| K_FALSE -> BOOLEAN[$K_FALSE]
	;

duration
	: durationPart+ -> ^(DURATION durationPart+)
	;

durationPart
	: NUMBER IDENT -> ^(TIME_UNIT[$IDENT] NUMBER)
	;

functionCall
	: f=IDENT LPAREN term (COMMA term)* RPAREN
		-> {AGGREGATION_FUNCTIONS.contains($f.text)}? ^(AGGREGATION_FUNCTION[$f] term+)
		-> {MATH_FUNCTIONS.contains($f.text)}? ^(ARITHMETIC[$f] term+)
		-> {INTERVAL_FUNCTIONS.contains($f.text)}? ^(INTERVAL_FUNCTION[$f] term+)
		-> ^(RELATIVE_TIMER[$f] term+)
	;

path
	: IDENT (DOT IDENT)* -> PATH[$start, $text]
	;
