/*
 * Checks two shared helpers: the median of a list of doubles, for even and odd counts, and reading
 * trajectories from text, where CheckTrajectory must reject one that does not match a reference.
 */
package asu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void medianAveragesTheTwoMiddleValuesOfAnEvenCount() {
        // Sorted, the even list is 1, 2, 3, 4, and its middle values 2 and 3 average to 2.5; the
        // odd list sorts to 1, 3, 9 and keeps its middle value 3.
        assertEquals(2.5, CommonUtils.median(new ArrayList<Double>(Arrays.asList(4.0, 1.0, 3.0, 2.0))));
        assertEquals(3.0, CommonUtils.median(new ArrayList<Double>(Arrays.asList(9.0, 1.0, 3.0))));
    }

    @Test
    void trajectoriesOfDifferentLengthOrTimestampsAreRejected() throws Exception {
        // The text is read as video 1 and ant 2, followed by timestamp x y triples, here (0; 1, 1)
        // and (10; 2, 2).
        Trajectory a = IOUtils.ReadTrajectory(new Scanner("1 2  0 1 1  10 2 2"));
        assertEquals(Arrays.asList(0, 10), a.getTimestamps());
        assertEquals(new Point(2, 2), a.getCurve().getPoint(1));
        Trajectory shorter = IOUtils.ReadTrajectory(new Scanner("1 2  0 1 1"));
        Trajectory shifted = IOUtils.ReadTrajectory(new Scanner("1 2  0 1 1  20 2 2"));
        // shorter has one point against the two of a, and shifted has timestamp 20 where a has 10;
        // each mismatch must make CheckTrajectory throw.
        assertThrows(RuntimeException.class, () -> IOUtils.CheckTrajectory(shorter, a));
        assertThrows(RuntimeException.class, () -> IOUtils.CheckTrajectory(shifted, a));
    }
}
