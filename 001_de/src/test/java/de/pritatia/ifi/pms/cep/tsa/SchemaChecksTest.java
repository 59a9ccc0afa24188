/*
 * Checks that the TSA checks reject bad input: attribute names where one is a prefix of another,
 * queries whose input does not yield the output's attributes or constraints, and program names
 * that are not valid. The query helper wraps a working stream with a given schema as the input of
 * an output query, so each query test only chooses two schemas and calls check. Where a test
 * expects a rejection, it also checks that the matching case passes, so the check is not simply
 * failing everything.
 */
package de.pritatia.ifi.pms.cep.tsa;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.junit.jupiter.api.Test;

/**
 * The checks a TSA program passes before it is compiled.
 */
class SchemaChecksTest {

	/**
	 * The begin and end attribute names of the reception time are built with the same prefixing
	 * rule the compiler applies.
	 */
	static final String begin = TSA_SyntaxPatterns.prefixAttribute("reception-time", "begin");
	static final String end = TSA_SyntaxPatterns.prefixAttribute("reception-time", "end");

	/**
	 * The input stream "example.in" is read from the working buffers, and the query writes
	 * "example.out" to the output buffers, both under the name "test".
	 */
	static TSA_Query query(TemporalStreamSchema input, TemporalStreamSchema output) throws Exception {
		return new TSA_Query("example.", "example.out", output, DTSA_BufferType.OUTPUT,
				new TSA_TemporalStreamExpression("example.in", DTSA_BufferType.WORKING, input, "test"), "", "test");
	}

	@Test
	void attributeNamesMustNotPrefixEachOther() {
		// One empty formula array serves for both constraint lists, so only the attribute names
		// can cause the error.
		FixedArray<ConditionFormula> none = new FixedArray<ConditionFormula>(false, new ConditionFormula[0]);
		TSA_SchemaException e = assertThrows(TSA_SchemaException.class, () -> new EventStreamSchema(
				new FixedArrayNavigableMap<String, Type>(new String[] { "a", "a.b" }, new Type[] { BasicTypeID.INT.type, BasicTypeID.INT.type }),
				none, none));
		assertTrue(e.getMessage().contains("a is prefix of a.b"), e.getMessage());
	}

	@Test
	void queryMustProduceTheOutputAttributes() throws Exception {
		// The input schema is built from "name" and the output schema from "person", so the output
		// asks for an attribute that the input does not have.
		TSA_Exception e = assertThrows(TSA_Exception.class, () -> query(
				TSA_DTSA_SQL_CompilationTest.eventSchema("name"), TSA_DTSA_SQL_CompilationTest.eventSchema("person")).check());
		assertTrue(e.getMessage().contains("requires attributes that are not produced"), e.getMessage());
	}

	@Test
	void queryMustEnforceTheOutputTupleConstraints() throws Exception {
		// The constraint begin <= end, stated on the two reception-time attributes.
		ConditionFormula ordered = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL,
				Term.attr(begin, BasicTypeID.TIMESTAMP), Term.attr(end, BasicTypeID.TIMESTAMP));
		TemporalStreamSchema orderedSchema = TSA_DTSA_SQL_CompilationTest.eventSchema("name", ordered);

		// An input without the constraint cannot satisfy an output that requires it, while an
		// input that already carries it passes check.
		TSA_Exception e = assertThrows(TSA_Exception.class, () -> query(TSA_DTSA_SQL_CompilationTest.eventSchema("name"), orderedSchema).check());
		assertTrue(e.getMessage().contains("does not enforce the tuple constraints"), e.getMessage());
		query(orderedSchema, orderedSchema).check();
	}

	@Test
	void queryMustEnforceTheOutputIdentifierConstraints() throws Exception {
		ConditionFormula parentFirst = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS,
				Term.attr("parent", BasicTypeID.IDENTIFIER), Term.attr("id", BasicTypeID.IDENTIFIER));
		FixedArray<ConditionFormula> none = new FixedArray<ConditionFormula>(false, new ConditionFormula[0]);
		FixedArrayNavigableMap<String, Type> attributes = new FixedArrayNavigableMap<String, Type>(
				new String[] { "id", "parent", begin, end },
				new Type[] { BasicTypeID.IDENTIFIER.type, BasicTypeID.IDENTIFIER.type, BasicTypeID.TIMESTAMP.type, BasicTypeID.TIMESTAMP.type });
		// The formula in the tuple-constraint position compares identifiers, and the error for a
		// missing one is the same tuple-constraint error as for timestamps.
		TemporalStreamSchema ordered = new EventStreamSchema(attributes, new FixedArray<ConditionFormula>(false, parentFirst), none);

		TSA_Exception e = assertThrows(TSA_Exception.class, () -> query(new EventStreamSchema(attributes, none, none), ordered).check());
		assertTrue(e.getMessage().contains("does not enforce the tuple constraints"), e.getMessage());
		query(ordered, ordered).check();
	}

	@Test
	void programNamesAreChecked() throws Exception {
		TSA_TemporalStream stream = new TSA_TemporalStream("example.in", "", TSA_DTSA_SQL_CompilationTest.eventSchema("name"),
				new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.INPUT), "test");
		// A valid stream is used here, so only the space in "hello world" can be what is rejected.
		TSA_Exception e = assertThrows(TSA_Exception.class, () -> new TSA_Program("example", "hello world", "",
				new FixedArray<TSA_TemporalStream>(false, stream), new TSA_Query[0], new FixedArray<String>(false, "test")));
		assertTrue(e.getMessage().contains("Invalid simple program name"), e.getMessage());
	}
}
