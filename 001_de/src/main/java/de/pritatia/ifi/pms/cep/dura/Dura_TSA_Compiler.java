package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.compilation.Compiler;
import de.pritatia.ifi.pms.cep.dura.compiler.dura.DuraCompiler;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.file.FileNameFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.string.RegExFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compiles DURA into a TSA program.
 */
public class Dura_TSA_Compiler extends Compiler<String[], TSA_Program> {
	/**
	 * Creates a new compiler for DURA.
	 */
	public Dura_TSA_Compiler() {
		super(String[].class, TSA_Program.class);
	}

	/**
	 * Takes only names ending in ".dura" with at least one character before it; version-control
	 * folders are skipped.
	 */
	Filter<String> inclusionFilter = new RegExFilter(".+[.]dura");
	Filter<String> exclusionFilter = new RegExFilter(".*[.]svn", ".*[.]git");

	/*
	 * Scans for DURA files and compiles the files in the given paths into a TSA program. Note that some classes of the
	 * storage executions engine may be referenced in the DURA queries; the source files of these classes must be added
	 * to the paths as well.
	 */
	@Override
	public TSA_Program compile(String[] deal_program) {
		// Layout: namespace, simple name, then zero or more source paths. Fewer than two elements
		// throws ArrayIndexOutOfBoundsException.
		String namespace = deal_program[0];
		String simple_name = deal_program[1];
		String module = TSA_SyntaxPatterns.programFullName(namespace, simple_name);
		// Everything after the first two elements is a file or directory to scan, for example
		// {"ns", "q", "src"} gives {"src"}.
		String[] arguments = Arrays.copyOfRange(deal_program, 2, deal_program.length);

		Filter<File> inclusionFilter = new FileNameFilter(this.inclusionFilter);
		Filter<File> exclusionFilter = new FileNameFilter(this.exclusionFilter);
		ArrayList<File> source = new ArrayList<File>();

		for (String path : arguments)
			collectSourceFiles(new File(path), inclusionFilter, exclusionFilter, source);

		// Reading files to log their contents happens only at debug level, so a missing file fails
		// here only when debug is on.
		if (logger.isDebugEnabled()) {
			for (File file : source) {
				try {
					// The "\A" delimiter reads the whole file as one token; an empty file throws
					// NoSuchElementException.
					String text = new Scanner(file, "UTF-8").useDelimiter("\\A").next();
					debug("Source file: \n\n" + text + "\n");
				} catch (FileNotFoundException e) {
					debug("Source file not found: " + file.getPath(), e);
					throw new RuntimeException("Source file not found: " + file.getPath(), e);
				}
			}
		}

		String[] fileNames = new String[source.size()];

		for (int sourceFile = 0; sourceFile < fileNames.length; sourceFile++)
			fileNames[sourceFile] = source.get(sourceFile).getPath();

		try {
			// The paths go into a navigable set, which passes them to the Dura compiler in set
			// order instead of scan order.
			return DuraCompiler.compile(module, new FixedArrayNavigableSet<String>(false, fileNames).javaCollection());
		} catch (IOException e) {
			// IOException is wrapped unchecked because compile cannot declare checked exceptions.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Recursively collects all sources files in the given directory tree which are accepted by the given inclusion
	 * filter.
	 * 
	 * @param sourcePath
	 *            A source path
	 * @param inclusionFilter
	 *            A filter for files to be included in the DURA program
	 * @param exclusionFilter
	 *            A filter for files which should be ignored
	 * @param source
	 *            A collection for the found source files
	 */
	public void collectSourceFiles(File sourcePath, final Filter<File> inclusionFilter,
			final Filter<File> exclusionFilter, ArrayList<File> source) {
		// Excluded paths are skipped before the existence check, so an excluded directory is never
		// walked.
		if (!exclusionFilter.accepts(sourcePath)) {
			if (sourcePath.exists())
				if (sourcePath.isFile()) {
					if (inclusionFilter.accepts(sourcePath))
						source.add(sourcePath);
				} else {
					assert sourcePath.isDirectory() : "Source path exists, but is neither a file nor a directory: "
							+ sourcePath.getAbsolutePath();

					// The listing uses only the exclusion filter, so subdirectories get through
					// and the inclusion test runs on files alone.
					FileFilter javaExclusionFilter = new FileFilter() {
						public boolean accept(File pathname) {
							return !exclusionFilter.accepts(pathname);
						}
					};

					// listFiles returns null on an I/O error, which throws a NullPointerException
					// here.
					for (File file : sourcePath.listFiles(javaExclusionFilter))
						collectSourceFiles(file, inclusionFilter, exclusionFilter, source);
				}
			else
				debug("Source path does not exist: {}", sourcePath.getAbsolutePath());
		}
	}

	protected static final Logger logger = LoggerFactory.getLogger(Dura_TSA_Compiler.class);

	@Override
	protected Logger logger() {
		return logger;
	}
}
