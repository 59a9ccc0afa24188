/*
 * Runs Mean with -median and with -average on three trajectories and checks mean.txt: the video
 * and ant lines, then each timestamp with the combined x and y.
 */
package asu.local.mean;

import static asu.TrajectoryFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeanTest {

	@AfterEach
	void removeOutput() throws Exception {
		// mean.txt is written to the working directory, so it is deleted after each test.
		Files.deleteIfExists(Paths.get("mean.txt"));
	}

	@Test
	void writesPerTimestampMedianOrAverageOfAllTrajectories(@TempDir Path dir) throws Exception {
		String a = write(dir, "a", 4, 7, new double[][] {{5, 0, 0}, {6, 10, 10}});
		String b = write(dir, "b", 4, 7, new double[][] {{5, 3, 9}, {6, 13, 10}});
		String c = write(dir, "c", 4, 7, new double[][] {{5, 6, 3}, {6, 40, 16}});
		Mean.main(new String[] {"-median", a, b, c});
		// At timestamp 5 the median of x 0, 3, 6 is 3 and of y 0, 9, 3 is 3; at 6 the median of x
		// 10, 13, 40 is 13.
		assertEquals(List.of("4", "7", "5  3 3", "6  13 10"), Files.readAllLines(Paths.get("mean.txt")));
		Mean.main(new String[] {"-average", a, b, c});
		// The averages are (0+3+6)/3 = 3 and (0+9+3)/3 = 4, then (10+13+40)/3 = 21 and
		// (10+10+16)/3 = 12.
		assertEquals(List.of("4", "7", "5  3 4", "6  21 12"), Files.readAllLines(Paths.get("mean.txt")));
	}
}
