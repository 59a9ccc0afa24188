/*
 * Opens a file as a byte stream picked by its name: a .zip is read from its first archive entry, a
 * .gz is gunzipped, and anything else is buffered in 64 KiB blocks. Reads and close go straight to
 * that stream.
 */
package de.pritatia.ifi.bio.kluge.utils.io.streams;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class AutoDecompressInputStream extends InputStream implements Closeable {

  public static final int INPUT_STREAM_BUFFER_SIZE = 64 * 1024;

  public static final String GZ_ENDING = ".gz";
  public static final String ZIP_ENDING = ".zip";

  private final InputStream IN;

  public AutoDecompressInputStream(File f) throws IOException {
    InputStream in = new FileInputStream(f);
    String filename = f.getName();
    // Suffix tests are case-sensitive, so a name ending in .GZ or .ZIP is read as plain bytes.
    if (filename.endsWith(ZIP_ENDING)) {
      // The file stream is not closed if a decoder constructor throws. The first entry of the
      // archive is read.
      ZipArchiveInputStream zip = new ZipArchiveInputStream(in);
      zip.getNextEntry();
      IN = zip;
    } else if (filename.endsWith(GZ_ENDING)) {
      IN = new GzipCompressorInputStream(in);
    } else {
      IN = new BufferedInputStream(in, INPUT_STREAM_BUFFER_SIZE);
    }
  }

  @Override
  public int read() throws IOException {
    return IN.read();
  }

  @Override
  public void close() throws IOException {
    IN.close();
  }
}
