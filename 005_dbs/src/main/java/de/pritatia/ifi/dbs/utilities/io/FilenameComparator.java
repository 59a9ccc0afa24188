package de.pritatia.ifi.dbs.utilities.io;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their name (without the directory).
 */
public class FilenameComparator implements Comparator<File> {

	public int compare(File a, File b) {
		// Case-sensitive, character by character. Example: "B.txt" before "a.txt", and "10" before
		// "9".
		return a.getName().compareTo(b.getName());
	}
}
