/*
 * Compares the middle trajectory of each set, index count/2: positive when st2's second point lies
 * left of st1's first segment, zero when on it.
 */
package asu.local.median;

import java.awt.geom.Point2D;
import java.util.Comparator;

class pcomp6 implements Comparator<MySetTrjs> {
  public int compare(MySetTrjs st1, MySetTrjs st2) {
    MyTrajectory o1 = st1.getTrajectory(st1.getNTrajectory()/2);
    MyTrajectory o2 = st2.getTrajectory(st2.getNTrajectory()/2);
    MyVertex v = (MyVertex) o2.vertices.get(1);
    double res = v.ccw((Point2D) o1.vertices.get(0), (Point2D) o1.vertices.get(1));
    return (res > 0) ? +1 : (res >= 0) ? 0 : -1;
  }
}
