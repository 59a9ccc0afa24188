/*
 * Runs Accuracy on two ground-truth trajectories and two predicted ones, then checks the values it
 * prints for each timestamp.
 */
package asu.accuracy;

import static asu.TrajectoryFiles.line;
import static asu.TrajectoryFiles.write;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccuracyTest {

    @Test
    void printsShareOfCloseAntsSmoothedOverFiveTimestamps(@TempDir Path dir) throws Exception {
        double[][] ant2 = line(8, 400, 300, -15, 12);
        double[][] lost = line(8, 400, 300, -15, 12);
        for (int i = 4; i < 8; i++) {
            lost[i][1] += 20; // beyond MAX_DISTANCE from timestamp 40 on
        }
        String[] args = {
            write(dir, "gt1", 1, 1, line(8, 100, 100, 20, 10)), write(dir, "gt2", 1, 2, ant2),
            write(dir, "p1", 1, 1, line(8, 102, 101, 20, 10)), write(dir, "p2", 1, 2, lost)};
        // Decimal commas become points, so the check does not depend on the default locale's
        // number format.
        String out = output(() -> Accuracy.main(args)).replace(',', '.');
        // Ant 1 stays within about 2.2 of its truth, and ant 2 is lost from timestamp 40 on, so
        // the raw shares are 1, 1, 1, 1, then 0.5 four times. Each value averages up to five
        // timestamps from the current one onward: (1+1+1+1+0.5)/5 = 0.9, then 0.8, 0.7 and 0.6,
        // and 0.5 once only lost steps remain.
        assertEquals("0.9 0.8 0.7 0.6 0.5 0.5 0.5 0.5", out.trim().replaceAll("\\s+", " "));
    }
}
