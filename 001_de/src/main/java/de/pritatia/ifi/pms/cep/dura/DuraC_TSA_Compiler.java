/*
 * Builds a TSA_Program from a string array holding a namespace, a simple name and then any number
 * of source paths. Each path is walked recursively for files whose names match ".+[.]dura", and
 * anything matching the ".svn" or ".git" patterns is skipped. At debug level each file's text is
 * logged first. The collected paths and the module full name then go to DuraCCompiler, and its
 * IOException is rethrown unchecked.
 */
package de.pritatia.ifi.pms.cep.dura;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCCompiler;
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

public class DuraC_TSA_Compiler extends de.pritatia.ifi.pms.cep.compilation.Compiler<String[], TSA_Program> {

    public DuraC_TSA_Compiler() { super(String[].class, TSA_Program.class); }

    /**
     * These string filters are wrapped in FileNameFilter on each compile call, so they are matched
     * against file names.
     */
    Filter<String> inclusionFilter = new RegExFilter(".+[.]dura");
    Filter<String> exclusionFilter = new RegExFilter(".*[.]svn", ".*[.]git");

    @Override
    public TSA_Program compile(String[] deal_program) {
        // Needs at least two elements, or this throws ArrayIndexOutOfBoundsException. For example
        // {"ns", "prog", "src"} yields a module from "ns" and "prog" and the single search path
        // "src". With exactly two elements, no files are collected.
        String namespace = deal_program[0];
        String simple_name = deal_program[1];
        String module = TSA_SyntaxPatterns.programFullName(namespace, simple_name);

        String[] arguments = Arrays.copyOfRange(deal_program, 2, deal_program.length);
        Filter<File> inclusionFilter = new FileNameFilter(this.inclusionFilter);
        Filter<File> exclusionFilter = new FileNameFilter(this.exclusionFilter);

        ArrayList<File> source = new ArrayList<File>();
        for (String path : arguments) {
            collectSourceFiles(new File(path), inclusionFilter, exclusionFilter, source);
        }

        // The guard skips reading every source file when debug output is off.
        if (logger.isDebugEnabled()) {
            Scanner scanner;
            for (File file : source) {
                try {
                    scanner = new Scanner(file, "UTF-8");
                    // The "\\A" delimiter makes next() return the whole file; an empty file has no
                    // token and is logged as "".
                    scanner.useDelimiter("\\A");
                    String text = scanner.hasNext() ? scanner.next() : "";
                    scanner.close();
                    debug("Source file: \n\n" + text + "\n");
                } catch (FileNotFoundException e) {
                    debug("Source file not found: " + file.getPath(), e);
                    // A file that vanished after collection aborts the whole compilation with an
                    // unchecked exception.
                    throw new RuntimeException("Source file not found: " + file.getPath(), e);
                }
            }
        }
        String[] fileNames = new String[source.size()];
        for (int sourceFile = 0; sourceFile < fileNames.length; ++sourceFile) {
            fileNames[sourceFile] = source.get(sourceFile).getPath();
        }

        try {
            return DuraCCompiler.compile(module, new FixedArrayNavigableSet<String>(false, fileNames).javaCollection());
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Recursively collects all files below the given path that pass the inclusion filter and are not excluded.
     *
     * @param sourcePath File or directory to start from.
     * @param inclusionFilter Filter a file has to pass to be collected.
     * @param exclusionFilter Filter for files and directories to skip.
     * @param source Receives the collected files.
     */
    public void collectSourceFiles(File sourcePath, final Filter<File> inclusionFilter, final Filter<File> exclusionFilter, ArrayList<File> source) {
        // Exclusion is tested before existence, so excluded paths, including a starting path, are
        // dropped without a debug message.
        if (exclusionFilter.accepts(sourcePath)) {
            return; // immediately discontinue
        }

        if (!sourcePath.exists()) {
            debug("Source path does not exist: {}", sourcePath.getAbsolutePath());
            return;
        }

        if (sourcePath.isFile()) {
            if (inclusionFilter.accepts(sourcePath)) {
                source.add(sourcePath);
            }
        } else {
            assert sourcePath.isDirectory() : "Source path exists, but is neither a file nor a directory: " + sourcePath.getAbsolutePath();
            // This adapter lets listFiles drop excluded children up front; each child is still
            // tested again on recursion.
            FileFilter javaExclusionFilter = new FileFilter() { @Override public boolean accept(File pathname) { return !exclusionFilter.accepts(pathname); } };

            File[] files = sourcePath.listFiles(javaExclusionFilter);
            // listFiles returns null when the directory cannot be listed, and that directory is
            // then silently skipped.
            if (files == null) {
                return; // directory could not be read
            }
            for (File file : files) {
                collectSourceFiles(file, inclusionFilter, exclusionFilter, source);
            }
        }
    }

    // Code for enabling logging.
    protected static final Logger logger = LoggerFactory.getLogger(DuraC_TSA_Compiler.class);
    @Override protected Logger logger() { return logger; }
}
