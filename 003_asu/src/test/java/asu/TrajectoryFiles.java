package asu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes trajectory files in the format IOUtils reads.
 */
public class TrajectoryFiles {

    /** Rows are "timestamp x y". */
    public static String write(Path dir, String name, int video, int ant, double[][] rows) throws IOException {
        // The two header lines hold the video id and the ant id.
        StringBuilder sb = new StringBuilder(video + "\n" + ant + "\n");
        for (double[] r : rows) {
            // The timestamp is written as an int because readers parse it with nextInt.
            sb.append((int) r[0]).append(' ').append(r[1]).append(' ').append(r[2]).append('\n');
        }
        Path p = dir.resolve(name);
        Files.writeString(p, sb.toString());
        return p.toString();
    }

    /** A line from (x, y) moving by (dx, dy) per step, at timestamps 0, 10, 20, ... */
    public static double[][] line(int n, double x, double y, double dx, double dy) {
        double[][] rows = new double[n][];
        for (int i = 0; i < n; i++) {
            // Example: line(3, 0, 0, 2, 1) gives rows (0, 0, 0), (10, 2, 1), (20, 4, 2).
            rows[i] = new double[] {10 * i, x + i * dx, y + i * dy};
        }
        return rows;
    }
}
