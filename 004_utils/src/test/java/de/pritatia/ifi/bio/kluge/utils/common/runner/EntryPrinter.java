/*
 * Small runner whose Params require -in and whose validation checks that the file exists.
 * executeMain feeds the file through a BED or FASTA hook processor with a 1024-byte buffer and
 * prints each entry as tab-separated fields.
 */
package de.pritatia.ifi.bio.kluge.utils.common.runner;

import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed.BedEntry;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed.BedHookProcessor;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta.FastaEntry;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta.FastaEntryProcessor;

import com.beust.jcommander.Parameter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Runner printing the entries of a BED file (name containing ".bed") or a FASTA file, plain or
 * compressed, one entry a line.
 */
public class EntryPrinter extends DefaultRunner<EntryPrinter.Params, EntryPrinter.Info> {

	public static class Params extends DefaultParameter {
		/**
		 * With required = true, JCommander rejects a run without -in unless a help switch is
		 * given.
		 */
		@Parameter(names = "-in", description = "BED or FASTA file (.gz and .zip are read as well)", required = true)
		public String in;
	}

	public static class Info extends DefaultInfo {
		@Override
		public String getSoftwareName() {
			return "EntryPrinter";
		}

		@Override
		public String getVersion() {
			return "1.0";
		}

		@Override
		public String getDescription() {
			return "Prints the entries of a BED or FASTA file.";
		}
	}

	public static void main(final String[] args) {
		// Hands the arguments to the inherited run.
		run(args);
	}

	@Override
	public Params getParameterInstance() {
		return new Params();
	}

	@Override
	public Info getInfoInstance() {
		return new Info();
	}

	@Override
	public boolean validateParams(final Params param) {
		// The label -in appears in the failure message the tests expect for a missing file.
		return ensureExisting(param.in, true, "-in");
	}

	@Override
	public void executeMain(final Params param) {
		final File f = new File(param.in);
		try {
			// Any name containing .bed, such as in.bed.gz, selects the BED reader; everything else
			// is read as FASTA.
			if (f.getName().contains(".bed")) {
				new BedHookProcessor(f, 1024) {
					@Override
					public void processEntry(final BedEntry e) {
						// A line with only three columns prints null in the fourth field.
						System.out.println(e.getChr() + "\t" + e.getStart() + "\t" + e.getEnd() + "\t" + e.getName());
					}
				}.run();
			} else {
				new FastaEntryProcessor(f, 1024) {
					@Override
					public void processEntry(final FastaEntry e) {
						System.out.println(e.getHeader() + "\t" + e.getSequence());
					}
				}.run();
			}
		} catch (final IOException e) {
			// executeMain declares no checked exception, so IOException is rethrown unchecked.
			throw new UncheckedIOException(e);
		}
	}
}
