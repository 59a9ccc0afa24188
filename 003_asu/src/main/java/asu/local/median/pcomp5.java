/*
 * Orders vertices by ascending maxbuffer; equal values return -1.
 */
package asu.local.median;

import java.util.Comparator;

class pcomp5 implements Comparator<MyVertex> {
  public int compare(MyVertex v1, MyVertex v2) {
    return (v1.maxbuffer <= v2.maxbuffer) ? -1 : 1;
  }
}
