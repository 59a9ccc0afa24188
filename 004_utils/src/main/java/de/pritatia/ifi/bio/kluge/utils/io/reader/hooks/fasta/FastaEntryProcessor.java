package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta;

import de.pritatia.ifi.bio.kluge.utils.io.utils.EntryProcessor;

import java.io.File;
import java.io.IOException;

/**
 * Abstract processor for fasta files but having one entry assigned to an fasta class.
 * <p>
 * If there are any performance issues this class should not be used (see {@link
 * FastaHookProcessor}).
 *
 */
public abstract class FastaEntryProcessor extends FastaHookProcessor implements EntryProcessor<FastaEntry> {

  protected final StringBuilder SEQ = new StringBuilder();

  public FastaEntryProcessor(File f, int bufferSize) throws IOException {
    super(f, bufferSize);
  }

  public String getSequence() {
    return SEQ.toString();
  }

  /**
   * Clears the sequence buffer once each header line ends, so each entry starts with an empty
   * sequence.
   */
  @Override
  public void startReadingSeq() {
    super.startReadingSeq();
    SEQ.setLength(0);
  }

  @Override
  public void endReadingSeq() {
    super.endReadingSeq();
    // Takes both header and sequence as strings before processEntry runs, so the next entry's
    // reset cannot change what was passed.
    FastaEntry e = new FastaEntry(HEADER.toString(), SEQ.toString());
    processEntry(e);
  }

  @Override
  public void processCharOfSeq(int[] data, int start, int end) {
    // The end index is inclusive, so start 2 and end 4 append three characters.
    while (start <= end) {
      SEQ.append((char) data[start++]);
    }
  }

}
