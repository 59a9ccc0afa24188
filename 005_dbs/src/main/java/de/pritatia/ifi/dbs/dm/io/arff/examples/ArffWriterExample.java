/*
 * Writes two records of ArffExampleObject to ./test.arff, prints the file, and then does the same
 * with one ArffExampleObject2 record on the same File, printing it again. Each writer gets nominal
 * values for classNr and is closed before out reads the file.
 */
package de.pritatia.ifi.dbs.dm.io.arff.examples;

import de.pritatia.ifi.dbs.dm.io.arff.ArffWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ArffWriterExample {
    public static void main(String[] argv) throws Exception {
        File f = new File("./test.arff");
        ArffWriter<ArffExampleObject> aw = new ArffWriter<ArffExampleObject>(f, ArffExampleObject.class);
        // Lists 0 to 4 as allowed classNr values; the second record below uses class 2, which is
        // in that list.
        aw.setNominalValues("classNr", new Integer[]{0, 1, 2, 3, 4});
        aw.getHeader();
        aw.writeObject(new ArffExampleObject());
        aw.writeObject(new ArffExampleObject(2, "foo", 2, 3, 1.2, new double[]{0.2, 0.3}));
        aw.close();
        out(f);
        System.out.println("-------------------------------------------");
        ArffWriter<ArffExampleObject2> aw2 = new ArffWriter<ArffExampleObject2>(f, ArffExampleObject2.class);
        // Only 0 and 4 are listed here, while the default record's class number is 1.
        aw2.setNominalValues("classNr", new Integer[]{0, 4});
        aw2.getHeader();
        aw2.writeObject(new ArffExampleObject2());
        aw2.close();
        out(f);
    }

    /**
     * Echoes the file to standard output one line at a time until readLine returns null.
     */
    static void out(File f) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(f));
        String line;
        while ((line = br.readLine()) != null) {
            System.out.println(line);
        }
        br.close();

    }
}
