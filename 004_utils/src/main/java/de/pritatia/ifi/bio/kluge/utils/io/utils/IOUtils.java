package de.pritatia.ifi.bio.kluge.utils.io.utils;

import de.pritatia.ifi.bio.kluge.utils.common.logger.Logger;

import java.io.File;

/**
 * Rather simple class to handle {@link de.pritatia.ifi.bio.kluge.utils.common.logger.Logger}s
 * useable by the individual packages.
 *
 */
public class IOUtils {

  /**
   * Actual LOGGER Object.
   */
  public static final Logger LOGGER = new Logger();
  public static final String TMP_ENDING = ".tmp";

  /**
   * Method to generate a tmp file using {@link File#createTempFile(String, String, File)}
   * including the possibility to delete the file upon regular termination. If the file cannot
   * be created, the method exits the vm indicating an error (exitValue=1).
   *
   * @param baseDir     Base directory the file is generated in.
   * @param prefix      Prefix of the generated file.
   * @param deleteOnEnd If set to true the generated file will be deleted upon regular termination.
   * @return Temporary (existing) {@link File}.
   */
  public static File generateRandomTmpFile(File baseDir, String prefix, boolean deleteOnEnd) {
    try {
      // createTempFile gives a new, unique name made from the prefix and ".tmp".
      File f = File.createTempFile(prefix, TMP_ENDING, baseDir);
      if (deleteOnEnd) f.deleteOnExit();
      return f;
    } catch (Exception e) {
      LOGGER.error("Could not create temporary file in '" + baseDir.getAbsolutePath() + "'");
      e.printStackTrace();
      // Exits the JVM with status 1 on any failure, so the return null below is only there to
      // satisfy the compiler.
      System.exit(1);
    }
    return null;
  }
}
