/*
 * Reads trajectories in the same way as Mean, loads them into a MySetTrjs together with a
 * MyGenerator, and writes one median trajectory. With "-buffer" the result comes from
 * medianbuffer2 after findMedian(3) and goes to medianbuffer.txt. With "-crosses" it comes from
 * mediancross after split and findMedian(2) and goes to mediancrosses.txt. Both branches first
 * call prepareData, which seeds the generator with the median start and end points, wraps every
 * trajectory between shared start and finish vertices, and adds crosses. WriteData then resamples
 * the median's vertex list onto the first trajectory's timestamps.
 */
package asu.local.median;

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

public class MedianBuffer {

	private static String RESULT_FILE = "medianbuffer.txt";
	private static String RESULT_FILE2 = "mediancrosses.txt";

	private List<Trajectory> trajectories = new ArrayList<Trajectory>();
	
	public static void main(String[] args) {
		// Requires a mode flag plus at least one input file.
		if (args.length < 2) {
			System.out.println("Usage: java MedianBuffer -crosses inputFilenames");
		} else {
			new MedianBuffer(args);
		}
	}
	
	public MedianBuffer(String[] args) {
		// Files are read before the mode is checked, so an unknown mode still reads every file
		// before printing the usage text.
		ReadData(args);
		System.out.println("processing " + trajectories.size() + " trajectories");
		
		//Create The Buffer
		if(args[0].equals("-buffer")){
			MySetTrjs currentset = new MySetTrjs(5);
			MyGenerator generator = new MyGenerator(1050, 1020);
			prepareData(currentset, generator);
			// Integer division: with 7 trajectories the first argument is 3.
			currentset.setBufferParam(trajectories.size() / 2, 0.0, 0.0);
			currentset.findValidSeg();
			// Both buffers are cleared before clearSign and findMedian(3), and the result is then
			// read from medianbuffer2.
			currentset.medianbuffer1 = null;
			currentset.medianbuffer2 = null;
			currentset.clearSign();
			currentset.setGentrj(generator.getTrajectory2());
			currentset.findMedian(3);	
			WriteData(RESULT_FILE, currentset.medianbuffer2);
		}
		
		//Create the crosses
		else if(args[0].equals("-crosses")){
			MySetTrjs currentset = new MySetTrjs(5);
			MyGenerator generator = new MyGenerator(1050, 820);
			prepareData(currentset, generator);
			// Uses the same three values (10.0, 0.0, 10.0) that prepareData already passed to
			// addCrosses, and split repeats them.
			currentset.createCrosses(10.0, 0.0, 10.0);
			currentset.clearSign();
			currentset.setGentrj(generator.getTrajectory2());		
			currentset.split(10.0, 0.0, 10.0);
			currentset.findMedian(2);
			WriteData(RESULT_FILE2, currentset.mediancross);
		}
		else{
			System.out.println("Usage: java MedianBuffer -crosses inputFilenames");
		}
	}

	private void prepareData(MySetTrjs currentset, MyGenerator generator){
		generator.reset();
		// Taken from the first trajectory; computeMedean(sz-1) then reads that last index from
		// every trajectory.
		int sz = trajectories.get(0).getCurve().getSize();
		///////////////Starting points///////////////
		Point sv = computeMedean(0);
		Point fv = computeMedean(sz-1);
		double sx = sv.x;
		double sy = sv.y;
		double fx = fv.x;
		double fy = fv.y;
		
		///////////////Seed waypoints////////////////
		int ct = 2;
		// ct is fixed at 2, so this branch always runs and seeds exactly two vertices: the median
		// of index 0 and the median of index sz-1. Both are flagged isStartEnd, and the else
		// branch is not reached.
		if(ct > 0){
			for (int i = 0; i < ct; i++) {
				int type = 0;
				Point p = null;
				if(ct == 2){
					p = computeMedean(i == 0 ? 0 : sz-1);
				}
				else{
					p = computeMedean(i);
				}
				MyVertex v = new MyVertex(p.x, p.y);
				v.setSign(type);
				if(i == 0 || i == ct-1)
					v.isStartEnd = true;
				generator.addSeed(v);
			}
			currentset.setWaypoints(generator.getSeed());
		}
		currentset.reset();
		currentset.setStartv(new MyVertex(sx, sy));
		currentset.setFinishv(new MyVertex(fx, fy));
		
		///////////////Read trajectories////////////
		ct = trajectories.size();
		for(int i = 1; i <= ct; i++){
			Trajectory trajectory = trajectories.get(i-1);
			// Point count comes from the timestamps, so each curve must hold at least npt points.
			int npt = trajectory.getTimestamps().size();
			MyTrajectory p = new MyTrajectory(currentset.startv);
			for(int j = 1; j <= npt; j++){
				double x = trajectory.getCurve().getPoint(j-1).getX();
				double y = trajectory.getCurve().getPoint(j-1).getY();
				p.addVertex(new MyVertex(x, y));
			}
			// Every wrapped path ends at the same shared finishv object, just as each one begins
			// from the shared startv.
			p.addVertex(currentset.finishv);
			p.findSelfIntersection();
			currentset.addTrj(p);
		}
		
		///////////////Add Crosses////////////////////
		int ntrjbuf = 5;
		double perctbuf = 0.0;
		double upperbuf = 0.0;
		double wayptdist = 0.0;
		currentset.setWaypdist(wayptdist);
		double threshold = 10.0;
		double auto = 0.0;
		double distcross = 10.0;
		// threshold and distcross are both 10.0, so this condition holds and addCrosses is always
		// called.
		if(threshold != 0 || auto != 0 || distcross != 0)
			currentset.addCrosses(threshold, auto, distcross);
	}
	
	private Point computeMedean(int index) {
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < trajectories.size(); i++)
			points.add(trajectories.get(i).getCurve().getPoint(index));
		return CommonUtils.centroidMedian(points);
	}
	
	private void WriteData(String file, MyTrajectory median) {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file));
			bw.write(trajectories.get(0).getVideoId() + "\n");
			bw.write(trajectories.get(0).getAntId() + "\n");
			// Same formatting as Mean: at most two decimals, with trailing zeros dropped.
			DecimalFormat df = new DecimalFormat("#.##");
			int n = trajectories.get(0).getTimestamps().size();
			for(int i = 0; i < n; i++){
				// Row count follows the first trajectory's timestamps, not the median's vertex
				// count, so vertices may repeat or be skipped.
				MyVertex v = findPoint(median.vertices, i, n);
				bw.write("" + trajectories.get(0).getTimestamps().get(i) + "  " + df.format(v.x) + " " + df.format(v.y) + "\n");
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
	
	// Maps an output index proportionally onto the vertex list, rounding to the nearest vertex.
	private MyVertex findPoint(List vertices, int index, int n){
		int count = 0;
		int idx = 0;
		count = vertices.size();
		// Example: with n=10 rows and 4 vertices, index 9 gives r=3.6 and idx=4, which Math.min
		// clamps to vertex 3.
		double r = ((double)index)* count / n;
		idx = (int) (r + 0.5);
		MyVertex v = (MyVertex) vertices.get(Math.min(idx, count-1));
		return v;
	}
	
	private void ReadData(String[] args) {
		// args[0] is the mode flag, so reading starts at the second argument.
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
				// Any read or check failure ends the process with status 1 before any set is
				// built.
				System.err.println("problem reading file " + args[i]);
				e.printStackTrace();
				System.exit(1);
			}
		}
	}

	private void CheckTrajectory(Trajectory trajectory) {
		// Only consecutive trajectories are compared, and the first one is accepted without a
		// check.
		if (trajectories.size() == 0)
			return;
		
		Trajectory prev = trajectories.get(trajectories.size() - 1);
		IOUtils.CheckTrajectory(trajectory, prev);
	}
}
