/*
 * A list whose reduceSign cancels adjacent identical pairs.
 */
package asu.local.median;

import java.util.ArrayList;

public class MySign extends ArrayList{
	private static final long serialVersionUID = 1L;
	public MySign(MySign c) {
		super(c);
	}
	MySign(){
		super();
	}
	public void delete(){
		clear();
	}
	// removes adjacent identical entries pairwise until none are left
	public void reduceSign(){
		int i=0;
		while(i<this.size()-1) {
			if(this.get(i) == this.get(i+1)) {
				this.remove(i+1);
				this.remove(i);
				// Stepping back lets a pair formed by the removal cancel too: a b b a ends empty.
				if(i>0)
					i--;
			}
			else
				i++;
		}
	}
}
