/*
 * Tests DefaultRunner through EntryPrinter, which runs in a child JVM. Each test checks the exit
 * code and the combined output for a normal run, a CRLF line across the buffer, help, version, an
 * unknown option, a missing file and a malformed BED line.
 */
package de.pritatia.ifi.bio.kluge.utils.common.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DefaultRunnerTest {

	@TempDir
	Path dir;

	/** Runs EntryPrinter in its own JVM, since the runner ends the process; returns exit code and output. */
	private String[] entryPrinter(final String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it finds the test classes and
		// libraries.
		final List<String> cmd = new ArrayList<>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), EntryPrinter.class.getName()));
		cmd.addAll(List.of(args));
		// Standard error is merged into standard output, so ERROR lines appear in order among the
		// printed entries.
		final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe. Carriage
		// returns are dropped so expectations hold under either line separator.
		final String out = new String(p.getInputStream().readAllBytes()).replace("\r", "");
		return new String[] { String.valueOf(p.waitFor()), out };
	}

	private String bed(final String content) throws Exception {
		// Every call writes the same in.bed and overwrites the one before.
		return Files.writeString(this.dir.resolve("in.bed"), content).toString();
	}

	@Test
	public void runsTheRunnerOnItsParameters() throws Exception {
		final String[] r = entryPrinter("-quiet", "-in", bed("chr1\t10\t20\tgeneA\nchr2\t5\t8\tgeneB\n"));
		assertEquals("0", r[0], r[1]);
		// Even with -quiet the closing INFO count is expected.
		assertEquals("chr1\t10\t20\tgeneA\nchr2\t5\t8\tgeneB\nINFO: Processed 2 bed entries.\n", r[1]);
	}

	/**
	 * The fields chr1, 1 and 2 with their three tabs take 9 bytes, and 1014 N make 1023, so the CR
	 * is byte 1024. The last line has no break and only three columns, so its name prints as null.
	 */
	@Test
	public void readsCrLfAcrossTheBufferAndALastLineWithoutBreak() throws Exception {
		// the first line's CR fills the 1024-byte buffer; its LF comes in the next flush
		final String[] r = entryPrinter("-quiet", "-in", bed("chr1\t1\t2\t" + "N".repeat(1014) + "\r\nchr2\t3\t4"));
		assertEquals("0", r[0], r[1]);
		assertTrue(r[1].endsWith("N\nchr2\t3\t4\tnull\nINFO: Processed 2 bed entries.\n"), r[1]);
	}

	@Test
	public void helpAndWrongOption() throws Exception {
		String[] r = entryPrinter("--help");
		assertEquals("0", r[0], r[1]);
		assertTrue(r[1].contains("Usage") && r[1].contains("-in"), r[1]);

		r = entryPrinter("-in", bed("chr1\t1\t2\n"), "-bogus");
		// An unknown option must end with code 1 and print an error naming it together with the
		// usage.
		assertEquals("1", r[0], r[1]);
		assertTrue(r[1].contains("ERROR: ") && r[1].contains("-bogus") && r[1].contains("Usage"), r[1]);

		r = entryPrinter("-version");
		assertEquals("0", r[0], r[1]);
		// -version prints the name and version from Info as a single INFO line.
		assertEquals("INFO: EntryPrinter - 1.0\n", r[1]);
	}

	@Test
	public void failsOnMissingInputAndMalformedBedLine() throws Exception {
		String[] r = entryPrinter("-in", this.dir.resolve("none.bed").toString());
		assertEquals("1", r[0], r[1]);
		// A missing -in file fails validation and ends with code 1.
		assertTrue(r[1].contains("does not exist (see -in)") && r[1].contains("parameter validation failed"), r[1]);

		r = entryPrinter("-quiet", "-in", bed("chr1\t10\t20\nchr2 5 8\n"));
		assertEquals("1", r[0], r[1]);
		// The first line is printed before the space-separated second line stops the run with code
		// 1.
		assertTrue(r[1].contains("chr1\t10\t20\tnull\n") && r[1].contains("ERROR: Line 2 not in BED format"), r[1]);
	}
}
