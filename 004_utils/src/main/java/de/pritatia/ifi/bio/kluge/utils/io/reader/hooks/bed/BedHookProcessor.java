package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed;

import static de.pritatia.ifi.bio.kluge.utils.io.utils.IOUtils.LOGGER;

import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.LineHookProcessor;
import de.pritatia.ifi.bio.kluge.utils.io.utils.EntryProcessor;

import java.io.File;
import java.io.IOException;

/**
 * First rather raw implementation of bed parsing. Might (probably still has) bugs and bad advice on running time
 * and parsing behaviour
 *
 */
public abstract class BedHookProcessor extends LineHookProcessor implements EntryProcessor<BedEntry> {

  public static final String TAB = "\t";

  protected String[] tmp;
  protected int count = 0;

  public BedHookProcessor(File f, int bufferSize) throws IOException {
    super(f, bufferSize);
  }

  @Override
  public void processLine(String line) {
    // Counts every line, including the one that fails, so the error message names its 1-based line
    // number.
    ++count;
    // Header and comment lines (track, browser, #) hold no entry and are skipped.
    if (line.startsWith("track") || line.startsWith("browser") || line.startsWith("#")) return;
    tmp = line.split(TAB);
    if (tmp.length >= 3) {
      // A non-numeric start or end column throws NumberFormatException out of processLine instead
      // of reaching the exit branch below.
      int start = Integer.parseInt(tmp[1]);
      int end = Integer.parseInt(tmp[2]);
      BedEntry entry = new BedEntry(tmp[0], start, end);
      entry.setAdditionalFields(tmp, 3);
      processEntry(entry);
    } else {
      LOGGER.error("Line " + count + " not in BED format: ");
      LOGGER.error(line);
      // Any other line with fewer than three tab-separated columns ends the whole JVM with status 1.
      System.exit(1);
    }
  }

  @Override
  public void finished() {
    LOGGER.info("Processed " + count + " bed entries.");
  }
}
