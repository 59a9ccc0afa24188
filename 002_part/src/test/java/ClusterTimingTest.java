/*
 * Runs the WEKA and SPMF programs each in a new JVM and checks the CSV they print: a header naming
 * dbscan and optics, then one line per file in ../datasets/ relative to the working folder, with
 * two decimal numbers. A second run from a folder without such a datasets folder must end with
 * exit code 1 and a NullPointerException on the error stream.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ClusterTimingTest {

    /**
     * JUnit creates a new temporary folder for each test, so the two tests don't see each other's
     * files.
     */
    @TempDir
    Path dir;

    /** Runs a timing program in its own JVM from the given folder; returns exit code and output. */
    private static String[] run(String main, Path folder) throws Exception {
        // Uses the java launcher of the running JVM and the test's own class path, so the child
        // process finds the same classes.
        List<String> cmd = List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), main);
        Process p = new ProcessBuilder(cmd).directory(folder.toFile()).start();
        // Carriage returns are dropped so the output splits on "\n" on any platform.
        String out = new String(p.getInputStream().readAllBytes()).replace("\r", "");
        String err = new String(p.getErrorStream().readAllBytes());
        return new String[] { String.valueOf(p.waitFor()), out, err };
    }

    /** Runs the program from a folder whose ../datasets/ holds two files, then from one without. */
    private void timesEveryDataset(String main) throws Exception {
        Path data = Files.createDirectories(dir.resolve("datasets"));
        // The program starts in dir/run, where ../datasets resolves to the folder filled here.
        Path start = Files.createDirectories(dir.resolve("run"));
        // A header line and five points, the same content in both files.
        String points = "x,y\n0.10,0.10\n0.12,0.11\n0.80,0.80\n0.82,0.81\n0.50,0.95\n";
        Files.writeString(data.resolve("a.csv"), points);
        Files.writeString(data.resolve("b.csv"), points);

        String[] r = run(main, start);
        // On failure the message shows the child's error output.
        assertEquals("0", r[0], r[2]);
        String[] lines = r[1].split("\n");
        assertEquals(3, lines.length, r[1]);
        assertEquals("\"\",\"dbscan\", \"optics\"", lines[0]);
        List<String> files = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            // Each line is the quoted relative path of a or b followed by two numbers made of
            // digits and dots.
            assertTrue(lines[i].matches("\"\\.\\./datasets/[ab]\\.csv\",[0-9.]+,[0-9.]+"), lines[i]);
            files.add(lines[i].substring(0, lines[i].indexOf(',')));
        }
        // The files may come in any order, so both names are checked rather than their positions.
        assertTrue(files.contains("\"../datasets/a.csv\"") && files.contains("\"../datasets/b.csv\""), r[1]);

        // From dir/empty/run the relative ../datasets points to dir/empty/datasets, which does not
        // exist.
        r = run(main, Files.createDirectories(dir.resolve("empty").resolve("run")));
        assertEquals("1", r[0]);
        assertTrue(r[2].contains("NullPointerException"), r[2]);
    }

    @Test
    public void wekaTimesEveryDataset() throws Exception {
        timesEveryDataset("WEKA");
    }

    @Test
    public void spmfTimesEveryDataset() throws Exception {
        timesEveryDataset("SPMF");
    }
}
