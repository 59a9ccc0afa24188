/*
 * Runs GraphGenerator on four trajectories, two for each of two ants, and parses its printed
 * graph: a vertex count, one line of timestamp and coordinates per vertex, an edge count, then
 * edge lines with two vertex indices and four more numbers.
 */
package asu.global;

import static asu.TrajectoryFiles.line;
import static asu.TrajectoryFiles.write;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphGeneratorTest {

    @Test
    void printsOneVertexPerAntAndTimestampAndEdgesAlongEachAnt(@TempDir Path dir) throws Exception {
        String[] args = {
            write(dir, "a", 1, 1, line(4, 100, 100, 20, 10)), write(dir, "b", 1, 1, line(4, 103, 98, 20, 10)),
            write(dir, "c", 1, 2, line(4, 400, 300, -15, 12)), write(dir, "d", 1, 2, line(4, 398, 304, -15, 12))};
        String[] out = output(() -> GraphGenerator.main(args)).replace(',', '.').trim().split("\\R");
        int k = 4; // after the "computing timestamp" lines
        // Two ants over four timestamps give 8 vertices.
        assertEquals("8", out[k]);
        List<double[]> vertices = new ArrayList<double[]>();
        for (int i = 0; i < 8; i++) {
            String[] v = out[k + 1 + i].split(" ");
            vertices.add(new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])});
        }
        // Each ant's four vertices are linked in time order, which gives 3 edges per ant and 6 in
        // all.
        assertEquals("6", out[k + 9]);
        for (int e = 0; e < 6; e++) {
            String[] f = out[k + 10 + e].split(" ");
            double[] u = vertices.get(Integer.parseInt(f[0]));
            double[] v = vertices.get(Integer.parseInt(f[1]));
            // An edge joins consecutive timestamps, which are 10 apart. The steps (20, 10) and
            // (-15, 12) are about 22.4 and 19.2 long, both below 30.
            assertEquals(u[0] + 10, v[0]);
            assertTrue(Math.hypot(u[1] - v[1], u[2] - v[2]) < 30, out[k + 10 + e]);
            // the ant that made the transition counts both of its trajectories, the other none
            int ant = u[1] < 250 ? 1 : 2;
            // Ant 1 moves from about x 100 to 160 and ant 2 from about 400 to 355, so x below 250
            // is enough to tell them apart.
            assertEquals(ant == 1 ? "1 2 2 0" : "1 0 2 2", f[2] + " " + f[3] + " " + f[4] + " " + f[5]);
        }
    }
}
