/*
 * Orders trajectory sets by descending trajectory count.
 */
package asu.local.median;

import java.util.Comparator;

class pcomp2 implements Comparator<MySetTrjs> {
	public int compare(MySetTrjs o1, MySetTrjs o2) {
		return -1*(o1.getNTrajectory()-o2.getNTrajectory());
	}
}
