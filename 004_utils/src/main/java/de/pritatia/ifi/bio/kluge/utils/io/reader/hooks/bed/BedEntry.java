package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed;

import de.pritatia.ifi.bio.kluge.utils.io.utils.Entry;

/**
 * An POJO Object to represent a line in a bed formatted file.
 */
public class BedEntry extends Entry {

  protected final String CHR;
  protected final int START;
  protected final int END;

  protected String name;
  protected String score;
  protected String strand;
  protected String[] additionalFields;

  /**
   * Default constructor.
   *
   * @param chr   CHR value.
   * @param start START value.
   * @param end   END value.
   */
  public BedEntry(String chr, int start, int end) {
    this.CHR = chr;
    this.START = start;
    this.END = end;
  }

  /**
   * Method to set all the additional values.
   *
   * @param data       The data from the bed file for the current line.
   * @param startIndex The start index for the additional data.
   */
  public void setAdditionalFields(String[] data, int startIndex) {
    // Counts columns from startIndex onward; for a full BED line with startIndex 3, that gives 3
    // for name, score and strand plus one for each column after them.
    int numAdditional = data.length - startIndex;
    if (numAdditional > 3) additionalFields = new String[numAdditional - 3];

    int i = 0;
    // Walks data from index 0 rather than from startIndex, so the switch cases pick columns by
    // absolute position: 0 to 2 are skipped, 3 is name, 4 is score, 5 is strand.
    for (String s : data) {
      switch (i) {
        case 0:
        case 1:
        case 2:
          break;
        case 3:
          name = s;
          break;
        case 4:
          score = s;
          break;
        case 5:
          strand = s;
          break;
        default:
          // Column 6 lands in slot 0; the array holds one slot per column after the strand.
          additionalFields[i - 6] = s;
          break;
      }
      ++i;
    }
  }

  public String getName() {
    return name;
  }

  public String getScore() {
    return score;
  }

  public String getStrand() {
    return strand;
  }

  public String getChr() {
    return CHR;
  }

  public int getStart() {
    return START;
  }

  public int getEnd() {
    return END;
  }

  public String[] getAdditionalFields() {
    // Returns a copy, so callers cannot change the stored fields. Lines with no more than three
    // optional columns never allocate the array.
    return additionalFields == null ? new String[0] : additionalFields.clone();
  }
}
