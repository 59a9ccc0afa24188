/*
 * Names the two FASTA parser states: a '>' byte switches to header reading, and FastaHookProcessor
 * starts in READING_SEQ.
 */
package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta;

import de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.HookState;

/**
 * Different fasta file states.
 *
 */
public class FastaHookState extends HookState {

  public static HookState READING_HEADER = HookState.get('>', "READING_HEADER");
  public static HookState READING_SEQ = HookState.get((byte) -32, "READING_SEQ");
}
