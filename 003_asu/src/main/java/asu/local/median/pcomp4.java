/*
 * Orders edges by descending getDisttomed value; equal values return 1.
 */
package asu.local.median;

import java.util.Comparator;

class pcomp4 implements Comparator<MyEdge> {
  
	public int compare(MyEdge e1, MyEdge e2){
		return (e1.getDisttomed() <= e2.getDisttomed())?1:-1;
	}
}
