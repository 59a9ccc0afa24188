/*
 * Builds a TSA program, "example.hello-world", in code and compiles it to DTSA with the default
 * compiler. It checks the query counts and that a name with a space is rejected. The program is
 * then saved to and loaded from an XML file through EventMill and compiled to an SQL program
 * specification for H2. The specification's serialization must round-trip. Finally an in-memory H2
 * stream buffer store adds, instantiates, inspects and removes the program, and is closed in a
 * `finally` block.
 */
package de.pritatia.ifi.pms.cep.tsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.DEFAULTS;
import de.pritatia.ifi.pms.cep.event_mill.configuration.SQL_DatabaseDriver;
import de.pritatia.ifi.pms.cep.event_mill.configuration.StandardConnectionConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Buffer_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Query_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_StreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.sql.compiler.DTSA_SQL_CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.compiler.DTSA_SQL_WriterImplFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.optimization.dtsa.DTSA_RecoveryEnhacer;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_RenameOperator;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_OptimizerFactory;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.h2.event_mill.H2Driver;

/**
 * A TSA program built in code goes through the configured TSA to DTSA compiler, is saved and
 * loaded by EventMill, is translated into the SQL program specification and is added to an
 * in-memory H2 stream buffer store, which instantiates it and reads it back.
 */
class TSA_DTSA_SQL_CompilationTest {

	/** An event stream with id, reception time and one string attribute. */
	static TemporalStreamSchema eventSchema(String attribute, ConditionFormula... tupleConstraints) throws Exception {
		// The begin and end timestamps are named by prefixing them with "reception-time", and the
		// constraints below refer to them by those names.
		String begin = TSA_SyntaxPatterns.prefixAttribute("reception-time", "begin");
		String end = TSA_SyntaxPatterns.prefixAttribute("reception-time", "end");
		ClockFunction system = new ClockFunction("system", BasicTypeID.TIMESTAMP);
		// Besides the caller's tuple constraints, the schema binds `id` and `end` to the stream
		// and gives `begin`, `end` and `id` defaults from the `system` and `tuple_id_seq` clocks.
		return new EventStreamSchema(
				new FixedArrayNavigableMap<String, Type>(
						new String[] { "id", attribute, begin, end },
						new Type[] { BasicTypeID.IDENTIFIER.type, BasicTypeID.STRING.type, BasicTypeID.TIMESTAMP.type, BasicTypeID.TIMESTAMP.type }),
				new FixedArray<ConditionFormula>(false, tupleConstraints),
				new FixedArray<ConditionFormula>(false, new ConditionFormula[] {
						new StreamBoundConstraint(IdentifierAttribute.create("id"), true),
						new StreamBoundConstraint(TimestampAttribute.create(end)),
						new DefaultDefinition(TimestampAttribute.create(begin), system),
						new DefaultDefinition(TimestampAttribute.create(end), system),
						new DefaultDefinition(IdentifierAttribute.create("id"), new ClockFunction("tuple_id_seq", BasicTypeID.IDENTIFIER)) }));
	}

	/** example.hello-world: every seen person is greeted. */
	static TSA_Program helloWorld() throws Exception {
		// Both schemas share one layout and differ only in the string attribute's name, which is
		// why the query renames "name" to "person".
		TemporalStreamSchema seen = eventSchema("name");
		TemporalStreamSchema greeted = eventSchema("person");
		// see-person lives in input and working buffers, and greet-person in working and output
		// buffers; these four buffers are what the SQL spec counts later.
		TSA_TemporalStream seePerson = new TSA_TemporalStream("example.see-person", "", seen,
				new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.INPUT, DTSA_BufferType.WORKING), "test");
		TSA_TemporalStream greetPerson = new TSA_TemporalStream("example.greet-person", "", greeted,
				new FixedArrayNavigableSet<DTSA_BufferType>(false, DTSA_BufferType.WORKING, DTSA_BufferType.OUTPUT), "test");
		// The query reads see-person's working buffer, renames its attribute and writes to
		// greet-person's output buffer.
		TSA_Query greet = new TSA_Query("example.", "example.greet-person", greeted, DTSA_BufferType.OUTPUT,
				new TSA_CompositeExpression(
						new TSA_RenameOperator("test", new FixedArrayNavigableMap<String, String>(new String[] { "name" }, new String[] { "person" })),
						new TSA_TemporalStreamExpression("example.see-person", DTSA_BufferType.WORKING, seen, "test")),
				"greet", "test");
		// The same "test" string is given to the streams, the operator, the query and the program,
		// and later to `instanciate` and `getProgram`.
		return new TSA_Program("example", "hello-world", "", new FixedArray<TSA_TemporalStream>(false, seePerson, greetPerson),
				new TSA_Query[] { greet }, new FixedArray<String>(false, "test"));
	}

	@Test
	void compilesSavesLoadsAndTranslates(@TempDir Path dir) throws Exception {
		DTSA_Program dtsa = DEFAULTS.defaultDTSACompiler.make().compile(helloWorld());

		// the differencer adds the input and working queries; the recovery enhancer is the SQL store's
		assertEquals(1, dtsa.queries.get(DTSA_QueryType.INPUT).size());
		assertEquals(1, dtsa.queries.get(DTSA_QueryType.WORKING).size());
		assertEquals(1, dtsa.queries.get(DTSA_QueryType.OUTPUT).size());
		assertTrue(!dtsa.streamBuffers.get(DTSA_BufferType.WORKING).get("example.greet-person")
				.schema.hasAttribute(DTSA_RecoveryEnhacer.tsa_recovery_round));

		// A constructor with the same parts but the name "hello world", which has a space, must
		// throw, while "hello-world" was accepted.
		assertThrows(TSA_Exception.class, () -> new DTSA_Program("example", "hello world", "", dtsa.streamBuffers, dtsa.queries, dtsa.origin));

		// JUnit deletes the temporary directory after the test, so the saved XML does not outlive
		// it.
		String file = new File(dir.toFile(), "hello-world.xml").getPath();
		EventMill eventMill = new EventMill();
		eventMill.save(dtsa, file);
		DTSA_Program loaded = eventMill.load(file);
		// Programs are compared by their text form after the save and load round trip.
		assertEquals(dtsa.toString(), loaded.toString());

		SQL_DatabaseDriver driver = new H2Driver();
		// The SQL compiler runs only the default DTSA optimizer and writes SQL for the H2 driver.
		DTSA_SQL_CompilerFactory sqlCompiler = new DTSA_SQL_CompilerFactory(new DTSA_OptimizerFactory[] { DEFAULTS.defaultDTSAOptimizer() }, new DTSA_SQL_WriterImplFactory(driver));
		SQL_Program_Spec spec = sqlCompiler.make().compile(loaded);
		// 4 buffers: see-person input and working, and greet-person working and output. 3 queries:
		// the input, working and output ones counted above.
		assertEquals(4, spec.bufferSpecs().size());
		assertEquals(3, spec.query_specs.size());
		for (SQL_Query_Spec query : spec.query_specs)
			assertTrue(query.SQL_PreparedQuery.contains("INSERT INTO"), query.SQL_PreparedQuery);
		// Serializing, deserializing and serializing again must give the same text, so the format
		// loses nothing.
		assertEquals(SQL_Program_Spec.serialize(spec), SQL_Program_Spec.serialize(SQL_Program_Spec.deserialize(SQL_Program_Spec.serialize(spec))));
		FixedArray<SQL_Buffer_Spec> buffers = new FixedArray<SQL_Buffer_Spec>(spec.bufferSpecs());
		assertEquals(buffers.toString(), SQL_Buffer_Spec.deserialize(SQL_Buffer_Spec.serialize(buffers)).toString());
		assertEquals(spec.query_specs.toString(), SQL_Query_Spec.deserialize(SQL_Query_Spec.serialize(spec.query_specs)).toString());

		// `DB_CLOSE_DELAY=-1` keeps H2's in-memory database alive while connections are opened and
		// closed, for as long as the JVM runs.
		SQL_StreamBufferStore store = new SQL_StreamBufferStore(sqlCompiler, driver,
				new StandardConnectionConfiguration("mem:tsa_dtsa_sql;DB_CLOSE_DELAY=-1", null, null, null, true, true, "sa", "",
						new FixedArrayNavigableMap<String, String>()),
				"event_mill_meta", null, null);
		// The store is initialized before any program is added to it.
		store.initialize();
		try {
			store.add(loaded);
			// The last five arguments name the meta, input, working, output and log schemas of
			// this instance.
			store.instanciate("example", "hello-world", "test", "s_meta", "s_input", "s_working", "s_output", "s_log");
			SQL_ExecutableProgram program = store.getProgram("example", "hello-world", "test");
			// Both streams have a working buffer, hence 2.
			assertEquals(2, program.StreamBuffers().get(DTSA_BufferType.WORKING).size());
			assertEquals(1, program.Queries().get(DTSA_QueryType.OUTPUT).size());
			store.removeProgramInst("example", "hello-world", "test");
			// After removing its only instance, the store lists no programs at all.
			assertTrue(store.availablePrograms().isEmpty());
		} finally {
			store.close();
		}
	}
}
