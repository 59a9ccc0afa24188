/*
 * Checks AntKMeans on two well separated groups of points, and checks two cluster scores on one
 * small cluster.
 */
package asu.global.clustering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import asu.Point;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AntKMeansTest {

    @Test
    void estimatedClustersKeepPointsWithinTheMaximumDiameterTogether() {
        List<Point> points = Arrays.asList(new Point(10, 10), new Point(300, 200), new Point(14, 12),
                new Point(305, 196), new Point(12, 7), new Point(298, 203));
        // The groups lie within a few units of (12, 10) and (301, 200), so any sensible split
        // keeps each group together and puts the two apart.
        int[] c = new AntKMeans(points).clusterNew(-1, 2);
        assertEquals(c[0], c[2]);
        assertEquals(c[0], c[4]);
        assertEquals(c[1], c[3]);
        assertEquals(c[1], c[5]);
        assertNotEquals(c[0], c[1]);
    }

    @Test
    void scoresMeasureDistanceToTheClusterMedian() {
        net.sf.javaml.core.Dataset d = new net.sf.javaml.core.DefaultDataset();
        d.add(new net.sf.javaml.core.DenseInstance(new double[] {0, 0}));
        d.add(new net.sf.javaml.core.DenseInstance(new double[] {0, 4}));
        d.add(new net.sf.javaml.core.DenseInstance(new double[] {0, 10}));
        net.sf.javaml.core.Dataset[] clusters = {d};
        // the median is (0, 4): distances 4, 0 and 6
        assertEquals(6, new MaxIntraErrors().score(clusters), 1e-9);
        // SumOfMediansErrors averages the squared distances: (16 + 0 + 36) / 3, about 17.33.
        assertEquals((16 + 0 + 36) / 3.0, new SumOfMediansErrors().score(clusters), 1e-9);
    }
}
