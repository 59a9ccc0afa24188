package asu.local.median;

import java.util.Comparator;

class pcomp implements Comparator<MyVertex>{
	public int compare(MyVertex o1, MyVertex o2){
		// Compare x values directly, so x values closer than 1 are still ordered, e.g. 2.9
		// and 2.1.
		return Double.compare(o1.getX(), o2.getX());
	}
}
