// Stand-in for the DBSCAN algorithm of the SPMF library, which no package registry serves.
// It holds only the member that the timing program calls and really clusters the file's points.
package ca.pfv.spmf.algorithms.clustering.dbscan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DBSCAN on the points of a text file: one point per line, its numbers split by a separator.
 * A first line that does not hold numbers is taken as a header and skipped, as are empty lines.
 */
public class AlgoDBSCAN {

    /**
     * Clusters the points of a file.
     *
     * @param inputFile file with one point per line
     * @param minPts number of points (the point itself included) within epsilon that make a
     *        point a core point
     * @param epsilon neighbourhood radius (Euclidean distance)
     * @param separator separator of the numbers in a line (a regular expression)
     * @return the clusters, each a list of points; noise points are in none of them
     * @throws IOException if the file cannot be read
     */
    public List<List<double[]>> runAlgorithm(String inputFile, int minPts, double epsilon,
            String separator) throws IOException {
        List<double[]> points = readPoints(inputFile, separator);
        // 0 = not yet visited, -1 = noise, otherwise the cluster number + 1
        int[] label = new int[points.size()];
        List<List<double[]>> clusters = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (label[i] != 0) {
                continue;
            }
            List<Integer> neighbours = neighbours(points, i, epsilon);
            if (neighbours.size() < minPts) {
                label[i] = -1;
                continue;
            }
            List<double[]> cluster = new ArrayList<>();
            clusters.add(cluster);
            int id = clusters.size();
            label[i] = id;
            cluster.add(points.get(i));
            // expand the cluster from every core point reached
            for (int k = 0; k < neighbours.size(); k++) {
                int j = neighbours.get(k);
                if (label[j] > 0) {
                    continue;
                }
                boolean unvisited = label[j] == 0;
                label[j] = id;
                cluster.add(points.get(j));
                if (unvisited) {
                    List<Integer> next = neighbours(points, j, epsilon);
                    if (next.size() >= minPts) {
                        neighbours.addAll(next);
                    }
                }
            }
        }
        // Returns plain lists of points, whereas SPMF's AlgoDBSCAN returns its own Cluster
        // objects.
        return clusters;
    }

    private static List<Integer> neighbours(List<double[]> points, int i, double epsilon) {
        List<Integer> result = new ArrayList<>();
        for (int j = 0; j < points.size(); j++) {
            if (distance(points.get(i), points.get(j)) <= epsilon) {
                result.add(j);
            }
        }
        return result;
    }

    /** The Euclidean distance of two points; OPTICS measures with it too. */
    public static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.sqrt(sum);
    }

    /** Reads the points of the file; OPTICS reads with it too. */
    public static List<double[]> readPoints(String inputFile, String separator) throws IOException {
        List<double[]> points = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(inputFile))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] fields = line.split(separator);
                double[] point = new double[fields.length];
                try {
                    for (int i = 0; i < fields.length; i++) {
                        point[i] = Double.parseDouble(fields[i].trim());
                    }
                } catch (NumberFormatException e) {
                    if (first) {
                        first = false;
                        continue;
                    }
                    throw e;
                }
                first = false;
                points.add(point);
            }
        }
        return points;
    }
}
