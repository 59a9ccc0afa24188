package de.pritatia.ifi.bio.kluge.utils.io.utils;

/**
 * Generic type of a method to let implementation process the given entry.
 *
 */
public interface EntryProcessor<E extends Entry> {

  /**
   * Method process a given entry.
   *
   * @param entry entry to process.
   */
  void processEntry(E entry);
}
