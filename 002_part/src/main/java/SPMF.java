/*
 * Times SPMF's DBSCAN and OPTICS on every file in ../datasets/ and prints a CSV with one row per
 * file: the file path, then each algorithm's mean wall-clock time in milliseconds over n runs.
 * Both algorithm objects are created once and reused for every file and every run.
 */
import ca.pfv.spmf.algorithms.clustering.dbscan.AlgoDBSCAN;
import ca.pfv.spmf.algorithms.clustering.optics.AlgoOPTICS;

import java.io.File;

public class SPMF {
    public static void main(String[] args) throws Exception {
        int n = 15;
        int MinPTS = 2;


        String separator = ",";

        // Print header for CSV
        System.out.println("\"\",\"dbscan\", \"optics\"");

        // Set instances
        AlgoDBSCAN dbscan = new AlgoDBSCAN();
        AlgoOPTICS optics = new AlgoOPTICS();

        // List dataset files
        File[] files = new File("../datasets/").listFiles();

        // listFiles returns null when ../datasets/ is missing or is not a directory, so this loop
        // then throws; the row order follows whatever order the file system returns.
        for (int i = 0; i < files.length; i++) {
            System.out.print("\"" + files[i] + "\"");
            String filePath = files[i].toString();

            // Set epsilon
            double epsilon = 0.1;

            // DBSCAN
            double averageDBSCAN = 0;
            // The summed millisecond differences include file reading, because runAlgorithm takes
            // a path and not loaded data.
            for (int j = 0; j < n; j++) {
                long start = System.currentTimeMillis();
                dbscan.runAlgorithm(filePath, MinPTS, epsilon, separator);
                averageDBSCAN = averageDBSCAN + (System.currentTimeMillis() - start);
            }
            // The mean is the total divided by n; for example, 300 ms in total over 15 runs prints
            // 20.0.
            System.out.print("," + averageDBSCAN / n);


            // Set epsilon
            epsilon = 1;

            // OPTICS
            double averageOPTICS = 0;
            for (int j = 0; j < n; j++) {
                double startOPTICS = System.currentTimeMillis();
                optics.computerClusterOrdering(filePath, MinPTS, epsilon, separator);
                averageOPTICS = averageOPTICS + (System.currentTimeMillis() - startOPTICS);
            }
            System.out.println("," + averageOPTICS / n);
        }
    }
}
