package asu.local.median;

import java.awt.geom.Point2D;
import java.util.Comparator;

class pcomp3 implements Comparator<MyTrajectory> {
  public int compare(MyTrajectory o1, MyTrajectory o2) {
    // Both trajectories need at least two vertices.
    MyVertex v2 = (MyVertex)o2.vertices.get(1);
    MyVertex v1 = (MyVertex)o1.vertices.get(1);
    MyEdge e = o1.getStd();
    double res2 = v2.ccw(e.getV1(), e.getV2());
    double res1 = v1.ccw(e.getV1(), e.getV2());
    // Points on different sides of the reference edge of o1, or on it, decide the order directly
    // (left, on the edge, right); otherwise the side of o2's second point relative to o1's first
    // segment decides.
    if(Math.signum(res1) != Math.signum(res2))
      return (res1 > res2)?-1:+1;
    else{
      double res = v2.ccw((Point2D)o1.vertices.get(0), (Point2D)o1.vertices.get(1));
      return (res > 0)?+1:(res>=0)?0:-1;
    }
  }
}
