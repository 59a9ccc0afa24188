package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta;

import static de.pritatia.ifi.bio.kluge.utils.io.utils.IOUtils.LOGGER;

import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.HookBuffer;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.HookState;
import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.HookedFileReader;

import java.io.File;
import java.io.IOException;

/**
 * Implementation to process fasta files.
 *
 */
public abstract class FastaHookProcessor extends HookedFileReader {

  public static final int DEFAULT_HEADER_SIZE = 128;

  protected final StringBuilder HEADER = new StringBuilder(DEFAULT_HEADER_SIZE);
  protected long processed = 0l;

  public FastaHookProcessor(File f, int bufferSize) throws IOException {
    super(f, bufferSize);
    // Seeing '>' while reading a sequence starts a new entry. Line breaks, FB and EOF flush the
    // bytes read so far into the sequence.
    registerHook(FastaHookState.READING_SEQ, FastaHookState.READING_HEADER, (b, cur, trigger) -> startNewEntry(b, cur, trigger));
    registerHook(FastaHookState.READING_SEQ, HookState.LF, (b, cur, trigger) -> addToSeq(b, cur, trigger));
    registerHook(FastaHookState.READING_SEQ, HookState.CR, (b, cur, trigger) -> addToSeq(b, cur, trigger));
    registerHook(FastaHookState.READING_SEQ, FastaHookState.FB, (b, cur, trigger) -> addToSeq(b, cur, trigger));
    registerHook(FastaHookState.READING_SEQ, FastaHookState.EOF, (b, cur, trigger) -> addToSeq(b, cur, trigger));

    // While reading a header, a line break ends the header and FB flushes a partial header.
    registerHook(FastaHookState.READING_HEADER, HookState.LF, (b, cur, trigger) -> addToHeader(b, cur, trigger));
    registerHook(FastaHookState.READING_HEADER, HookState.CR, (b, cur, trigger) -> addToHeader(b, cur, trigger));
    registerHook(FastaHookState.READING_HEADER, HookState.FB, (b, cur, trigger) -> addToHeader(b, cur, trigger));
  }

  @Override
  public HookState getInitialState() {
    return FastaHookState.READING_SEQ;
  }

  /**
   * Start of a new entry. Finishes the previous entry (if any) and switches to reading the header.
   *
   * @param b       current buffer.
   * @param cur     current HookState.
   * @param trigger newState of buffer (!= cur).
   */
  protected void startNewEntry(HookBuffer b, HookState cur, int trigger) {
    // Remove the '>' marking the beginning of the header
    if (FastaHookState.READING_HEADER.equals(trigger)) b.deleteLastByte();
    // Only finishes an earlier entry if a header was seen, so data before the first '>' never
    // produces an entry.
    if (HEADER.length() > 0) {
      endReadingSeq();
    }
    // Resets the length counter that endReadingSeq reports for the new entry.
    processed = 0l;
    HEADER.setLength(0);
    curState = FastaHookState.READING_HEADER;
  }

  /**
   * Method to clear buffer and process the data. Also fills HEADER.
   *
   * @param b       buffer.
   * @param cur     current HookState.
   * @param trigger newState of buffer (!= cur).
   */
  public void addToHeader(HookBuffer b, HookState cur, int trigger) {
    int i;
    while ((i = b.getByte()) != -1) {
      // ignore line breaks
      if (!HookState.CR.equals(i) && !HookState.LF.equals(i)) HEADER.append((char) i);
    }
    // Only a line break switches to sequence reading. An FB trigger keeps the header open so it
    // can continue in the next buffer.
    if (trigger == HookState.CR.getInt() || trigger == HookState.LF.getInt()) {
      curState = FastaHookState.READING_SEQ;
      startReadingSeq();
    }
  }

  /**
   * Method to clear buffer and process the data.
   *
   * @param b       buffer.
   * @param cur     current HookState.
   * @param trigger newState of buffer (!= cur).
   */
  public void addToSeq(HookBuffer b, HookState cur, int trigger) {
    if (HookState.CR.equals(trigger) || HookState.LF.equals(trigger)) {
      // Drops the trailing line break so it is not passed on as sequence data.
      b.deleteLastByte();
    }
    if (!b.isEmpty()) {
      int start = b.getIndexOfFirstUnreadByte();
      int end = b.getIndexOfLastStoredByte();
      processCharOfSeq(b.getBuffer(), start, end);
      // Indexes are inclusive: start 0 and end 59 add 60 to processed.
      processed += end - start + 1;
      b.clear();
    }
    // EOF is the only point that finishes the last entry. Every other entry is finished when the
    // next '>' arrives.
    if (FastaHookState.EOF.equals(trigger)) endReadingSeq();
  }

  public abstract void processCharOfSeq(int[] data, int start, int end);

  public void startReadingSeq() {
    LOGGER.info("processing: '" + HEADER + "'");
  }

  public void endReadingSeq() {
    LOGGER.info("size of '" + HEADER + "': " + processed);
  }
}
