/*
 * Writes FASTA records to a file, each a '>' header followed by its sequence broken every nPerLine
 * characters. Breaks are taken in turn from the given array, and the cycle index carries on across
 * records rather than restarting.
 */
package de.pritatia.ifi.bio.kluge.utils.io.writer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Simple class to convert char arrays to a fasta file.
 *
 */
public class SimpleFastaWriter {

  public static final String HEAD = ">";
  private final BufferedWriter OUT;
  private int curLineBreak = 0;
  private boolean first = true;

  public static void main(String[] args) throws IOException {
    SimpleFastaWriter w = new SimpleFastaWriter(new File("/tmp/fastaWriteTest.fa"));
    w.addSeq("test1", "AAAAAAAAAAAAAAAGGGGGGGGGGGGGGG".toCharArray(), 10, new String[]{"\n", "\r\n", "\n"});
    w.addSeq("test2", "AAAAAAAAAAAAAAAGGGGGGGGGGGGGGG".toCharArray(), 5, new String[]{"\n", "\r\n", "\n"});
    w.close();
  }

  public SimpleFastaWriter(File f) throws IOException {
    this.OUT = new BufferedWriter(new FileWriter(f));
  }

  public void addSeq(String header, char[] seq, int nPerLine, String[] breaks) throws IOException {
    if (!first) addLineBreak(breaks);
    OUT.append(HEAD);
    OUT.append(header);
    for (int i = 0; i < seq.length; ++i) {
      // With nPerLine 10 and 30 characters, breaks fall before indexes 0, 10 and 20, so the first
      // one ends the header line; a nPerLine of zero throws ArithmeticException.
      if (i % nPerLine == 0) addLineBreak(breaks);
      OUT.append(seq[i]);
    }
  }


  public void close() {
    try {
      OUT.close();
    } catch (Exception e) {
    }
  }

  private void addLineBreak(String[] breaks) throws IOException {
    first = false;
    OUT.append(breaks[curLineBreak]);
    curLineBreak = (curLineBreak + 1) % breaks.length;
  }

}
