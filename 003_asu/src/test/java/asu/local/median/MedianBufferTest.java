/*
 * Runs `MedianBuffer.main` in both "-buffer" and "-crosses" modes on three trajectory files
 * written to a temporary directory. The output, which goes to fixed files in the working
 * directory, is read back, and each point must follow the middle trajectory. Every file order is
 * tried. Smaller tests check the `pcomp` ordering and the seed count of `MyGenerator` with
 * variation enabled. `@AfterEach` deletes both output files, since every run writes them in place.
 */
package asu.local.median;

import static asu.TrajectoryFiles.line;
import static asu.TrajectoryFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MedianBufferTest {

	@AfterEach
	void removeOutput() throws Exception {
		// `main` writes to these relative paths, so stale files would otherwise stay behind
		// between tests.
		Files.deleteIfExists(Paths.get("medianbuffer.txt"));
		Files.deleteIfExists(Paths.get("mediancrosses.txt"));
	}

	@Test
	void bufferAndCrossesMediansRunAlongTheMiddleTrajectory(@TempDir Path dir) throws Exception {
		double[][] low = line(8, 100, 96, 20, 10);
		low[3][2] += 12; // crosses the middle trajectory twice
		String a = write(dir, "a", 1, 3, low);
		String b = write(dir, "b", 1, 3, line(8, 100, 100, 20, 10));
		String c = write(dir, "c", 1, 3, line(8, 100, 104, 20, 10));
		for (String[] run : new String[][] {{"-buffer", "medianbuffer.txt"}, {"-crosses", "mediancrosses.txt"}}) {
			MedianBuffer.main(new String[] {run[0], a, b, c});
			List<String> out = Files.readAllLines(Paths.get(run[1]));
			// Ten lines come out: two before the eight points, so index 2 holds the first point.
			assertEquals(10, out.size());
			assertEquals("0  100 100", out.get(2), run[0]);
			for (String s : out.subList(2, 10)) {
				// Commas become dots because the numbers may use a decimal comma; fields 1 and 2
				// are x and y.
				String[] f = s.replace(',', '.').split("\\s+");
				double x = Double.parseDouble(f[1]);
				double y = Double.parseDouble(f[2]);
				// distance to the middle trajectory's line y = 50 + x / 2
				double d = Math.abs(y - 50 - x / 2) / Math.hypot(1, 0.5);
				// The bound of 4.5 leaves room for the detour where the low trajectory crosses the
				// middle one.
				assertTrue(d <= 4.5, run[0] + ": " + s);
			}
		}
	}

	@Test
	void crossesCloserThanOneInXAreSortedByX() {
		List<MyVertex> crosses = new ArrayList<MyVertex>(List.of(new MyVertex(2.9, 0, 1), new MyVertex(2.1, 0, 2)));
		// 2.9 and 2.1 lie within one of each other in x, and the comparator must still put the
		// smaller x first.
		Collections.sort(crosses, new pcomp());
		assertEquals(2.1, crosses.get(0).x);
	}

	@Test
	void variationWithEqualPercentBoundsAddsAPointOnEveryEdge() {
		MyGenerator generator = new MyGenerator(1050, 820);
		generator.setGeneratorVarParam(1, 50, 50, 10, 10, 0, 0, 100, 100, 0, 0);
		generator.setEnablevariation(true);
		generator.createRandomSeed(3, 0);
		// With equal percent bounds, three initial seeds become five.
		assertEquals(5, generator.getNSeed());
	}

	@Test
	void mediansFollowTheMiddleInEveryFileOrder(@TempDir Path dir) throws Exception {
		// b starts on the median start and a ends on the median end; c crosses b, then a
		String[] f = {write(dir, "a", 1, 3, line(8, 100, 90, 20, 2)), write(dir, "b", 1, 3, line(8, 100, 100, 20, 2)),
			write(dir, "c", 1, 3, line(8, 100, 111, 20, -2))};
		// All six permutations of the three files must give the same median.
		for (int[] o : new int[][] {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}}) {
			for (String[] run : new String[][] {{"-buffer", "medianbuffer.txt"}, {"-crosses", "mediancrosses.txt"}}) {
				MedianBuffer.main(new String[] {run[0], f[o[0]], f[o[1]], f[o[2]]});
				for (String s : Files.readAllLines(Paths.get(run[1])).subList(2, 10)) {
					String[] v = s.replace(',', '.').split("\\s+");
					double x = Double.parseDouble(v[1]);
					double y = Double.parseDouble(v[2]);
					double a = 90 + (x - 100) / 10;
					double c = 111 - (x - 100) / 10;
					// the middle of a, b = a + 10 and c
					double mid = Math.max(Math.min(a, c), Math.min(Math.max(a, c), a + 10));
					// A tolerance of 0.01 absorbs rounding in the printed coordinates.
					assertEquals(mid, y, 0.01, run[0] + " " + o[0] + o[1] + o[2] + ": " + s);
				}
			}
		}
	}
}
