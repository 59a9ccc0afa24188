package asu.local.median;

import java.util.Comparator;

class pcomp implements Comparator<MyVertex>{
	public int compare(MyVertex o1, MyVertex o2){
		// Casting the difference truncates, so x values closer than 1 compare as equal, e.g. 2.9
		// and 2.1.
		return (int)(o1.getX()-o2.getX());
	}
}
