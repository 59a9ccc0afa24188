/*
 * Runs SimpleFastaWriter's main and compares the file it writes to /tmp/fastaWriteTest.fa with the
 * expected text.
 */
package de.pritatia.ifi.bio.kluge.utils.io.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class SimpleFastaWriterTest {

	@Test
	public void mainWritesTwoEntries() throws Exception {
		SimpleFastaWriter.main(new String[0]);
		// The expected text mixes LF and CRLF breaks and has no break at the end.
		assertEquals(">test1\nAAAAAAAAAA\r\nAAAAAGGGGG\nGGGGGGGGGG\n>test2\r\nAAAAA\nAAAAA\nAAAAA\r\nGGGGG\nGGGGG\nGGGGG",
				Files.readString(Path.of("/tmp/fastaWriteTest.fa")));
	}
}
