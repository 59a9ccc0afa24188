/*
 * Tests the Dura-to-TSA compiler on the bundled climate example and on an invalid program. Results
 * are judged by the set of output stream names that the queries derive. The test-compiler variant
 * must narrow the program to one output and rename it, and a disjunction over a state query must
 * fail validation with the file named in the message.
 */
package de.pritatia.ifi.pms.cep.dura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAstValidationException;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Query;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Dura_TSA_CompilerTest {

	@TempDir
	Path dir;

	/** Copies the example that DuraCompiler.main compiles into the source directory. */
	private void writeExample() throws IOException {
		// The example is read from the class path; if it is absent, getResourceAsStream returns
		// null and Files.copy fails with a NullPointerException.
		try (InputStream example = getClass().getClassLoader().getResourceAsStream(
				"de/pritatia/ifi/pms/cep/dura/compiler/dura/Dura.example")) {
			Files.copy(example, dir.resolve("climate.dura"));
		}
	}

	/**
	 * Collected as a set, so several queries for one stream count once.
	 */
	private static Set<String> outputs(TSA_Program program) {
		Set<String> outputs = new HashSet<>();
		for (TSA_Query query : program.queries)
			outputs.add(query.output_full_name);
		return outputs;
	}

	@Test
	void compilesTheDesugaredExample() throws IOException {
		writeExample();
		// Module path parts come first, then the directory that holds the .dura files.
		TSA_Program program = new Dura_TSA_Compiler().compile(new String[] { "sample", "Climate", dir.toString() });

		Set<String> outputs = outputs(program);
		assertTrue(outputs.contains("sample.Climate.hot-room"));
		assertTrue(outputs.contains("sample.Climate.average"));
		// the succeeds condition of fan and the specification of ventilate derive implicit events
		assertTrue(outputs.contains("sample.Climate.fan$succeeded"));
		assertTrue(outputs.contains("sample.Climate.light$initiated"));
		// the reactive rule executes ventilate
		assertTrue(outputs.contains("sample.Climate.ventilate$initiated"));
		// a second compilation in the same session gives the same program
		assertEquals(program.queries.size(),
				new Dura_TSA_Compiler().compile(new String[] { "sample", "Climate", dir.toString() }).queries.size());
	}

	@Test
	void testCompilerKeepsTheQueriesOfTheTestedOutput() throws IOException {
		writeExample();
		// -test picks the one output whose queries are kept, and -name sets the simple name of the
		// resulting program.
		TSA_Program program = new Dura_TSA_Test_Compiler(new Dura_TSA_Compiler()).compile(new String[] { "sample",
				"Climate", "-test=sample.Climate.hot-room", "-name=HotRoom", dir.toString() });

		assertEquals(Set.of("sample.Climate.hot-room"), outputs(program));
		assertEquals("HotRoom", program.simple_name);
	}

	@Test
	void rejectsAProgramWithoutCoreForm() throws IOException {
		// a disjunction may only combine event queries
		Files.writeString(dir.resolve("invalid.dura"), "MODULE sample.Climate\n"
				+ "input EVENT temperature{ sensor{ string } } END\n"
				+ "static input OBJECT sensor-place{ sensor{ string } } END\n"
				+ "output EVENT seen{ sensor{ string } }\n"
				+ "  DETECT seen{ sensor{ var S } }\n"
				+ "  ON or{ event t: temperature{ sensor{ var S } }, state p: sensor-place{ sensor{ var S } } }\n"
				+ "  END\n"
				+ "END\n");
		// The program parses, but validation refuses it, so the specific validation exception is
		// expected rather than a parse error.
		DuraAstValidationException e = assertThrows(DuraAstValidationException.class,
				() -> new Dura_TSA_Compiler().compile(new String[] { "sample", "Climate", dir.toString() }));
		assertFalse(e.getMessage().isEmpty());
		// The message must name the offending file, which here is the only file in the directory.
		assertTrue(e.getMessage().contains("invalid.dura"), e.getMessage());
	}
}
