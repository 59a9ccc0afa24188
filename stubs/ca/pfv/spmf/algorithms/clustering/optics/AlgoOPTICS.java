// Stand-in for the OPTICS algorithm of the SPMF library, which no package registry serves.
// It holds only the member that the timing program calls and really orders the file's points.
package ca.pfv.spmf.algorithms.clustering.optics;

import ca.pfv.spmf.algorithms.clustering.dbscan.AlgoDBSCAN;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OPTICS cluster ordering of the points of a text file: one point per line, its numbers split by
 * a separator. A first line that does not hold numbers is taken as a header and skipped, as are
 * empty lines.
 */
public class AlgoOPTICS {

    /**
     * Computes the OPTICS cluster ordering of the points of a file.
     *
     * @param inputFile file with one point per line
     * @param minPts number of points (the point itself included) within epsilon that make a
     *        point a core point
     * @param epsilon largest neighbourhood radius (Euclidean distance)
     * @param separator separator of the numbers in a line (a regular expression)
     * @return all points in cluster order
     * @throws IOException if the file cannot be read
     */
    public List<double[]> computerClusterOrdering(String inputFile, int minPts, double epsilon,
            String separator) throws IOException {
        List<double[]> points = AlgoDBSCAN.readPoints(inputFile, separator);
        int n = points.size();
        boolean[] processed = new boolean[n];
        double[] reachability = new double[n];
        Arrays.fill(reachability, Double.POSITIVE_INFINITY);
        List<double[]> ordering = new ArrayList<>();
        for (int start = 0; start < n; start++) {
            if (processed[start]) {
                continue;
            }
            // seeds of the current cluster: unprocessed points with a finite reachability
            List<Integer> seeds = new ArrayList<>();
            int current = start;
            while (current >= 0) {
                processed[current] = true;
                ordering.add(points.get(current));
                List<Integer> neighbours = new ArrayList<>();
                double[] dist = new double[n];
                for (int j = 0; j < n; j++) {
                    dist[j] = AlgoDBSCAN.distance(points.get(current), points.get(j));
                    if (dist[j] <= epsilon) {
                        neighbours.add(j);
                    }
                }
                if (neighbours.size() >= minPts) {
                    double coreDistance = coreDistance(neighbours, dist, minPts);
                    for (int j : neighbours) {
                        if (processed[j]) {
                            continue;
                        }
                        double reach = Math.max(coreDistance, dist[j]);
                        if (reach < reachability[j]) {
                            if (reachability[j] == Double.POSITIVE_INFINITY) {
                                seeds.add(j);
                            }
                            reachability[j] = reach;
                        }
                    }
                }
                // next: the seed with the smallest reachability
                current = -1;
                for (int s = 0; s < seeds.size(); s++) {
                    if (current < 0 || reachability[seeds.get(s)] < reachability[seeds.get(current)]) {
                        current = s;
                    }
                }
                if (current >= 0) {
                    current = seeds.remove(current);
                }
            }
        }
        return ordering;
    }

    /**
     * Distance to the minPts-th nearest point of the neighbourhood, the point itself counted.
     */
    private static double coreDistance(List<Integer> neighbours, double[] dist, int minPts) {
        double[] d = new double[neighbours.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = dist[neighbours.get(i)];
        }
        Arrays.sort(d);
        return d[minPts - 1];
    }
}
