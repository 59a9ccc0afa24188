/*
 * Lexer of the core language DuraC. The token types are fixed by the vocabulary
 * DuraCVocab.tokens, because the compiler reads the trees by numeric token type.
 */
lexer grammar DuraCLexer;

options {
	tokenVocab = DuraCVocab;
}

@header {
package de.pritatia.ifi.pms.cep.dura.compiler.antlr;
}

K_MODULE : 'MODULE';
K_DESCRIPTION : 'DESCRIPTION';
K_IMPORT : 'IMPORT';
K_LOAD : 'LOAD';
K_CONST_DEF : 'CONST';
K_TYPE : 'TYPE';
K_IS : 'IS';
K_END : 'END';
K_EVENT : 'EVENT';
K_ACTION : 'ACTION';
K_OBJECT : 'OBJECT';
K_DETECT : 'DETECT';
K_ON : 'ON';
K_DO : 'DO';
K_WHERE : 'WHERE';
K_LET : 'LET';
K_GROUP : 'GROUP';
K_BY : 'BY';
K_AGGREGATE : 'AGGREGATE';
K_TUPLE : 'TUPLE';
K_RELATION : 'RELATION';
K_CONSTRAINTS : 'CONSTRAINTS';
K_SELECT : 'SELECT';
K_FOR : 'FOR';
K_WITH : 'WITH';
K_SUCCEEDS : 'SUCCEEDS';
K_FAILS : 'FAILS';

K_AND : 'and';
K_OR : 'or';
K_NOT : 'not';
K_EXISTS : 'exists';
K_TRUE : 'true';
K_FALSE : 'false';
K_VAR : 'var';
K_CONST : 'const';
K_CLOCK : 'clock';
K_EVENT_ID : 'event';
K_STATE_ID : 'state';
K_ACTION_ID : 'action';

LBRACE : '{';
RBRACE : '}';
LPAREN : '(';
RPAREN : ')';
COMMA : ',';
COLON : ':';
DOT : '.';
EQ : '=';
NEQ : '!=';
LE : '<=';
LT : '<';
GE : '>=';
GT : '>';
PLUS : '+';
MINUS : '-';
STAR : '*';
SLASH : '/';
CARET : '^';

// Numbers may end in f, d or l for float, double or long.
NUMBER : DIGIT+ ('.' DIGIT+)? ('f' | 'd' | 'l')?;

// Strings keep their quotes; the compiler strips them.
STRING : '"' (~('"' | '\\') | '\\' .)* '"';

// Names may contain hyphens and the dollar sign of implicit streams, e.g. reception-time or o$created.
IDENT : (LETTER | '_') (LETTER | DIGIT | '_' | '-' | '$')*;

fragment LETTER : 'a'..'z' | 'A'..'Z';
fragment DIGIT : '0'..'9';

WS : (' ' | '\t' | '\r' | '\n' | '\f')+ { skip(); };
COMMENT : '/*' (options { greedy = false; } : .)* '*/' { skip(); };
LINE_COMMENT : '//' ~('\n' | '\r')* { skip(); };
