/*
 * Tests the hook-based FASTA and BED readers on plain, gzip and zip files, with buffers small
 * enough that headers and lines span several flushes. One helper writes the content and compresses
 * it by file suffix; two more collect the entries each processor passes to processEntry into a
 * list, in file order.
 */
package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed.BedEntry;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed.BedHookProcessor;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta.FastaEntry;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta.FastaEntryProcessor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class HookedReadersTest {

	/**
	 * The two entries differ in line breaks, LF for the first and CRLF for the second. ENTRIES
	 * expects each entry's sequence lines joined without breaks and the whole header text after >.
	 */
	static final String FASTA = ">seq1 first\nACGTAC\nGT\n>seq2\r\nGGTT\r\nCC\r\n";
	static final List<String> ENTRIES = List.of("seq1 first=ACGTACGT", "seq2=GGTTCC");

	@TempDir
	Path dir;

	private File write(final String name, final String content) throws IOException {
		// In US-ASCII one character is one byte, so buffer sizes in the tests count characters.
		final File f = this.dir.resolve(name).toFile();
		final byte[] bytes = content.getBytes(StandardCharsets.US_ASCII);
		try (OutputStream out = Files.newOutputStream(f.toPath())) {
			// The suffix decides the compression, matching how the readers detect .gz and .zip.
			if (name.endsWith(".gz")) {
				try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
					gz.write(bytes);
				}
			} else if (name.endsWith(".zip")) {
				try (ZipOutputStream zip = new ZipOutputStream(out)) {
					// The zip holds one entry, named after the file without .zip, for example
					// in.fa.
					zip.putNextEntry(new ZipEntry(name.replace(".zip", "")));
					zip.write(bytes);
				}
			} else {
				out.write(bytes);
			}
		}
		return f;
	}

	private static List<String> fasta(final File f, final int bufferSize) throws IOException {
		final List<String> entries = new ArrayList<>();
		new FastaEntryProcessor(f, bufferSize) {
			@Override
			public void processEntry(final FastaEntry e) {
				entries.add(e.getHeader() + "=" + e.getSequence());
			}
		}.run();
		return entries;
	}

	private static List<BedEntry> bed(final File f) throws IOException {
		final List<BedEntry> entries = new ArrayList<>();
		// A 16-byte buffer is shorter than most BED lines here, so those lines are read across
		// flushes.
		new BedHookProcessor(f, 16) {
			@Override
			public void processEntry(final BedEntry e) {
				entries.add(e);
			}
		}.run();
		return entries;
	}

	@Test
	public void readsFastaEntries() throws IOException {
		assertEquals(ENTRIES, fasta(write("in.fa", FASTA), 64));
	}

	@Test
	public void readsBedEntries() throws IOException {
		// The first line has eight columns and a CRLF; the two beyond the sixth go to
		// getAdditionalFields. The second line has three columns, so its name is null.
		final List<BedEntry> e = bed(write("in.bed", "chr1\t10\t20\tgeneA\t0\t+\tx1\tx2\r\nchr2\t5\t8\n"));
		assertEquals(2, e.size());
		assertEquals("chr1 10 20 geneA 0 +", e.get(0).getChr() + " " + e.get(0).getStart() + " " + e.get(0).getEnd()
				+ " " + e.get(0).getName() + " " + e.get(0).getScore() + " " + e.get(0).getStrand());
		assertArrayEquals(new String[] { "x1", "x2" }, e.get(0).getAdditionalFields());
		assertEquals("chr2 5 8 null", e.get(1).getChr() + " " + e.get(1).getStart() + " " + e.get(1).getEnd() + " " + e.get(1).getName());
	}

	/**
	 * With a 3-byte buffer, the header "seq1 first" alone needs four flushes.
	 */
	@Test
	public void hookStatesCarryOverFullBuffers() throws IOException {
		// headers and sequence lines longer than the buffer are flushed by the full-buffer hook
		assertEquals(ENTRIES, fasta(write("in.fa", FASTA), 3));
		// bytes before the first header belong to no entry
		assertEquals(List.of("s=GG"), fasta(write("lead.fa", "ACGT\n>s\nGG\n"), 8));
	}

	@Test
	public void readsCompressedInput() throws IOException {
		// Both .gz and .zip input must give the same entries as the plain file.
		assertEquals(ENTRIES, fasta(write("in.fa.gz", FASTA), 64));
		assertEquals(ENTRIES, fasta(write("in.fa.zip", FASTA), 64));
		assertEquals(2, bed(write("in.bed.gz", "chr1\t1\t2\nchr2\t3\t4\n")).size());
	}

	@Test
	public void skipsBedHeaderLines() throws IOException {
		// The # line and the track line are both skipped, which leaves a single entry.
		final List<BedEntry> e = bed(write("head.bed", "#chrom\tstart\tend\ntrack name=x\nchr1\t1\t2\n"));
		assertEquals(1, e.size());
		assertEquals("chr1", e.get(0).getChr());
	}

	@Test
	public void malformedBedPositionThrows() throws IOException {
		final File f = write("bad.bed", "chr1\tten\t20\n");
		// "ten" as a start position fails to parse, and the NumberFormatException reaches the
		// caller of run.
		assertThrows(NumberFormatException.class, () -> bed(f));
	}
}
