/*
 * Parses Dura source with the ANTLR grammar, runs the desugarer on the tree in place, and checks
 * the rewritten tree, mostly as toStringTree text matched with contains or regular expressions.
 * Generated names begin with an underscore and are not fixed, so the patterns match _\w+ and use
 * backreferences where two places must share one name. The tests cover constants, exists,
 * aggregates in heads, anonymous complex subqueries, action specifications, reactive rules and
 * succeeds/fails blocks. All share the SCHEMAS declarations.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;

import java.util.HashSet;
import java.util.Set;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;
import org.junit.jupiter.api.Test;

class DesugarerTest {

	/**
	 * Desugar changes the parsed tree itself, which is why the same tree is returned.
	 */
	private static CommonTree desugar(String program) throws Exception {
		CommonTree tree = (CommonTree) new DuraParser(new CommonTokenStream(new DuraLexer(new ANTLRStringStream(program))))
				.program().getTree();
		Desugarer.desugar(tree);
		return tree;
	}

	/**
	 * Adds the token type of every node, depth-first, to the given set and returns that same set.
	 */
	private static Set<Integer> types(Tree tree, Set<Integer> types) {
		types.add(tree.getType());
		for (int i = 0; i < tree.getChildCount(); i++)
			types(tree.getChild(i), types);
		return types;
	}

	/**
	 * Constant limit is 30; the events and the static object here are what the tested rules query.
	 */
	private static final String SCHEMAS = "CONST limit IS 30 END\n"
			+ "input EVENT temperature{ sensor{ string }, value{ double } } END\n"
			+ "input EVENT report{ sensor{ string } } END\n"
			+ "static input OBJECT sensor-place{ sensor{ string }, room{ int } } END\n";

	@Test
	void rewritesSugarIntoCoreForms() throws Exception {
		String core = desugar(SCHEMAS
				// constants and existential quantification
				+ "output EVENT hot{ sensor{ string } }\n"
				+ "  DETECT hot{ sensor{ var S } }\n"
				+ "  ON and{ event t: temperature{ sensor{ var S }, value{ var V } }, exists{ state: sensor-place{ sensor{ var S } } } }\n"
				+ "  WHERE var V > const limit\n"
				+ "  END\n"
				+ "END\n"
				// aggregation in the head
				+ "output EVENT average{ sensor{ string }, mean{ double } }\n"
				+ "  DETECT average{ sensor{ var S }, mean{ avg(var V) } } GROUP BY event r, var S\n"
				+ "  ON and{ event r: report{ sensor{ var S } }, event t: temperature{ sensor{ var S }, value{ var V } } }\n"
				+ "  END\n"
				+ "END\n"
				// a complex subquery of an anonymous event
				+ "output EVENT both{ sensor{ string } }\n"
				+ "  DETECT both{ sensor{ var S } }\n"
				+ "  ON event c: (and{ event: report{ sensor{ var S } }, event: hot{ sensor{ var S } } })\n"
				+ "  END\n"
				+ "END\n").toStringTree();

		// the constant is replaced by its term
		assertTrue(core.contains("(WHERE (> (var V) 30))"), core);
		// the quantified query joins the conjunction, grouped by the outer bindings
		assertFalse(core.contains("exists"), core);
		// The quantified state gets a generated name, and its query is followed by an aggregation
		// whose grouping drops it.
		assertTrue(core.matches(".*\\(state _\\w+\\) \\(QUERY \\(sensor-place .*\\(AGGREGATION \\(GROUPING .*"), core);
		// the aggregate in the head becomes a variable bound in the grouping
		assertTrue(core.contains("(HEAD (average (mean (VARIABLE _"), core);
		// Grouping keeps event r and var S as written; the aggregate is bound to a generated
		// variable typed double, as the head attribute mean is declared.
		assertTrue(core.matches(".*\\(GROUPING \\(event r\\) \\(var S\\)\\) \\(\\w+ \\(TYPED_VARIABLE double _\\w+\\) \\(avg \\(var V\\)\\)\\).*"), core);
		// the subquery becomes an event of its own, whose rule names the anonymous queries
		assertTrue(core.matches(".*\\(QUERY \\((_\\w+) \\(\\1_0 \\(var S\\)\\)\\)\\).*\\(EVENT MODIFIERS \\(SCHEMA \\(_\\w+ \\(_\\w+ string\\)\\).*"), core);
		assertTrue(core.matches(".*\\(event _\\w+\\) \\(QUERY \\(report.*"), core);
	}

	@Test
	void translatesReactiveRulesAndActionSpecifications() throws Exception {
		CommonTree tree = desugar(SCHEMAS
				+ "output ACTION fan{ room{ int } } SUCCEEDS ON event: report{} END\n"
				+ "output ACTION light{ room{ int } } END\n"
				+ "output ACTION ventilate{ room{ int } }\n"
				+ "  FOR action v: ventilate{ room{ var R } }\n"
				+ "  DO action f: fan{ room{ var R } }, action l: light{ room{ var R } }\n"
				+ "  WITH end(action f) - begin(action l) <= 0 sec\n"
				+ "END\n"
				+ "ON state p: sensor-place{ room{ var R } }\n"
				+ "DO ventilate{ room{ var R } }\n"
				+ "END\n");
		// Token types are checked as well as text, because the text alone would not reliably show
		// that no node of a removed kind remains.
		Set<Integer> types = types(tree, new HashSet<Integer>());
		String core = tree.toStringTree();

		// no action specification, execution constraint, or succeeds and fails block remains
		assertFalse(types.contains(DuraParser.FOR) || types.contains(DuraParser.EXECUTION_CONSTRAINTS)
				|| types.contains(DuraParser.SUCCEEDS_ON) || types.contains(DuraParser.FAILS_ON), core);
		// light waits for the success of fan
		assertTrue(core.matches(".*\\(DO .*\\(ACTION_EXECUTION \\(light \\(_composition \\(child-index 1\\).*"), core);
		assertTrue(core.matches(".*\\(QUERY \\(fan\\$succeeded .*"), core);
		// the reactive rule executes ventilate on an event derived from its former body
		assertTrue(core.matches(".*\\(DO \\(BODY \\(CONJUNCTION \\(EVENT_QUERY \\(event (_\\w+)\\) \\(QUERY \\((_\\w+) .*"
				+ "\\(ACTION_EXECUTION \\(ventilate .*"), core);
	}

	@Test
	void filtersByTheExistsConditionBeforeGrouping() throws Exception {
		String core = desugar(SCHEMAS
				+ "output EVENT reported{ sensor{ string } }\n"
				+ "  DETECT reported{ sensor{ var S } }\n"
				+ "  ON and{ event t: temperature{ sensor{ var S } }, exists{ event r: report{ sensor{ var S } } WHERE event r before event t } }\n"
				+ "  END\n"
				+ "END\n").toStringTree();

		// the condition names the quantified event, which the grouping drops
		assertTrue(core.contains("(CONDITION (before (event r) (event t))) (AGGREGATION (GROUPING"), core);
	}

	@Test
	void translatesAFailsOnBlockWithoutSucceedsOn() throws Exception {
		String core = desugar(SCHEMAS + "output ACTION fan{ room{ int } } FAILS ON event: report{} END\n").toStringTree();

		// A failed event schema for fan is generated even though fan has no SUCCEEDS ON block.
		assertTrue(core.contains("(SCHEMA (fan$failed (payload"), core);
	}

	@Test
	void bindsARepeatedAggregateInTheHeadToOneNamedVariable() throws Exception {
		String core = desugar(SCHEMAS
				+ "output EVENT average{ sensor{ string }, mean{ double }, other{ double } }\n"
				+ "  DETECT average{ sensor{ var S }, mean{ avg(var V) }, other{ avg(var V) } } GROUP BY event r, var S\n"
				+ "  ON and{ event r: report{ sensor{ var S } }, event t: temperature{ sensor{ var S }, value{ var V } } }\n"
				+ "  END\n"
				+ "END\n").toStringTree();

		// The backreference forces both head attributes to refer to one and the same generated
		// variable, so avg(var V) is bound only once.
		assertTrue(core.matches(".*\\(mean \\(VARIABLE (_\\w+)\\)\\) \\(other \\(VARIABLE \\1\\)\\).*"), core);
	}
}
