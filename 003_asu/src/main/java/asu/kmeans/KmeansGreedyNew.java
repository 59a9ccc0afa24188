/*
 * Reads one user file per argument and builds per-time-step centers with KmeansCombineNew. It then
 * gathers the weighted edges between consecutive steps and writes the resulting graph to
 * graph.txt, echoing it to stdout. Output is the center count, one "ts  x y" line per center, the
 * edge count, then one line per edge.
 */
package asu.kmeans;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KmeansGreedyNew {
	
	private static double RANGE = 5;
	static int[] count;
	
	static BufferedWriter bw3;

	public static void main(String[] args) {
		String outfile = "graph.txt";
		List<Integer> antIds = new ArrayList<Integer>();
		List<UserData> users = new ArrayList<UserData>();
		// read each user file individually
		for (int i = 0; i < args.length; i++){
			ReadFileNew rf = new ReadFileNew(args[i]);
			UserData ud = rf.getUserData();
			users.add(ud);
			if (!antIds.contains(ud.getAntId()))
				antIds.add(ud.getAntId()); // collect each distinct ant id once
		}
		try {
			// On failure only the stack trace is printed and bw3 stays null.
			bw3 = new BufferedWriter(new FileWriter(outfile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// generate centers
		KmeansCombineNew kc = new KmeansCombineNew(users, antIds.size(), RANGE);
		List<Point3D> centers = kc.getCenters();
		
		List<Edge> edges = new ArrayList<Edge>();
		System.out.println("ants: " + antIds.size());
		// Time steps come from the first user's curve, so at least one argument is needed; step 0
		// adds no edges.
		for (int i = 0; i < users.get(0).getCurve().size(); i++){
			edges.addAll(kc.getEdges(i, RANGE));
		}
		try {
			bw3.write(centers.size() + "");
			bw3.newLine();
			System.out.println(centers.size());
			for (Point3D p : centers) {
				// Adding 0.01 before truncating keeps a time stored as 2.9999 from becoming 2.
				int ts = (int) (p.z + 0.01);
				bw3.write(ts + "  " + p.x + " " + p.y);
				bw3.newLine();
				System.out.println(ts + "  " + p.x + " " + p.y);
			}
			bw3.write(edges.size() + "");
			bw3.newLine();
			System.out.println(edges.size() + "");
			for (Edge e : edges) {
				// edges should be written in the format "p1Index p2Index paths"
				int p1 = -1;
				int p2 = -1;
				// Edge endpoints are matched exactly to center positions, giving their output
				// indices; -1 remains if none matches.
				for (int i = 0; i < centers.size(); i++){
					if (e.p1.x == centers.get(i).x && e.p1.y == centers.get(i).y 
							&& e.p1.z == centers.get(i).z){
						p1 = i;
					}
					if (e.p2.x == centers.get(i).x && e.p2.y == centers.get(i).y 
							&& e.p2.z == centers.get(i).z){
						p2 = i;
					}
				}
				bw3.write(p1 + " " + p2);
				System.out.print(p1 + " " + p2);
				// edge should have a weight for each path
				for (Integer i : antIds) {
					bw3.write(" " + i + " " + e.getWeight(i));
					System.out.print(" " + i + " " + e.getWeight(i));
				}
				bw3.newLine();
				System.out.println();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (bw3 != null) {
				bw3.flush();
				bw3.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
