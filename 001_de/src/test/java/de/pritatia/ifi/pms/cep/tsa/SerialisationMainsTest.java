/*
 * Runs each serialisation check main as a child Java process with assertions enabled and standard
 * input closed at once. The test reads the child's whole output, then requires exit status 0, an
 * expected fragment and an exact number of printed exceptions. A second test checks how a program
 * package string is split into its words.
 */
package de.pritatia.ifi.pms.cep.tsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The serialisation check mains, each run as its own program with an empty standard input.
 */
class SerialisationMainsTest {

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"de.pritatia.ifi.pms.cep.event_mill.sql.TimeSpec | <time name=\"reception\"> | 0",
			"de.pritatia.ifi.pms.cep.tsa.time.functions.TimeFunction | <parallelCompositeTimeFunction> | 0",
			"de.pritatia.ifi.pms.cep.tsa.conditions.CompositeTerm | <avg> | 0",
			// the last name of each group is invalid and its exception is printed
			"de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer | [ab1.b2c., cd] | 2" })
	void mainWritesAndReadsBack(String mainClass, String expectedOutput, int expectedExceptions) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// -ea turns on assertions in the child, so an assert that fails in a main ends it with a
		// non-zero status.
		Process process = new ProcessBuilder(java, "-ea", "-cp", System.getProperty("java.class.path"), mainClass)
				.redirectErrorStream(true).start();
		// Closing standard input at once means a main that reads it sees end of input instead of
		// waiting.
		process.getOutputStream().close();
		// The output is read to the end before waitFor, so a child that fills the pipe cannot
		// block and leave waitFor hanging.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		assertEquals(0, process.waitFor(), output);
		assertTrue(output.contains(expectedOutput), output);
		// With limit -1, split keeps empty trailing parts, so the number of parts minus one equals
		// the number of "Exception:" occurrences. For example, "a Exception: b Exception:" splits
		// into three parts and gives 2.
		assertEquals(expectedExceptions, output.split("Exception:", -1).length - 1, output);
	}

	@Test
	void progPackageIsDottedWords() {
		// Each word keeps its trailing dot.
		assertArrayEquals(new String[] { "ab.", "bc." }, StreamBuffer.decode_prog_package("ab.bc."));
		// A colon is rejected both at the start and after a word that is already valid.
		assertThrows(IllegalArgumentException.class, () -> StreamBuffer.decode_prog_package(":ab."));
		assertThrows(IllegalArgumentException.class, () -> StreamBuffer.decode_prog_package("x.:y."));
	}
}
