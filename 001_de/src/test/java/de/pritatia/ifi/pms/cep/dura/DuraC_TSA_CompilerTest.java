/*
 * Tests the Dura compiler that produces TSA programs by writing Dura source into a temporary
 * directory and compiling module sample.Hello from it. Most tests inspect the result either as the
 * set of operator classes in the queries for one output stream, or as the text of those queries'
 * expressions. Each test appends its rules to a shared three-line header. The last test checks
 * that parse and compilation errors report the file and line of the faulty source.
 */
package de.pritatia.ifi.pms.cep.dura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraParseException;
import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Query;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_CrossproductOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_GroupingAndAggregationOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SetDifferenceOperator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuraC_TSA_CompilerTest {

	private static final String HEADER = "MODULE sample.Hello\n"
			+ "input EVENT temperature{ sensor{ string }, value{ double } } END\n"
			+ "output EVENT alarm{ sensor{ string } } END\n";

	@TempDir
	Path dir;

	/**
	 * Every call writes the same file name, and the whole directory is passed to the compiler, so
	 * other .dura files placed there beforehand are compiled along with it.
	 */
	private TSA_Program compile(String program) throws IOException {
		Path file = dir.resolve("program.dura");
		Files.writeString(file, program);
		return new DuraC_TSA_Compiler().compile(new String[] { "sample", "Hello", dir.toString() });
	}

	/**
	 * Only composite expressions carry an operator; any other expression is a leaf and adds
	 * nothing, and the walk goes depth-first through all subexpressions.
	 */
	private static void collectOperators(TSA_Expression expression, Set<Class<?>> operators) {
		if (expression instanceof TSA_CompositeExpression) {
			TSA_CompositeExpression composite = (TSA_CompositeExpression) expression;
			operators.add(composite.operator.getClass());
			for (TSA_Expression subExpression : composite.subExpressions)
				collectOperators(subExpression, operators);
		}
	}

	/**
	 * Several queries may derive the same stream, so the operators of all of them are merged; a
	 * stream that no query derives gives an empty set.
	 */
	private static Set<Class<?>> operatorsDeriving(TSA_Program program, String stream) {
		Set<Class<?>> operators = new HashSet<>();
		for (TSA_Query query : program.queries)
			if (query.output_full_name.equals(stream))
				collectOperators(query.expression, operators);
		return operators;
	}

	@Test
	void compilesEventsNegationConditionsAggregationAndStatefulObjects() throws IOException {
		TSA_Program program = compile(HEADER
				+ "input EVENT report{ sensor{ string } } END\n"
				+ "output EVENT average{ sensor{ string }, mean{ double } } END\n"
				+ "OBJECT sensor-place{ sensor{ string }, room{ int } } END\n"
				+ "DETECT alarm{ sensor{ var S } }\n"
				+ "ON and{ event t: temperature{ sensor{ var S }, value{ var V } }, state p: sensor-place{ sensor{ var S } },\n"
				+ "        not{ event r: report{ sensor{ var S } } WHERE event r before event t } }\n"
				+ "WHERE var V > 50\n"
				+ "END\n"
				+ "DETECT average{ sensor{ var S }, mean{ var M } }\n"
				+ "ON and{ event r: report{ sensor{ var S } }, event t: temperature{ sensor{ var S }, value{ var V } } }\n"
				+ "WHERE {event t, event r} within 10 min\n"
				+ "GROUP BY event r AGGREGATE var M = avg(var V)\n"
				+ "END\n");

		// The conjunction of event, state and negation is expected to produce a cross product
		// filtered by a selection.
		Set<Class<?>> alarm = operatorsDeriving(program, "sample.Hello.alarm");
		assertTrue(alarm.contains(TSA_CrossproductOperator.class));
		assertTrue(alarm.contains(TSA_SelectionOperator.class));
		// the negated report and the terminated objects are subtracted
		assertTrue(alarm.contains(TSA_SetDifferenceOperator.class));
		assertTrue(operatorsDeriving(program, "sample.Hello.average").contains(TSA_GroupingAndAggregationOperator.class));
		// the stateful object has its implicit event streams and rules
		assertFalse(operatorsDeriving(program, "sample.Hello.sensor-place$created").isEmpty());
		assertTrue(program.temporalStreams.has("sample.Hello.sensor-place$update$failed"));
	}

	@Test
	void intervalRelationsTakeTheFirstArgumentAsSubject() throws IOException {
		TSA_Program program = compile(HEADER
				+ "DETECT alarm{ sensor{ var S } }\n"
				+ "ON and{ event p: temperature{ sensor{ var S } }, event q: temperature{ sensor{ var S } } }\n"
				+ "WHERE and{ event p overlaps event q, event p valid-at begin(event q), event p valid-during event q }\n"
				+ "END\n");
		// The string forms of all alarm queries are joined, so each check passes if any of those
		// queries contains the comparison.
		String alarm = "";
		for (TSA_Query query : program.queries)
			if (query.output_full_name.equals("sample.Hello.alarm"))
				alarm += query.expression;
		// overlaps: p starts before q and ends within it
		assertTrue(alarm.contains("attr p.reception-time.begin : TIMESTAMP < attr q.reception-time.begin : TIMESTAMP"), alarm);
		assertTrue(alarm.contains("attr p.reception-time.end : TIMESTAMP < attr q.reception-time.end : TIMESTAMP"), alarm);
		// valid-at: the time point lies within p; valid-during: p and q meet
		assertTrue(alarm.contains("attr p.reception-time.begin : TIMESTAMP <= attr q.reception-time.begin : TIMESTAMP"), alarm);
		assertTrue(alarm.contains("attr q.reception-time.begin : TIMESTAMP <= attr p.reception-time.end : TIMESTAMP"), alarm);
		// The absent comparison would require p to end by the time q begins, which the relations
		// here must not produce.
		assertFalse(alarm.contains("attr p.reception-time.end : TIMESTAMP <= attr q.reception-time.begin : TIMESTAMP"), alarm);
	}

	@Test
	void apartMeasuresTheGapBetweenTheIntervals() throws IOException {
		TSA_Program program = compile(HEADER
				+ "DETECT alarm{ sensor{ var S } }\n"
				+ "ON and{ event p: temperature{ sensor{ var S } }, event q: temperature{ sensor{ var S } } }\n"
				+ "WHERE {event p, event q} apart 10 min\n"
				+ "END\n");
		String alarm = "";
		for (TSA_Query query : program.queries)
			if (query.output_full_name.equals("sample.Hello.alarm"))
				alarm += query.expression;
		// Both differences are present, one for q after p and one for p after q, so the gap is
		// measured in either order of the two events.
		assertTrue(alarm.contains("minus(attr q.reception-time.begin : TIMESTAMP, attr p.reception-time.end : TIMESTAMP)"), alarm);
		assertTrue(alarm.contains("minus(attr p.reception-time.begin : TIMESTAMP, attr q.reception-time.end : TIMESTAMP)"), alarm);
	}

	@Test
	void initiatesAStatefulObjectOnceForAProgramOfTwoFiles() throws IOException {
		// A second file of the same module is in the directory when program.dura is compiled.
		Files.writeString(dir.resolve("more.dura"), "MODULE sample.Hello\ninput EVENT report{ sensor{ string } } END\n");
		TSA_Program program = compile(HEADER + "static input OBJECT sensor-place{ sensor{ string } } END\n");
		int initiations = 0;
		for (TSA_Query query : program.queries)
			if (query.output_full_name.equals("sample.Hello.sensor-place$created"))
				initiations++;
		// The object is declared once, so exactly one created query is expected even though two
		// files make up the module.
		assertEquals(1, initiations);
	}

	@Test
	void reportsErrorsWithTheirPosition() {
		DuraParseException parseError = assertThrows(DuraParseException.class, () -> compile(HEADER
				+ "DETECT alarm{ sensor{ var S } }\n"
				+ "ON event t temperature{ sensor{ var S } }\n"
				+ "END\n"));
		assertTrue(parseError.getMessage().contains("program.dura:5"), parseError.getMessage());

		DuraCompilationException unknown = assertThrows(DuraCompilationException.class, () -> compile(HEADER
				+ "DETECT alarm{ sensor{ var X } }\n"
				+ "ON event t: temperature{ sensor{ var S } }\n"
				+ "END\n"));
		// Only the first line of the message is compared, so any detail on the following lines may
		// change freely.
		assertEquals("unknown variable: X", unknown.getMessage().split("\n")[0]);

		DuraCompilationException ambiguous = assertThrows(DuraCompilationException.class, () -> compile(HEADER
				+ "DETECT alarm{ sensor{ var S } }\n"
				+ "ON event t: temperature{ sensor{ var S } }\n"
				+ "LET var S = \"x\"\n"
				+ "END\n"));
		assertTrue(ambiguous.getMessage().contains("program.dura:6"), ambiguous.getMessage());
	}
}
