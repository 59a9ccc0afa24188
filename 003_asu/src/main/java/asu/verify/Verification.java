/*
 * Scores a user trajectory against a ground-truth trajectory and prints their Fréchet distance and
 * root-mean-square distance. The input file is read first. The ground truth is then cut down to
 * the input's timestamps, in input order, so point i of both curves belongs to the same timestamp.
 * Consistency failures exit with status 1 and read errors with status 2.
 */
package asu.verify;

import asu.Curve;
import asu.IOUtils;
import asu.Trajectory;
import asu.local.frechet.Frechet;
import asu.local.frechet.FreeCellSpace;

import java.io.FileInputStream;
import java.util.Scanner;

public class Verification {

	private Trajectory inputTrajectyory;
	private Trajectory gtTrajectyory;

	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("Usage: java Verification inputFilename gtFilename");
		} else {
			new Verification(args[0], args[1]);
		}
	}

	public Verification(String input, String gt) {
		System.out.print("Loading user input file: " + input + "...");
		// Must run before the ground truth is read, because readGTTrajectory aligns to
		// inputTrajectyory's timestamps.
		readInputTrajectory(input);
		System.out.println(" done (" + inputTrajectyory.getTimestamps().size() + ")");

		System.out.print("Loading ground truth file: " + gt + "...");
		readGTTrajectory(gt);
		System.out.println(" done (" + gtTrajectyory.getTimestamps().size() + ")");

		System.out.println("Frechet distance: " + computeAverageFrechet());
		System.out.println("Root mean square distance: " + computeRootMeanSquare());
	}

	private double computeAverageFrechet()
	{
		FreeCellSpace fc = new FreeCellSpace();
		fc.resetCriticalValues();

		Curve c1 = inputTrajectyory.getCurve();
		Curve c2 = gtTrajectyory.getCurve();

		// The empty loop body repeats the call until it returns a value other than 0.
		while (fc.computeCriticalValues(c1, c2) == 0)
			;
		int i = Frechet.findMed(fc, 0, fc.getNumberOfCriticalValues() - 1, c1, c2);
		// Clamps the index returned by findMed to the last critical value before getEpsilon reads
		// it.
		if (i >= fc.getNumberOfCriticalValues())
		{
			i = fc.getNumberOfCriticalValues() - 1;
		}
		double result = fc.getEpsilon(i);
		// A NaN epsilon is reported as a fixed large number instead.
		if (Double.isNaN(result))
			result = 123456789.0;
		return result;
	}

	private double computeRootMeanSquare() {
		Curve c1 = inputTrajectyory.getCurve();
		Curve c2 = gtTrajectyory.getCurve();
		
		double count = 0.0;
		double res = 0.0;
		// Points pair by index, which works because c2 was built with one point per input
		// timestamp in the same order.
		for (int i = 0; i < c1.getSize(); i++) {
			if (c1.isOffscreenPoint(i) || c2.isOffscreenPoint(i))
					continue;
				
			double delta = c1.getPoint(i).distance(c2.getPoint(i));
			res += delta * delta;
			
			count += 1.0;
		}
		// If every pair is skipped, count is 0 and the result is NaN. With deltas 3 and 4 it is
		// sqrt((9+16)/2) ≈ 3.54.
		res = Math.sqrt(res / count);
		
		return res;
	}

	private void readInputTrajectory(String input) {
		try {
			FileInputStream fstream = new FileInputStream(input);
			Scanner in = new Scanner(fstream);
			inputTrajectyory = IOUtils.ReadTrajectory(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(2);
		}
	}

	private void readGTTrajectory(String input) {
		try {
			FileInputStream fstream = new FileInputStream(input);
			Scanner in = new Scanner(fstream);
			Trajectory trajectory = IOUtils.ReadTrajectory(in);
			gtTrajectyory = new Trajectory();
			gtTrajectyory.setVideoId(trajectory.getVideoId());
			gtTrajectyory.setAntId(trajectory.getAntId());
			
			Curve pc = new Curve();
			int j = 0;
			// j is never reset, so the ground truth is scanned forward only. With gt timestamps
			// 1,2,3,4 and input 2,4, j stops at 1 and then 3. With input 4,2, j reaches the end
			// and the program exits.
			for (int i = 0; i < inputTrajectyory.getTimestamps().size(); i++) {
				while (j < trajectory.getTimestamps().size() && ((Integer) trajectory.getTimestamps().get(j)).intValue()
						!= ((Integer) inputTrajectyory.getTimestamps().get(i)).intValue()) {
					j++;
				}
				if (j==trajectory.getTimestamps().size()) {
					System.err.println("no data in gt for timestamp: " + inputTrajectyory.getTimestamps().get(i));
					System.exit(1);
				}
				gtTrajectyory.getTimestamps().add(trajectory.getTimestamps().get(j));
				pc.addPoint(trajectory.getCurve().getPoint(j));
			}
			gtTrajectyory.setCurve(pc);
			// Timestamps match here by construction, so the id checks are what can fail.
			CheckTrajectory(inputTrajectyory, gtTrajectyory);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(2);
		}
	}

	private void CheckTrajectory(Trajectory prev, Trajectory trajectory) {
		if (prev.getVideoId() !=  trajectory.getVideoId()) {
			System.err.println("different videos: " + prev.getVideoId() + " != " + trajectory.getVideoId());
			System.exit(1);
		}
		if (prev.getAntId() != trajectory.getAntId()) {
			System.err.println("different ants: " + prev.getAntId() + " != " + trajectory.getAntId());
			System.exit(1);
		}
		// Ant ids are accepted only in the range 1 to 50.
		if (trajectory.getAntId() <= 0 || trajectory.getAntId() > 50) {
			System.err.println("wrong ant: " + trajectory.getAntId());
			System.exit(1);
		}		
		if (prev.getTimestamps().size() != trajectory.getTimestamps().size()) {
			System.err.println("different length of trajectories");
			System.exit(1);
		}
		for (int i = 0; i < prev.getTimestamps().size(); i++) {
			if (((Integer) prev.getTimestamps().get(i)).intValue()
					!= ((Integer) trajectory.getTimestamps().get(i)).intValue()) {
				System.err.println("different timestamps: " + prev.getTimestamps().get(i) + " != " +
						trajectory.getTimestamps().get(i));
				System.exit(1);
			}
		}
	}
}
