/*
 * Parses one trajectory from whitespace-separated text, and checks that two trajectories are
 * comparable, ending the program on a mismatch. Readers parse each file with ReadTrajectory, then
 * compare it with the trajectory read before it through CheckTrajectory.
 */
package asu;

import java.io.IOException;
import java.util.Scanner;

public class IOUtils {

    public static Trajectory ReadTrajectory(Scanner in) throws IOException{
        Trajectory res = new Trajectory();
        Curve pc = new Curve();
        res.setVideoId(in.nextInt());
        res.setAntId(in.nextInt());
        // After the two ids, tokens are read as timestamp, x, y triples until input ends, so
        // timestamp i and point i share an index. A trailing partial triple makes the Scanner
        // throw.
        while (in.hasNext()) {
            int ts = in.nextInt();
            res.getTimestamps().add(ts);
            double x = in.nextDouble();
            double y = in.nextDouble();
            Point p = new Point(x, y);
            pc.addPoint(p);
        }
        res.setCurve(pc);
        return res;
    }

    public static void CheckTrajectory(Trajectory trajectory, Trajectory prev) {
        CheckTrajectory(trajectory, prev, false);
    }

    public static void CheckTrajectory(Trajectory trajectory, Trajectory prev, boolean allowDiffAnts) {

        if (prev.getVideoId() != trajectory.getVideoId()) {
            System.err.println("different videos: " + prev.getVideoId() + " != " + trajectory.getVideoId());
            System.exit(1);
        }

        if (!allowDiffAnts && prev.getAntId() != trajectory.getAntId()) {
            System.err.println("different ants: " + prev.getAntId() + " != " + trajectory.getAntId());
            System.exit(1);
        }

        // Ant ids must lie in 1..50, so 0 or 51 ends the program.
        if (trajectory.getAntId() <= 0 || trajectory.getAntId() > 50) {
            System.err.println("wrong ant: " + trajectory.getAntId());
            System.exit(1);
        }

        // Length and timestamp mismatches throw instead of exiting, so a caller can catch them.
        // The loop below relies on the sizes being equal.
        if (prev.getTimestamps().size() != trajectory.getTimestamps().size()) {
            System.err.println("different length of trajectories");
            throw new RuntimeException();
        }

        for (int i = 0; i < prev.getTimestamps().size(); ++i) {
            if (prev.getTimestamps().get(i).intValue() != trajectory.getTimestamps().get(i).intValue()) {
                System.err.println("different timestamps: " + prev.getTimestamps().get(i) + " != " + trajectory.getTimestamps().get(i));
                throw new RuntimeException();
            }
        }
    }
}
