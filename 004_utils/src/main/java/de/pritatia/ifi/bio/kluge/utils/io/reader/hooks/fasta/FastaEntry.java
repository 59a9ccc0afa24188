package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta;

import de.pritatia.ifi.bio.kluge.utils.io.utils.Entry;

/**
 * POJO to store information of one entry of a fasta file.
 *
 */
public class FastaEntry extends Entry {

  /**
   * Holds the header text without the leading '>' or line breaks, as collected by
   * FastaHookProcessor.
   */
  protected final String HEADER;
  protected final String SEQ;

  /**
   * Default constructor.
   *
   * @param header HEADER of the sequence/entry.
   * @param SEQ    SEQ of the sequence
   */
  public FastaEntry(String header, String SEQ) {
    this.HEADER = header;
    this.SEQ = SEQ;
  }

  public String getHeader() {
    return HEADER;
  }

  public String getSequence() {
    return SEQ;
  }
}
