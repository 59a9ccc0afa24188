/*
 * Writes an SVG snapshot of one timestep, drawing each trajectory's point there as a small dot
 * coloured by its cluster.
 */
package asu.global;

import asu.Point;
import asu.Trajectory;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class GraphVisualizer {

    /**
     * Colors are picked by cluster position. More than 11 clusters reuse colors from the start of this array.
     */
    private static String[] colors =  {"red", "green", "blue", "black", "purple", "orange", "violet", "mediumspringgreen", "deepskyblue", "greenyellow", "orchid"};

    public static void drawClusters(List<Trajectory> trajectories, int timestep, Map<Integer, List<Integer>> clusters){
        PrintWriter out;
        try {
            // Writes clusters<timestep>.svg in the working directory, replacing any existing file.
            // A failure to open it is rethrown unchecked.
            out = new PrintWriter("clusters" + timestep + ".svg");
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        out.println("<svg xmlns='http://www.w3.org/2000/svg' version='1.1' width='1000' height='800'>");
        int i = 0;
        // A cluster's colour depends on its position in the map's value iteration, not on its key.
        for (List<Integer> list: clusters.values()){
            for (int index: list){
                // timestep is used as a point index on each curve, not as a timestamp value.
                drawPoint(out, trajectories.get(index).getCurve().getPoint(timestep), colors[i % colors.length]);
            }
            i++;
        }
        out.println("</svg>");
        out.flush();
    }

    private static void drawPoint(PrintWriter out, Point p, String color){
        DecimalFormat df = new DecimalFormat("#.##");
        // Coordinates are written unscaled on the 1000 by 800 canvas, with up to two decimals.
        out.println("<circle cx='" + df.format(p.x) + "' cy='" + df.format(p.y) + "' r='2' fill='" + color + "'/>");
    }
}
