/*
 * Runs KmeansGreedyNew on three trajectories of two ants and reads the graph it writes to
 * graph.txt in the working directory. It also checks how KmeansPlus groups points around means it
 * is given.
 */
package asu.kmeans;

import static asu.TrajectoryFiles.line;
import static asu.TrajectoryFiles.write;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asu.Point;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KmeansGreedyNewTest {

	/**
	 * graph.txt lands in the working directory rather than the temporary one, so each test removes
	 * it afterwards.
	 */
	@AfterEach
	void removeOutput() throws Exception {
		Files.deleteIfExists(Paths.get("graph.txt"));
	}

	@Test
	void writesCentersPerTimeAndEdgesWeightedByTheAntsThatFollowThem(@TempDir Path dir) throws Exception {
		// a and b belong to ant 1 and lie within about a unit of each other; c is ant 2 on its
		// own.
		String[] args = {
			write(dir, "a", 1, 1, line(4, 100, 100, 20, 10)), write(dir, "b", 1, 1, line(4, 100.6, 99.5, 20, 10)),
			write(dir, "c", 1, 2, line(4, 400, 300, -15, 12))};
		String out = output(() -> KmeansGreedyNew.main(args));
		// The printed output has to begin with the number of ants found.
		assertTrue(out.startsWith("ants: 2"));
		List<String> lines = Files.readAllLines(Paths.get("graph.txt"));
		// Four timestamps with one center per ant give 8 centers; x and y are the second and third
		// fields of each center line.
		assertEquals("8", lines.get(0));
		double[][] centers = new double[8][];
		for (int i = 0; i < 8; i++) {
			String[] f = lines.get(1 + i).trim().split("\\s+");
			centers[i] = new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2])};
		}
		// Each ant's four centers are joined in time order, which gives 3 edges per ant.
		assertEquals("6", lines.get(9));
		for (int e = 0; e < 6; e++) {
			String[] f = lines.get(10 + e).split(" ");
			double[] u = centers[Integer.parseInt(f[0])];
			double[] v = centers[Integer.parseInt(f[1])];
			assertTrue(Math.hypot(u[0] - v[0], u[1] - v[1]) < 30, lines.get(10 + e));
			String weights = f[2] + " " + f[3] + " " + f[4] + " " + f[5];
			// The weights depend on the ant: ant 1 has two trajectories and ant 2 only one, so the
			// last field is 0 for ant 1 and 1 for ant 2.
			assertEquals(u[0] < 250 ? "1 2 2 0" : "1 0 2 1", weights);
		}
	}

	@Test
	void groupsComeInTheOrderOfTheirMeans() {
		List<UserPoint> points = Arrays.asList(new UserPoint(new Point(0, 0), 1), new UserPoint(new Point(50, 0), 2),
				new UserPoint(new Point(1, 1), 3));
		List<Point> means = Arrays.asList(new Point(50, 1), new Point(0, 1));
		// (50, 0) is nearest to the first mean (50, 1), while (0, 0) and (1, 1) are each 1 from
		// (0, 1). The groups follow the order of the means, not the order of the points.
		List<List<UserPoint>> groups = new KmeansPlus(points).groupPoints(means, 5);
		assertEquals(2, groups.get(0).get(0).getPathId());
		assertEquals(Arrays.asList(points.get(0), points.get(2)), groups.get(1));
	}
}
