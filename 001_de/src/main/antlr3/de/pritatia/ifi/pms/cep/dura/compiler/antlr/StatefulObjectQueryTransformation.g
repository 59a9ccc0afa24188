/*
 * Makes the core trees that stand for a stateful object:
 * - a stateful object query becomes the query for its created event and the query for its
 *   terminated event;
 * - a stateful object schema gives the rules that derive the created, terminated and updated
 *   events, and the succeeded and failed events of the create, terminate and update actions.
 *
 * For a stateful object s with payload attributes a1, ..., an the streams are
 *   s$create$initiated    payload{ values{ a1, ..., an }, id }
 *   s$terminate$initiated payload{ query{ id }, id }
 *   s$update$initiated    payload{ values{ a1, ..., an }, query{ id }, id }
 *   s$created, s$terminated   payload{ a1, ..., an, id }, .dura.provenance{ id }
 *   s$updated             payload{ a1, ..., an, id }, obsolete-payload{ a1, ..., an, id }, .dura.provenance{ id }
 * where .dura.provenance.id is the id of the action that caused the event.
 */
tree grammar StatefulObjectQueryTransformation;

options {
	tokenVocab = DuraCVocab;
	ASTLabelType = CommonTree;
	output = AST;
}

@header {
package de.pritatia.ifi.pms.cep.dura.compiler.antlr;

import java.util.ArrayList;
}

@members {
	private static final String PROVENANCE_ID = ".dura.provenance.id";

	private CommonTree node(int type, String text, CommonTree... children) {
		CommonTree result = (CommonTree) adaptor.create(type, text);
		for (CommonTree child : children)
			if (child != null)
				result.addChild(child);
		return result;
	}

	private CommonTree path(String... components) {
		StringBuilder sb = new StringBuilder(components[0]);
		for (int i = 1; i < components.length; i++)
			sb.append('.').append(components[i]);
		return node(PATH, sb.toString());
	}

	private CommonTree label(String label, CommonTree... children) {
		return node(TERM, label, children);
	}

	private CommonTree equal(CommonTree left, CommonTree right) {
		return node(COMPARISON, "=", left, right);
	}

	private CommonTree eventQuery(String identifier, String stream, CommonTree... children) {
		return node(EVENT_QUERY, "EVENT_QUERY", node(IDENTIFIER, "event", node(IDENT, identifier)),
				node(QUERY, "QUERY", label(stream, children)), node(SUPPLEMENT, "SUPPLEMENT"));
	}

	private CommonTree statefulObjectQuery(String identifier, String statefulObject) {
		return node(STATEFUL_OBJECT_QUERY, "STATEFUL_OBJECT_QUERY", node(IDENTIFIER, "state", node(IDENT, identifier)),
				node(QUERY, "QUERY", label(statefulObject)), node(SUPPLEMENT, "SUPPLEMENT"));
	}

	private CommonTree negation(CommonTree query, CommonTree condition) {
		return node(NEGATION, "NEGATION", query, node(SUPPLEMENT, "SUPPLEMENT", node(CONDITION, "CONDITION", condition)));
	}

	/** A conjunction of the queries; the condition, if any, is the where clause of its supplement. */
	private CommonTree conjunction(CommonTree condition, CommonTree... queries) {
		CommonTree result = node(CONJUNCTION, "CONJUNCTION", queries);
		result.addChild(node(SUPPLEMENT, "SUPPLEMENT", condition == null ? null : node(CONDITION, "CONDITION", condition)));
		return result;
	}

	private CommonTree detect(CommonTree head, CommonTree body) {
		return node(DETECT, "DETECT", node(HEAD, "HEAD", head), node(BODY, "BODY", body));
	}

	/** For every payload attribute a of the schema term, the head term a{ source.a }. */
	private CommonTree[] copies(CommonTree schemaTerm, String source) {
		ArrayList<CommonTree> result = new ArrayList<CommonTree>();
		for (int i = 0; i < schemaTerm.getChildCount(); i++) {
			String attribute = schemaTerm.getChild(i).getText();
			result.add(label(attribute, path(source, attribute)));
		}
		return result.toArray(new CommonTree[result.size()]);
	}

	private CommonTree[] duplicates(CommonTree tree) {
		CommonTree[] result = new CommonTree[tree.getChildCount()];
		for (int i = 0; i < result.length; i++)
			result[i] = (CommonTree) adaptor.dupTree(tree.getChild(i));
		return result;
	}

	private CommonTree[] append(CommonTree[] terms, CommonTree term) {
		CommonTree[] result = java.util.Arrays.copyOf(terms, terms.length + 1);
		result[terms.length] = term;
		return result;
	}

	private static String stream(CommonTree schemaTerm, String suffix) {
		return schemaTerm.getText() + suffix;
	}
}

// ---------------------------------------------------------------- stateful object queries

// state o: s{ ... } becomes event o-created: s$created{ payload{ ... } }
createdQuery
	: ^(STATEFUL_OBJECT_QUERY ^(IDENTIFIER id=IDENT) ^(QUERY t=.) s=.)
		-> {node(EVENT_QUERY, "EVENT_QUERY", node(IDENTIFIER, "event", node(IDENT, $id.text + "-created")),
				node(QUERY, "QUERY", label(stream($t, "\$created"), label("payload", duplicates($t)))),
				(CommonTree) adaptor.dupTree($s))}
	;

// state o: s{ ... } becomes event o-terminated: s$terminated{}
terminatedQuery
	: ^(STATEFUL_OBJECT_QUERY ^(IDENTIFIER id=IDENT) ^(QUERY t=.) .)
		-> {eventQuery($id.text + "-terminated", stream($t, "\$terminated"))}
	;

// ---------------------------------------------------------------- rules of a stateful object

// DETECT s$created{ payload{ a{ i.payload.values.a }, ..., id{ clock(tuple_id_seq) } }, .dura.provenance.id{ i.payload.id } }
// ON event i: s$create$initiated{}
createdRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$created"),
					label("payload", append(copies($t, "i.payload.values"), label("id", node(CLOCK, "tuple_id_seq")))),
					label(PROVENANCE_ID, path("i.payload.id"))),
				conjunction(null, eventQuery("i", stream($t, "\$create\$initiated"))))}
	;

// DETECT s$create$succeeded{ payload{ values{ a{ c.payload.a }, ... }, id{ c..dura.provenance.id } } }
// ON event c: s$created{}, event i: s$create$initiated{} WHERE c..dura.provenance.id = i.payload.id
createSucceededRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$create\$succeeded"),
					label("payload", label("values", copies($t, "c.payload")), label("id", path("c." + PROVENANCE_ID)))),
				conjunction(equal(path("c." + PROVENANCE_ID), path("i.payload.id")),
					eventQuery("c", stream($t, "\$created")), eventQuery("i", stream($t, "\$create\$initiated"))))}
	;

// DETECT s$terminated{ payload{ o }, .dura.provenance.id{ i.payload.id } }
// ON event i: s$terminate$initiated{}, state o: s{} WHERE o.id = i.payload.query.id
terminatedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$terminated"), label("payload", path("o")), label(PROVENANCE_ID, path("i.payload.id"))),
				conjunction(equal(path("o.id"), path("i.payload.query.id")),
					eventQuery("i", stream($t, "\$terminate\$initiated")), statefulObjectQuery("o", $t.getText())))}
	;

// DETECT s$terminate$succeeded{ payload{ query{ id{ t.payload.id } }, id{ i.payload.id } } }
// ON event t: s$terminated{}, event i: s$terminate$initiated{} WHERE t..dura.provenance.id = i.payload.id
terminateSucceededRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$terminate\$succeeded"),
					label("payload", label("query", label("id", path("t.payload.id"))), label("id", path("i.payload.id")))),
				conjunction(equal(path("t." + PROVENANCE_ID), path("i.payload.id")),
					eventQuery("t", stream($t, "\$terminated")), eventQuery("i", stream($t, "\$terminate\$initiated"))))}
	;

// DETECT s$terminate$failed{ payload{ query{ id{ i.payload.query.id } }, id{ i.payload.id } } }
// ON event i: s$terminate$initiated{}, not{ event t: s$terminated{} WHERE t..dura.provenance.id = i.payload.id }
terminateFailedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$terminate\$failed"),
					label("payload", label("query", label("id", path("i.payload.query.id"))), label("id", path("i.payload.id")))),
				conjunction(null, eventQuery("i", stream($t, "\$terminate\$initiated")),
					negation(eventQuery("t", stream($t, "\$terminated")), equal(path("t." + PROVENANCE_ID), path("i.payload.id")))))}
	;

// DETECT s$terminated{ payload{ o }, .dura.provenance.id{ i.payload.id } }
// ON event i: s$update$initiated{}, state o: s{} WHERE o.id = i.payload.query.id
updateTerminatedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$terminated"), label("payload", path("o")), label(PROVENANCE_ID, path("i.payload.id"))),
				conjunction(equal(path("o.id"), path("i.payload.query.id")),
					eventQuery("i", stream($t, "\$update\$initiated")), statefulObjectQuery("o", $t.getText())))}
	;

// DETECT s$created{ payload{ a{ i.payload.values.a }, ..., id{ i.payload.query.id } }, .dura.provenance.id{ i.payload.id } }
// ON event i: s$update$initiated{}, state o: s{} WHERE o.id = i.payload.query.id
updateCreatedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$created"),
					label("payload", append(copies($t, "i.payload.values"), label("id", path("i.payload.query.id")))),
					label(PROVENANCE_ID, path("i.payload.id"))),
				conjunction(equal(path("o.id"), path("i.payload.query.id")),
					eventQuery("i", stream($t, "\$update\$initiated")), statefulObjectQuery("o", $t.getText())))}
	;

// DETECT s$updated{ payload{ c.payload }, obsolete-payload{ t.payload }, .dura.provenance.id{ c..dura.provenance.id } }
// ON event c: s$created{}, event t: s$terminated{}
// WHERE and{ c..dura.provenance.id = t..dura.provenance.id, c.payload.id = t.payload.id }
updatedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$updated"), label("payload", path("c.payload")),
					label("obsolete-payload", path("t.payload")), label(PROVENANCE_ID, path("c." + PROVENANCE_ID))),
				conjunction(node(CONJUNCTION, "CONJUNCTION",
						equal(path("c." + PROVENANCE_ID), path("t." + PROVENANCE_ID)),
						equal(path("c.payload.id"), path("t.payload.id"))),
					eventQuery("c", stream($t, "\$created")), eventQuery("t", stream($t, "\$terminated"))))}
	;

// DETECT s$update$succeeded{ payload{ values{ a{ u.payload.a }, ... }, query{ id{ u.payload.id } }, id{ u..dura.provenance.id } } }
// ON event u: s$updated{}
updateSucceededRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$update\$succeeded"),
					label("payload", label("values", copies($t, "u.payload")), label("query", label("id", path("u.payload.id"))),
						label("id", path("u." + PROVENANCE_ID)))),
				conjunction(null, eventQuery("u", stream($t, "\$updated"))))}
	;

// DETECT s$update$failed{ payload{ values{ i.payload.values }, query{ id{ i.payload.query.id } }, id{ i.payload.id } } }
// ON event i: s$update$initiated{}, not{ event u: s$updated{} WHERE u..dura.provenance.id = i.payload.id }
updateFailedRule
	: ^(SCHEMA t=. .)
		-> {detect(label(stream($t, "\$update\$failed"),
					label("payload", label("values", path("i.payload.values")), label("query", label("id", path("i.payload.query.id"))),
						label("id", path("i.payload.id")))),
				conjunction(null, eventQuery("i", stream($t, "\$update\$initiated")),
					negation(eventQuery("u", stream($t, "\$updated")), equal(path("u." + PROVENANCE_ID), path("i.payload.id")))))}
	;
