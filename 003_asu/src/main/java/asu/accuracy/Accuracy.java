/*
 * Scores tracked trajectories against ground truth. The first half of the file arguments are
 * ground truth and the rest are tracked. For each timestep it takes the share of ground-truth ants
 * whose tracked position, matched by ant id, lies within MAX_DISTANCE. It then prints a
 * forward-looking mean of up to five of these shares, one line per timestep.
 */
package asu.accuracy;

import asu.IOUtils;
import asu.Trajectory;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Accuracy {

    private static double MAX_DISTANCE = 15;

    private List<Trajectory> gt;
    private List<Trajectory> trajectories;

    public static void main(String[] args) {
        if (args.length < 1) System.out.println("Usage: java Accuracy inputFilenames");
        else new Accuracy(args);
    }

    public Accuracy(String[] args) {
        gt = new ArrayList<Trajectory>();
        trajectories = new ArrayList<Trajectory>();
        ReadData(args);
        ComputeAccuracy();
    }

    private void ComputeAccuracy() {
        // Needs a non-empty ground-truth list, so at least two file arguments.
        int nts = gt.get(0).getTimestamps().size();
        List<Double> accuracies = new ArrayList<Double>();
        for (int i = 0; i < nts; ++i) {
            double per = ComputeAccuracy(i);
            accuracies.add(per);
        }

        for (int i = 0; i < nts; ++i) {
            double sum = 0;
            double cnt = 0;
            // The window covers i..i+4 and shrinks at the end. With 10 timesteps, the line for i=8
            // averages only entries 8 and 9.
            for (int j = i; j < i + 5 && j < nts; ++j) {
                sum += accuracies.get(j);
                cnt += 1;
            }

            DecimalFormat df = new DecimalFormat("#.###");
            System.out.println(df.format(sum / cnt));
        }
    }

    private double ComputeAccuracy(int ts) {
        double close = 0;
        double all = 0;
        for (int i = 0; i < gt.size(); ++i) {
            int antid = gt.get(i).getAntId();
            Trajectory traj = null;
            // If several tracked files share the ant id, the last one wins. If none matches and
            // assertions are disabled, traj.getCurve throws a NullPointerException.
            for (int j = 0; j < trajectories.size(); ++j) {
                if (trajectories.get(j).getAntId() == antid) {
                    traj = trajectories.get(j);
                }
            }

            assert traj != null;

            double dist = gt.get(i).getCurve().getPoint(ts).distance(traj.getCurve().getPoint(ts));

            if (dist <= MAX_DISTANCE) {
                close += 1;
            }

            all += 1;
        }

        // For example, 3 of 4 ants within 15 units gives 0.75.
        return close / all;
    }

    private void ReadData(String[] args) {
        for (int i = 0; i < args.length; ++i) {
            try {
                FileInputStream fstream = new FileInputStream(args[i]);
                Scanner in = new Scanner(fstream);
                Trajectory trajectory = IOUtils.ReadTrajectory(in);


                CheckTrajectory(trajectory);

                // Integer halving: with 5 files, the first 2 are ground truth and the last 3 are
                // tracked.
                if (i < args.length / 2) {
                    gt.add(trajectory);
                } else {
                    trajectories.add(trajectory);
                }

                in.close();
                fstream.close();
            } catch (Exception e) {
                System.err.println("problem reading file " + args[i]);
                e.printStackTrace();
                System.exit(1);
            }
        }
    }

    private void CheckTrajectory(Trajectory trajectory) {
        // The tracked list is still empty while ground-truth files are read. Checks therefore
        // start with the second tracked file, and each one is compared with the file before it,
        // with ant ids allowed to differ.
        if (trajectories.size() == 0) {
            return;
        }
        Trajectory prev = trajectories.get(trajectories.size() - 1);
        IOUtils.CheckTrajectory(trajectory, prev, true);
    }
}
