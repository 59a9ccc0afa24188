/*
 * Orders vertices by ascending distance under each one's own active set; equal distances return
 * -1.
 */
package asu.local.median;

import java.util.Comparator;

class pcomp1 implements Comparator<MyVertex>{
	public int compare(MyVertex v1, MyVertex v2){
		return (((Double)v1.distance.get(v1.activeSet)).doubleValue()<=((Double) v2.distance.get(v2.activeSet)).doubleValue())?-1:1;
	}
}
