/*
 * An ordered, zero-indexed sequence of points along a path, with in-place reversal and a test for
 * a sentinel position.
 */
package asu;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Curve {

    public List<Point> points;

    public Curve(){
        points = new ArrayList<Point>();
    }

    public int getSize(){
        return points.size();
    }

    public void addPoint(Point p){
        points.add(p);
    }

    public void reverse()
    {
        // Reversal builds a fresh list and swaps it into the field, so a reference to the old list
        // taken earlier keeps the old order.
        Vector newList = new Vector();

        for (int i = points.size() - 1; i >= 0; --i) {
            newList.addElement(points.get(i));
        }

        points = newList;
    }

    public Point getPoint(int index){
        return points.get(index);
    }

    // a point at (-1, -1) marks a position outside the frame
    public boolean isOffscreenPoint(int index)
    {
        // Both coordinates must lie within 1e-6 of -1.
        if (Math.abs(points.get(index).x - (-1)) < 1e-6 && Math.abs(points.get(index).y - (-1)) < 1e-6) {
            return true;
        }
        else {
            return false;
        }
    }


    public void removeAllPoints() {
        points.clear();
    }
}
