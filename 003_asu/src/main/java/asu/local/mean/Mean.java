/*
 * Reads one trajectory per input file, checks each new one against the one read before it, and
 * then writes a single combined trajectory to mean.txt. For each timestamp index of the first
 * trajectory, the point at that index is taken from every trajectory and reduced to one point,
 * either by median or by average. The first argument selects the reduction, and all later
 * arguments are input files. The output starts with the first trajectory's video id and ant id,
 * followed by one "timestamp  x y" row per index.
 */
package asu.local.mean;

import asu.CommonUtils;
import asu.IOUtils;
import asu.Point;
import asu.Trajectory;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Mean {

	/**
	 * Relative path, so the file lands in the working directory and is overwritten on each run.
	 */
	private static String RESULT_FILE = "mean.txt";
	
	private List<Trajectory> trajectories = new ArrayList<Trajectory>();
	
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Usage: java Mean inputFilenames");;
		} else {
			new Mean(args);
		}
	}
	
	public Mean(String[] args) {
		// Only "-median" selects the median in WriteFile, so any other first argument falls
		// through to the average unless assertions are enabled.
		assert(args[0].equals("-median") || args[0].equals("-average"));
		// Must run before WriteFile, because writing reads trajectories.get(0) for the header and
		// the row count.
		ReadData(args);
		WriteFile(args[0].equals("-median"));
	}

	private void WriteFile(boolean median) {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(RESULT_FILE));
			bw.write(trajectories.get(0).getVideoId() + "\n");
			bw.write(trajectories.get(0).getAntId() + "\n");
			// The row count comes from the first trajectory's timestamps, so every curve must have
			// a point at each of those indexes.
			for (int i = 0; i < trajectories.get(0).getTimestamps().size(); i++) {
				Point p = median ? computeMedean(i) : computeAverage(i);
				// "#.##" keeps at most two decimals and drops trailing zeros, so 3.10 prints as
				// "3.1" and 2.0 prints as "2".
				DecimalFormat df = new DecimalFormat("#.##");
				bw.write("" + trajectories.get(0).getTimestamps().get(i) + "  " + df.format(p.x) + " " + df.format(p.y) + "\n");
			}
		} catch (Exception ex) { ex.printStackTrace();
		} finally  {
			try {
				if (bw != null) {
					bw.flush();
					bw.close();
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	/**
	 * Gathers the point at this index from every trajectory, in read order, before reducing them
	 * to one point.
	 */
	private Point computeMedean(int index) {
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < trajectories.size(); i++)
			points.add(trajectories.get(i).getCurve().getPoint(index));
		return CommonUtils.centroidMedian(points);
	}

	private Point computeAverage(int index) {
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < trajectories.size(); i++)
			points.add(trajectories.get(i).getCurve().getPoint(index));
		return CommonUtils.centroidAverage(points);
	}

	private void ReadData(String[] args) {
		// Starts at 1 because args[0] is the mode flag, not a file.
		for (int i = 1; i < args.length; i++) {
			try {
				FileInputStream fstream = new FileInputStream(args[i]);
				Scanner in = new Scanner(fstream);
				
				Trajectory trajectory = IOUtils.ReadTrajectory(in);
				CheckTrajectory(trajectory);
				
				trajectories.add(trajectory);
				
				in.close();
				fstream.close();
			
			} catch (Exception e) {
				System.err.println("problem reading file " + args[i]);
				e.printStackTrace();
				// One unreadable or inconsistent file stops the whole run before any output is
				// written.
				System.exit(1);
			}
		}
	}

	private void CheckTrajectory(Trajectory trajectory) {
		// The first trajectory has nothing to compare with, so each check covers only a
		// consecutive pair.
		if (trajectories.size() == 0)
			return;
		
		Trajectory prev = trajectories.get(trajectories.size() - 1);
		IOUtils.CheckTrajectory(trajectory, prev);
	}
}
