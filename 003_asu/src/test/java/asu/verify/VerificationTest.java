/*
 * Runs Verification on an input trajectory and a ground truth, and checks the Fréchet and
 * root-mean-square distances it prints on its third and fourth lines.
 */
package asu.verify;

import static asu.TrajectoryFiles.write;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerificationTest {

	@Test
	void comparesWithTheGroundTruthAtTheInputTimestamps(@TempDir Path dir) throws Exception {
		// At timestamps 10, 20 and 40 the input is the truth moved by (3, 4), so every matched
		// pair is 5 apart and both measures come out as 5. The truth's timestamp 0 has no input
		// point either.
		String input = write(dir, "in", 2, 5, new double[][] {{10, 3, 4}, {20, 13, 4}, {40, 13, 14}});
		// the ground truth has an extra timestamp 30, which is left out
		String gt = write(dir, "gt", 2, 5, new double[][] {{0, 9, 9}, {10, 0, 0}, {20, 10, 0}, {30, 99, 99}, {40, 10, 10}});
		String out = output(() -> Verification.main(new String[] {input, gt}));
		String[] lines = out.split("\\R");
		assertEquals(5.0, Double.parseDouble(lines[2].substring("Frechet distance: ".length())), 1e-6);
		assertEquals("Root mean square distance: 5.0", lines[3]);
	}
}
