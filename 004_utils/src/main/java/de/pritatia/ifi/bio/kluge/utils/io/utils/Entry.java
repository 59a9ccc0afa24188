package de.pritatia.ifi.bio.kluge.utils.io.utils;

/**
 * Marker class to define POJO entries of different file formats. E.g. {@link
 * de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.bed.BedEntry} or {@link
 * de.pritatia.ifi.bio.kluge.utils.io.reader.hooks.fasta.FastaEntry}.
 *
 */
public abstract class Entry {
}
