/*
 * Builds a layered graph from many trajectories of one video. At each timestep, ant positions are
 * grouped into clusters that become vertices, and moves from a cluster to a cluster at the next
 * timestep become edges. Vertex ids are global, and the per-timestep label arrays, indexed by file
 * order, link the clustering, edge counting and output steps. The output is the vertex count, each
 * vertex's timestamp and median position, then the edge count and each edge with per-ant counts.
 */
package asu.global;

import asu.CommonUtils;
import asu.IOUtils;
import asu.Point;
import asu.Trajectory;
import asu.global.clustering.AntKMeans;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class GraphGenerator {

    /**
     * When true, every vertex pair in consecutive timesteps becomes an edge, even if no trajectory
     * joins them.
     */
    private boolean allEdges = false;
    private List<Trajectory> trajectories;
    private List<Integer> antIds;
    /**
     * Number of input files per ant id, used as the majority threshold for edge multiplicity.
     */
    private Map<Integer, Integer> trajectoryCount;

    public static void main(String[] args){
        if (args.length < 1){
            System.out.println("Usage: java GraphGenerator inputFilenames");
        }else {
            new GraphGenerator(args);
        }
    }

    public GraphGenerator(String[] args) {
        trajectories = new ArrayList<Trajectory>();
        antIds = new ArrayList<Integer>();
        trajectoryCount = new HashMap<Integer, Integer>();
        ReadData(args);
        BuildGraph();
    }

    private void BuildGraph() {
        int nts = trajectories.get(0).getTimestamps().size();

        // n counts the vertices so far and is passed as the label offset, so labels at timestep i
        // start after all clusters of earlier timesteps.
        int n = 0;
        int[][] allClusters = new int[nts][];
        for (int i = 0; i < nts; ++i){
            System.out.println("computing timestamp " + trajectories.get(0).getTimestamps().get(i));
            allClusters[i] = clusterPoints(n, i);
            Map<Integer, List<Integer>> clusters = combineClusters(allClusters[i]);
            n += clusters.size();
        }

        Map<Integer, List<Integer>> ts2V = new HashMap<Integer, List<Integer>>();
        int[] timestamps = new int[n];
        System.out.println(n);
        // The second pass regroups the stored labels and prints vertices in ascending id order. It
        // records each vertex's timestep index in timestamps and lists its id under ts2V.
        for (int i = 0; i < nts; ++i){
            ts2V.put(i, new ArrayList<Integer>());
            Map<Integer, List<Integer>> clusters = combineClusters(allClusters[i]);
            List<Integer> order = new ArrayList<Integer>(clusters.keySet());
            Collections.sort(order);
            for (int cl : order){
                timestamps[cl] = i;
                ts2V.get(i).add(cl);
                int ts = trajectories.get(0).getTimestamps().get(i);
                Point avg = computeClusterCenter(i, clusters.get(cl));
                DecimalFormat df = new DecimalFormat("#.##");
                System.out.println(ts + " " + df.format(avg.x) + " " + df.format(avg.y));
            }
        }

        Map<Triple, Integer> edges = new HashMap<Triple, Integer>();
        fillEdges(edges, n, allClusters);

        int m = 0;
        Map<Pair, Integer> lines = new HashMap<Pair, Integer>();
        for (int t = 0; t + 1 < ts2V.size(); ++t){
            for (int i : ts2V.get(t)){
                for (int j : ts2V.get(t + 1)){
                    List<Integer> foundAnts = new ArrayList<Integer>();
                    for (int antid : antIds){
                        // The break stops at the first ant with a positive count, so foundAnts
                        // holds at most one id and acts only as an any-ant test.
                        if (Triple.getValue(edges, new Triple(antid, i, j)) > 0){
                            foundAnts.add(antid);
                            break;
                        }
                    }

                    if (allEdges || foundAnts.size() > 0){
                        assert timestamps[i] + 1 == timestamps[j];
                        // Multiplicity is the number of ants for which more than half of their
                        // trajectories use this edge, and is at least 1. An ant with 5 files needs
                        // 3, since 5/2 is 2 in integer division.
                        int ec = 0;
                        for (int antId: antIds){
                            int cnt = Triple.getValue(edges, new Triple(antId, i, j));
                            if (cnt > trajectoryCount.get(antId) / 2) {
                                ec++;
                            }
                        }
                        if (ec == 0){
                            ec++;
                        }
                        lines.put(new Pair(i, j), ec);
                        m += ec;
                    }
                }
            }
        }

        System.out.println(m);
        // Edges come out in the HashMap's iteration order. Each is repeated once per unit of
        // multiplicity and followed by every ant id with its count.
        for (Pair p: lines.keySet()){
            int i = p.getX();
            int j = p.getY();
            for (int e = 0; e < lines.get(p); ++e){
                System.out.print(i + " " + j);
                for (int antid: antIds){
                    System.out.print(" " + antid + " " + Triple.getValue(edges, new Triple(antid, i, j)));
                }
                System.out.println();
            }
        }
    }

    private int[] clusterPoints(int n, int ts) {
        List<Point> points = new ArrayList<Point>();
        Map<Integer, Integer> antIndex = new HashMap<Integer, Integer>();
        for (int i = 0; i < trajectories.size(); ++i){
            Trajectory tr = trajectories.get(i);
            points.add(tr.getCurve().getPoint(ts));
            if (!antIndex.containsKey(tr.getAntId())){
                int index = antIndex.size();
                antIndex.put(tr.getAntId(), index);
            }
        }

        // The first timestep is not clustered: each distinct ant id gets its own label in order of
        // first appearance. Ant ids 7,3,7 with offset 4 give labels 4,5,4.
        if (ts == 0){
            int[] clusters = new int[points.size()];
            for (int i = 0; i < points.size(); ++i){
                Trajectory tr = trajectories.get(i);
                clusters[i] = antIndex.get(tr.getAntId()) + n;
            }
            return clusters;
        }

        // Later timesteps ask AntKMeans for as many clusters as there are distinct ant ids, then
        // shift its labels by n.
        int T = antIndex.size();
        int[] clusters = new AntKMeans(points).clusterNew(-1, T);
        for (int i = 0; i < points.size(); ++i){
            clusters[i] += n;
        }

        return clusters;
    }

    private void fillEdges(Map<Triple, Integer> edges, int n, int[][] allClusters) {
        for (int i = 0; i < trajectories.size(); ++i){
            Trajectory tr = trajectories.get(i);

            for (int j = 0; j + 1 < tr.getTimestamps().size(); ++j){
                // u and v are the vertices holding trajectory i at steps j and j+1. This works
                // because clusterPoints builds its point list in the same trajectory order.
                int u = allClusters[j][i];
                int v = allClusters[j + 1][i];

                Triple.incrementMap(edges, new Triple(tr.getAntId(), u, v));
            }
        }
    }

    private Point computeClusterCenter(int ts, List<Integer> traj) {
        List<Double> xx = new ArrayList<Double>();
        List<Double> yy = new ArrayList<Double>();
        for (int i = 0; i < traj.size(); ++i){
            Trajectory tr = trajectories.get(traj.get(i));
            xx.add(tr.getCurve().getPoint(ts).getX());
            yy.add(tr.getCurve().getPoint(ts).getY());
        }
        return new Point(CommonUtils.median(xx), CommonUtils.median(yy));
    }

    private Map<Integer, List<Integer>> combineClusters(int[] labels) {
        Map<Integer, List<Integer>> clusters = new HashMap<Integer, List<Integer>>();
        // Maps each label to the trajectory indices carrying it, in ascending order.
        for (int i = 0; i < labels.length; ++i){
            if (!clusters.containsKey(labels[i])){
                clusters.put(labels[i], new ArrayList<Integer>());
            }
            clusters.get(labels[i]).add(i);
        }
        return clusters;
    }

    private void ReadData(String[] args) {
        for (int i = 0; i < args.length; ++i){
            try {
                FileInputStream fstream = new FileInputStream(args[i]);
                Scanner in = new Scanner(fstream);
                Trajectory trajectory = IOUtils.ReadTrajectory(in);

                CheckTrajectory(trajectory);
                trajectories.add(trajectory);
                // antIds stays sorted and free of duplicates, which fixes the column order of the
                // per-ant edge counts.
                if (!antIds.contains(trajectory.getAntId())) {
                    antIds.add(trajectory.getAntId());
                    Collections.sort(antIds);
                }

                int ex = trajectoryCount.containsKey(trajectory.getAntId()) ? trajectoryCount.get(trajectory.getAntId()) : 0;
                trajectoryCount.put(trajectory.getAntId(), ex + 1);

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
        // Each file after the first is compared with the one read just before it. Video and
        // timestamps must match, but ant ids may differ.
        if (trajectories.size() == 0) {
            return;
        }
        Trajectory prev = trajectories.get(trajectories.size() - 1);
        IOUtils.CheckTrajectory(trajectory, prev, true);
    }
}
