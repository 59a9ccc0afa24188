/*
 * Times Weka's DBSCAN and OPTICS on every file in ../datasets/ and prints CSV rows of the mean
 * build time in milliseconds over n runs. Each file is parsed into Instances once, before any
 * timing starts, so loading is not counted. Both clusterers then build on that same object.
 */
import java.io.File;

import weka.clusterers.DBSCAN;
import weka.clusterers.OPTICS;
import weka.core.Instances;
import weka.core.converters.ConverterUtils;

public class WEKA {

    public static void main(String args[]) throws Exception {
        int n = 15;


        // Print header for CSV
        System.out.println("\"\",\"dbscan\", \"optics\"");

        // List dataset files
        File[] files = new File("../datasets/").listFiles();
        for (int i = 0; i < files.length; i++) {
            System.out.print("\"" + files[i] + "\"");
            String filePath = files[i].toString();
            // DataSource picks a loader from the file, so any format Weka can read is accepted; a
            // file it cannot parse throws and stops the whole run.
            ConverterUtils.DataSource converter = new ConverterUtils.DataSource(filePath);

            // Set instances
            DBSCAN dbscan = new DBSCAN();
            Instances data = converter.getDataSet();


            // DBSCAN
            dbscan.setMinPoints(2);
            dbscan.setEpsilon(0.1);

            double averageDBSCAN = 0;

            for (int j = 0; j < n; j++) {
            	long start = System.currentTimeMillis();
                dbscan.buildClusterer(data);
                averageDBSCAN = averageDBSCAN + (System.currentTimeMillis() - start);
            }
            // The mean is the summed milliseconds divided by n; for example, 150 ms over 15 builds
            // prints 10.0.
            System.out.print("," + averageDBSCAN / n);


            // OPTICS
            OPTICS optics = new OPTICS();
            optics.setMinPoints(2);
            optics.setEpsilon(1);
            // Turning the GUI off keeps OPTICS from opening a result window on each build, which
            // would stall the loop.
            optics.setShowGUI(false);

            double averageOPTICS = 0;


            for (int j = 0; j < n; j++) {
            	long start1 = System.currentTimeMillis();
                optics.buildClusterer(data);
                averageOPTICS = averageOPTICS + (System.currentTimeMillis() - start1);
            }
            System.out.println("," + averageOPTICS / n);

        }
    }
}
