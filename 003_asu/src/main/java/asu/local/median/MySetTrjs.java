/*
 * Holds a set of trajectories that share one start and one finish vertex, and derives median
 * trajectories from them. Trajectories enter through addTrj, which accepts one only if it
 * intersects every trajectory already held, or through generateNTrjs, which keeps drawing from a
 * generator until maxsize of them are accepted in one run. split builds crossings over the set's
 * bounding rectangle, gives each trajectory a sign, groups equal signs into subsets and computes
 * the cross median on the first remaining subset. findMedian and computeMedian need waypoints and
 * gentrj set first, and computeMedianBuffer needs findValidSeg to have created buf. The draw
 * methods render whichever trajectories and medians their flags select.
 */
package asu.local.median;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MySetTrjs {
	/**
	 * Raw list of MyTrajectory objects whose order matters: findMedian sorts it with pcomp3 and
	 * takes the element at size/2 as the median seed.
	 */
	protected ArrayList set;
	/**
	 * Trajectories of the first subset chosen by split, drawn dark gray when the biggest set is
	 * shown.
	 */
	protected ArrayList biggestlist;
	protected MySetTrjs biggestset;
	/**
	 * Set-level sign; addTrjWSign overwrites it with a copy of the last added trajectory's sign,
	 * and splitWSign compares trajectory signs against it.
	 */
	protected MySign sign = new MySign();
	/**
	 * The four medians; getMedian maps 1 to switch, 2 to cross, 3 to buffer1 and 4 to buffer2.
	 */
	protected MyTrajectory medianswitch;
	protected MyTrajectory mediancross;
	protected MyTrajectory medianbuffer1;
	protected MyTrajectory medianbuffer2;
	protected MyTrajectory gentrj;

	/**
	 * Crossings built over rect by addCrosses; subsets and the overview share this same object
	 * through setCross.
	 */
	protected MyCrosses cross;
	protected Rectangle rect;
	protected MyVertex startv;
	protected MyVertex finishv;
	/**
	 * Target count: isComplete compares against it and generateNTrjs loops until this many
	 * trajectories are accepted.
	 */
	protected int maxsize;
	/**
	 * Waypoints from the generator; the first entry and the first later entry with wayid of at
	 * least 2 define the std edge.
	 */
	protected ArrayList waypoints;
	protected double waypdist;

	protected MySetTrjs overviewset = null;
	protected boolean overview = false;
	/**
	 * Threshold chosen by the binary search in split when auto is positive.
	 */
	protected double midautobs = 0;
	protected int ntrjbuf = 1;
	protected int idx;// in trj gen only
	/**
	 * Next ID handed out by addTrj; restarts at 0 whenever the set is rebuilt.
	 */
	protected int trjid;
	protected double buffer;
	protected MyAlgBuffer buf;
	/**
	 * Limits passed to MyAlgBuffer in findValidSeg; setBufferParam also records their first
	 * values.
	 */
	protected double perctValid = 0;
	protected double upperValue = 0;
	protected double finalPerct1;// final value set in computeMedianBuffer
	protected double finalPerct2;// final value set in computeMedianBuffer
	protected double finalUpper1;// final value set in computeMedianBuffer
	protected double finalUpper2; // final value set in computeMedianBuffer
	/**
	 * Makes findValidSeg number the trajectories only once until reset clears it.
	 */
	protected boolean numbering = false;
	protected double firstPerct;
	protected double firstUpper;

	/**
	 * Recomputed by addTrj from the set size.
	 */
	private float hue = 23;
	private float sat = (float) 0.99;
	private float bri = (float) 0.99;
	
	/**
	 * Bounds over all trajectories, filled by getRectCross and turned into rect.
	 */
	private double	xmax;
	private double	xmin;
	private double	ymax;
	private double	ymin;
	protected double multp = 1.5; // mult waypdist with this

	public MySetTrjs(){
		set = new ArrayList();
		trjid = 0;
	}
	public MySetTrjs(int maxsize){
		set = new ArrayList();
		this.maxsize = maxsize;
		trjid = 0;
	}
	/**
	 * Stores copies of start and finish, so later changes to these vertices leave the caller's
	 * objects alone.
	 */
	public MySetTrjs(int maxsize, MyVertex start, MyVertex finish){
		set = new ArrayList();
		this.maxsize = maxsize;
		trjid = 0;
		startv = new MyVertex(start);
		finishv = new MyVertex(finish);
	}
	/**
	 * The new list holds the same trajectory objects as p; startv, finishv, waypoints and rect are
	 * not carried over.
	 */
	public MySetTrjs(MySetTrjs p){
		set = new ArrayList(p.set);
		sign = new MySign(p.sign);
		medianswitch = new MyTrajectory(p.medianswitch);
		cross = new MyCrosses(p.cross);
		maxsize = p.maxsize;
	}

	/**
	 * Deletes every trajectory and leaves set null, so counting or iterating methods throw until
	 * reset recreates the list.
	 */
	public void delete(){
		for (Object o : set){
			MyTrajectory t = (MyTrajectory) o;
			if (t!= null)
				t.delete();
			t=null;
		}
		set.clear();set = null;
		sign.delete();
		sign = null;
		overviewset = null;
		cross = null;
		trjid = 0;
	}

	public int getNTrajectory(){
		return set.size();
	}

	/**
	 * True only when the count equals maxsize exactly.
	 */
	public boolean isComplete(){
		if (maxsize == set.size() )
			return true;
		else 
			return false;
	}

	public MyTrajectory getTrajectory(int i){
		return (MyTrajectory)set.get(i);
	}
	private void doNumbering(){
		for (Object e : set){
			MyTrajectory T = (MyTrajectory)e;
			T.doNumbering();
		} 
		numbering = true;
	}

	/**
	 * The set is reversed in place for drawing so later trajectories are painted first and earlier
	 * ones on top, then reversed back to keep the order findMedian and split rely on.
	 */
	public void draw(Graphics g, boolean showset, boolean showmed, boolean showcross){
		if (set!=null && showset){
			Collections.reverse(set);
			for ( Object e : set ) {
				MyTrajectory p = (MyTrajectory)e;
				p.draw(g,2.0);
			} 
			Collections.reverse(set);
		}	
		if (medianswitch != null)
			medianswitch.draw(g,3.0);
		if (cross != null && showcross)
			cross.draw(g);
	}

	/**
	 * Each trajectory's draw2 mode is 3 when both buffers are shown, otherwise 1 or 2 for the
	 * single buffer selected.
	 */
	public void draw(Graphics g, MyShow show, int nowx, int nowy){
		if (set!=null){
			for ( Object e : set ) {
				MyTrajectory p = (MyTrajectory)e;
				if (show.isTrajectories())
					p.draw(g,2.0);
				if (show.isBuffer1() && show.isBuffer2() )
					p.draw2(g,2.0,nowx,nowy,3);
				else if (show.isBuffer1())
					p.draw2(g,2.0,nowx,nowy,1);
				else if (show.isBuffer2())
					p.draw2(g,2.0,nowx,nowy,2);
			} 
		}

		if (show.isBiggestset()){
			if (cross != null)
				cross.draw(g);
			if (biggestlist != null){
				for ( Object e : biggestlist){
					MyTrajectory p = (MyTrajectory)e;
					Color tmp = p.getColour();
					// The colour is swapped only for this draw and restored, so the shared
					// trajectory keeps its own colour elsewhere.
					p.colour = Color.DARK_GRAY;
					p.draw(g,3.0);
					p.colour = tmp;
				}
			}
		}

		if (cross != null && show.isBiggestset())
			for ( Object e : set)
				cross.draw(g);
		if (show.isMedianswitch()	&& medianswitch != null)
			medianswitch.draw(g,3.0,"",4);
		if (show.isMediancross() && mediancross != null){
			String info = "";
			mediancross.draw(g,3.0,info,3);
		}
		if (show.isMedianbuffer1() && medianbuffer1 != null){
			String info = "";
			// Labels the median with its final percentage and upper bound, for example "0.75 -
			// 12.30".
			info = String.format("%.2f - %.2f",finalPerct1,finalUpper1);
			medianbuffer1.draw(g,3.0,info,2);
		}
		if (show.isMedianbuffer2() && medianbuffer2 != null){
			String info = "";
			info = String.format("%.2f - %.2f",finalPerct2,finalUpper2);
			medianbuffer2.draw(g,3.0,info,1);
		}
		g.setColor(Color.BLUE);
		if (gentrj != null)
			gentrj.draw(g,0);
	}

	/**
	 * med picks one median: 1 switch, 2 cross together with crossings and the biggest subset, 3
	 * buffer1, 4 buffer2; any other value draws only the trajectories and gentrj.
	 */
	public void draw(Graphics g, int med){
		if (set!=null){
			for ( Object e : set ) {
				MyTrajectory p = (MyTrajectory)e;
				p.draw(g,2.0);
			} 
		}
		if (med==1	&& medianswitch != null)
			medianswitch.draw(g,3.0,"",4);
		else if (med==2 && mediancross != null){
			if (cross != null)
				cross.draw(g);
			if (biggestlist != null)
				for ( Object e : biggestlist ) {
					MyTrajectory p = (MyTrajectory)e;
					Color tmp = p.getColour();
					p.colour = Color.DARK_GRAY;
					p.draw(g,3.0);
					p.colour = tmp;
				}
			mediancross.draw(g,3.0,"",3);
		}
		else if (med==3 && medianbuffer1 != null){
			String info = "";
			info = String.format("%.2f - %.2f",finalPerct1,finalUpper1);
			medianbuffer1.draw(g,3.0,info,2);
		}
		else if (med==4 && medianbuffer2 != null){
			String info = "";
			info = String.format("%.2f - %.2f",finalPerct2,finalUpper2);
			medianbuffer2.draw(g,3.0,info,1);
		}
		g.setColor(Color.BLUE);
		if (gentrj != null)
			gentrj.draw(g,0);
	}

	/**
	 * True as soon as any trajectory reports the same x; false on an empty set.
	 */
	public boolean isSameX(double v){
		MyTrajectory p; 
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			p = (MyTrajectory) iter.next();
			if (p.isSameX(v))
				return true;
		}
		return false;
	}

	public void printAllTrjSign(){
		for (Object e : set ) {
			MyTrajectory p = (MyTrajectory) e;
			p.printSign();
		}
	}

	/**
	 * Runs only while the set-level sign exists; delete sets it to null.
	 */
	public void reduceAllTrjSign(){
		if (sign!=null)
			for (Object e : set ) {
				MyTrajectory p = (MyTrajectory) e;
				p.reduceSign();
			}
		else return;
	}

	/**
	 * On an empty set the fields and rect keep their old values. Example: xmin 1.7 and xmax 5.2
	 * give x 1 and width 5 - 1 = 4.
	 */
	public void getRectCross() {
		if (set.size() > 0){
			xmin = ((MyTrajectory)set.get(0)).getxMin();
			xmax = ((MyTrajectory)set.get(0)).getxMax();
			ymin = ((MyTrajectory)set.get(0)).getyMin();
			ymax = ((MyTrajectory)set.get(0)).getyMax();
			for (Object e : set){
				MyTrajectory p = (MyTrajectory)e;
				double txmax = p.getxMax();
				if (txmax > xmax) xmax = txmax;
				double txmin = p.getxMin();
				if (txmin < xmin) xmin = txmin;
				double tymax = p.getyMax();
				if (tymax > ymax) ymax = tymax;
				double tymin = p.getyMin();
				if (tymin < ymin) ymin = tymin;
			}
			// The Rectangle arguments are x, y, width, height. Each bound is truncated to int
			// before subtracting.
			rect = new Rectangle((int) xmin,(int) ymin,(int)xmax-(int)xmin,(int)ymax-(int)ymin);
		}
	}

	/**
	 * The first trajectory is always accepted; each later one must intersect every existing
	 * trajectory, otherwise it is rejected without any change to the set.
	 */
	public boolean addTrj(MyTrajectory p){
		if (set.size()>0){
			for (MyTrajectory t: (ArrayList<MyTrajectory>)set){				
				if (!t.findIntersection(p)) {
					return false;
				}
			}
		}
		// Hue cycles in steps of 0.15: with 7 trajectories, 7*15 = 105, 105 % 100 = 5, giving
		// 0.05.
		hue = (float) ((float)(set.size()*15)%100)/100;
		if (p.getColour()== null)
			p.setColour(Color.LIGHT_GRAY);
		// IDs are sequential in order of acceptance, starting from trjid.
		p.setID(trjid);
		trjid++;
		set.add(p);
		return true;
	}

	/**
	 * Returns the number of crossings that MyCrosses generates for the given threshold.
	 */
	public int createCrosses(double threshold, double auto, double distance){
		addCrosses(threshold,auto, distance);
		int ncrosses = cross.genereateCrosses();
		return ncrosses;
	}

	/**
	 * The rectangle is recomputed first because MyCrosses is built from the current rect.
	 */
	public void addCrosses(double threshold, double auto, double distance){
		getRectCross();
		cross = new MyCrosses(this,threshold, auto, distance, rect);
	}

	/**
	 * Does nothing until crossings exist, so each trajectory keeps its previous sign.
	 */
	public void createAllTrjSign(){
		if (cross != null ){
			for ( Object e : set ) {
				MyTrajectory p = (MyTrajectory)e;
				p.setSign(cross);
			} 
		}else return;
	}

	public void setAllNPTrjSign(){
		for (Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			p.setAllNPSign(cross);
		}
	}

	/**
	 * Starts from the first trajectory, so an empty set throws IndexOutOfBoundsException.
	 */
	public double minDistToVt(MyVertex v){
		double dst = ((MyTrajectory)set.get(0)).distToPt(v);
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			double tmp = p.distToPt(v);
			if (tmp < dst){
				dst = tmp;
			}
		}
		return dst;
	}

	/**
	 * The first trajectory added fixes startv and finishv, and every trajectory is stored as a
	 * copy rebuilt on those endpoints. It returns true whatever addTrj decides, so splitWSign
	 * counts the trajectory as placed.
	 */
	public boolean addTrjWSign(MyTrajectory p){
		if (startv ==null){
			startv = new MyVertex(p.getFirstV());
		}
		if (finishv ==null){
			finishv = new MyVertex(p.getLastV());
		}
		addTrj( new MyTrajectory(p,startv,finishv));
		setSign(new MySign(p.getSign()));
		return true;
	}

	/**
	 * The std edge runs from the first waypoint to the first later waypoint with wayid at least 2;
	 * with no such waypoint the scan runs past the list and throws.
	 */
	public ArrayList split(double threshold, double auto, double distcross){ 
		MyVertex p1 = new MyVertex(((Point2D.Double)waypoints.get(0)));
		int c = 1;
		while (((MyVertex)waypoints.get(c)).wayid<2)
			c++;
		MyVertex p2 = new MyVertex(((Point2D.Double)waypoints.get(c)));
		MyEdge std = new MyEdge(p1, p2);
		for (Object e : set ){
			MyTrajectory t=(MyTrajectory) e;
			t.setStd(std);
		}
		ArrayList splitset = new ArrayList();

		if ( auto > 0){
			int nbiggestset = 0;
			// Target is the rounded share of trajectories: 20 trajectories with auto 75 give 15.0,
			// which rounds to 15.
			double realtarget = getNTrajectory() * (auto/100);
			int target = (int) Math.floor(realtarget+0.5);				
			double min = 1, max = threshold,middle=0, found = -1;
			// binary search for the threshold whose biggest subset reaches the target size
			while (!(max<min)){
				clearSign();
				// Middle is cut to three decimals, for example min 1 and max 4 give 2.5, so the
				// search moves in steps of 0.001 over [1, threshold].
				middle = (int)((min + ((max-min)/2))*1000)/1000.0;

				createCrosses(middle,auto, distcross);
				splitset = splitWSign();
				nbiggestset = ((MySetTrjs)splitset.get(0)).getNTrajectory();

				// A hit lowers max and records it in found, so found ends as the smallest
				// threshold tried that reached the target. A miss raises min by 0.001.
				if (nbiggestset >= target){
					found = middle;
					max = middle;
					// When max equals min, max is lowered by 0.001 so the loop condition fails and
					// the search stops.
					if (max == min)
						max = (max*1000-1)/1000;
				}
				else{
					min = (middle*1000+1)/1000;
				}
			}
			// If the last threshold tried missed the target, the last one that reached it is
			// rebuilt and kept.
			if (found >= 0 && found != middle){
				clearSign();
				middle = found;
				createCrosses(middle,auto, distcross);
				splitset = splitWSign();
			}
			midautobs = middle;
		}
		else 
			splitset = splitWSign();
		// Everything after this works on the first subset, which takes this set's waypoints,
		// waypdist and gentrj so its findMedian can run in mode 2.
		for (Object e : ((MySetTrjs)splitset.get(0)).set){
			MyTrajectory t=(MyTrajectory) e;
			t.findSelfIntersection();
		}
		((MySetTrjs)splitset.get(0)).waypoints = this.waypoints;
		((MySetTrjs)splitset.get(0)).waypdist = this.waypdist;
		((MySetTrjs)splitset.get(0)).setAllNPTrjSign();
		((MySetTrjs)splitset.get(0)).setGentrj( this.gentrj);
		((MySetTrjs)splitset.get(0)).findMedian(2);
		// The subset's cross median is copied back so this set's draw methods can show it.
		mediancross = ((MySetTrjs)splitset.get(0)).mediancross;
		// A new list that holds the same trajectory objects as the subset.
		biggestlist = new ArrayList();
		for ( Object e : ((MySetTrjs)splitset.get(0)).set){
			MyTrajectory p = (MyTrajectory)e;
			biggestlist.add(p);
		}

		overviewset = createOverview(splitset);
		biggestset = (MySetTrjs)splitset.get(0);

		return splitset;
	}

	/**
	 * Signs are created from cross and then reduced before comparing. A trajectory joins a subset
	 * whose sign equals its own, otherwise it starts a new subset. Each subset gets maxsize equal
	 * to the full count and shares this set's crossings.
	 */
	private ArrayList splitWSign(){
		createAllTrjSign();
		reduceAllTrjSign();
		//find split set
		ArrayList s = new ArrayList();
		MySetTrjs p = new MySetTrjs(this.getNTrajectory());
		int i=1;
		for (Object e : set ){
			MyTrajectory t=(MyTrajectory) e;
			boolean finish = false;
			Iterator stIter = s.iterator();
			while (stIter.hasNext()) {
				MySetTrjs st = (MySetTrjs)stIter.next();
				if (t.getSign().equals(st.getSign())){
					finish = st.addTrjWSign(t);
				}
			}
			if (!finish){
				p = new MySetTrjs(this.getNTrajectory());
				p.addTrjWSign(t);
				p.setCross(cross);
				s.add(p);
			}
			i++;
		}
		// Each subset is sorted with pcomp3. After the pcomp2 sort, every subset smaller than the
		// first is removed: sizes [5, 5, 3] keep the two subsets of 5.
		for (Object e : s ){
			MySetTrjs mst = (MySetTrjs)e;
			Collections.sort(mst.set, new pcomp3());
		}
		Collections.sort(s, new pcomp2());
		//remove all except for biggest subset
		int big = ((MySetTrjs)s.get(0)).getNTrajectory();
		for (Iterator itr = s.iterator();itr.hasNext();){
			MySetTrjs mst = (MySetTrjs) itr.next();
			if ( mst.getNTrajectory() < big) itr.remove();
		}
		Collections.sort(s, new pcomp6());
		return s;
	}

	/**
	 * Builds a separate set of copies: the first subset dark gray, every other subset light gray,
	 * all sharing this set's crossings.
	 */
	private MySetTrjs createOverview(ArrayList split) {
		MySetTrjs n = new MySetTrjs();
		n.setOverview(true);
		//first colour
		MySetTrjs temp = (MySetTrjs) split.get(0);
		addTrjOview(n,((MySetTrjs) split.get(0)).getSet(),Color.DARK_GRAY);
		for (int i = 1; i<split.size() ; i++)
			addTrjOview(n,((MySetTrjs) split.get(i)).getSet(),Color.LIGHT_GRAY);
		n.setCross(getCross());
		return n;
	}

	/**
	 * Each trajectory is copied before it is recoloured, so the subsets keep their own colours.
	 */
	private void addTrjOview(MySetTrjs m, ArrayList at, Color c) {
		for ( Object o: at){
			MyTrajectory trj = (MyTrajectory) o;
			MyTrajectory p = new MyTrajectory(trj);
			p.setColour(c);
			m.addTrjWSign(p);
		}
	}
	
	/**
	 * Needs waypoints with an entry that has wayid of at least 2, and gentrj must be non-null. It
	 * returns 0 on every path.
	 */
	public int findMedian(int i){
		int ret = 0;
		MyVertex p1 = new MyVertex(((Point2D.Double)waypoints.get(0)));
		int c = 1;
		while (((MyVertex)waypoints.get(c)).wayid<2){
			c++;
		}
		MyVertex p2 = new MyVertex(((Point2D.Double)waypoints.get(c)));
		MyEdge std = new MyEdge(p1, p2);
		for (Object e : set ){
			MyTrajectory t=(MyTrajectory) e;
			t.setStd(std);
		}
		Collections.sort(set, new pcomp3());
		// Median seed index: 7 trajectories give 3, the fourth; 6 also give 3.
		int middle = set.size()/2;
		// The waypoint radius is waypdist times multp, for example 10 * 1.5 = 15.
		gentrj.setWPSign(waypoints, waypdist*multp,null);
		// The switch median is also computed on any call while it is still null, so the first call
		// with i 2 or 3 fills it too.
		if (i == 1 || medianswitch==null)
		{
			medianswitch = computeMedian(middle,Color.GREEN);
			medianswitch.setWPSign(waypoints, waypdist*multp,gentrj);
		}
		if (i==2){
			mediancross = computeMedian(middle,Color.RED);
			mediancross.setWPSign(waypoints, waypdist*multp,gentrj);
		}
		// Both buffer medians start from the same seed. setValid1 or setValid2 is called on every
		// trajectory after the matching median is built.
		if (i==3){
			System.out.print("1");
			medianbuffer1 = computeMedian(middle,Color.BLUE);
			for (Object e : set)
				((MyTrajectory) e).setValid1();
			System.out.print("2");
			medianbuffer2 = computeMedian(middle,Color.BLACK);
			for (Object e : set)
				((MyTrajectory) e).setValid2();
			medianbuffer1.setWPSign(waypoints,waypdist*multp,gentrj);
			medianbuffer2.setWPSign(waypoints,waypdist*multp,gentrj);
		return ret;
	}
	return ret;
}
	//Filters start here
	public double findValidSeg(){
		resetEdge();
		buf = new MyAlgBuffer(this);
		//setperct and upperbound
		buf.setMaxperct(perctValid);
		buf.setMaxupper(upperValue);
		if (!numbering){
			doNumbering();
		}
		buf.findValidSeg();
		return buf.getPerctbuffer();
	}

	/**
	 * ch 1 stores the buffer's percentage and upper bound into finalPerct1/finalUpper1; any other
	 * value stores them into the second pair. Nothing is stored when findPath returns null.
	 */
	public MyTrajectory computeMedianBuffer(Color c,int ch){
		if (buf == null)
			return null;
		buf.weightchoice = ch;
		MyTrajectory result = buf.findPath();
		if (result!=null){
			result.setColour(c);
			if (ch ==1){
				finalPerct1 = buf.getPerctbuffer();
				finalUpper1 = buf.getFinalupbound();
			}
			else{
				finalPerct2 = buf.getPerctbuffer();
				finalUpper2 = buf.getFinalupbound();
			}				
		}
		return result;
	}

	// Walks the middle trajectory's route, switching to the opposite branch at
	// intersections whose combined sign matches the trajectory's sign
	public MyTrajectory computeMedian(int mid, Color c){
		MyVertex before;
		before = (MyVertex)((MyTrajectory)set.get(mid)).vertices.get(0);
		MyVertex now;
		now = (MyVertex)((MyTrajectory)set.get(mid)).vertices.get(1);
		if (now == null)
			System.out.print("n1");
		MyVertex finalv = ((MyTrajectory) set.get(mid)).getLastVertex();
		MyTrajectory p = new MyTrajectory(new MyVertex(before.x, before.y));
		p.addVertex(new MyVertex(now.x, now.y));
		while (!now.equals( finalv)) {
			MyVertex tmp = now;
			if (now.getIsIntersection()) {
				MySign temp1 = new MySign(now.getPrevSign(before));
				MySign temp2 = new MySign(now.getMoveNextSign(before));
				temp1.addAll(temp2);
				temp1.reduceSign();
				if (((MyTrajectory) set.get(mid)).sign.equals(temp1)) {
					now = now.getNextOppPoint(before);
				} else {
					now = now.getNextPoint(before);
				}
			} else {
				now = now.getNextPoint(before);
			}
			before = tmp;
			p.addVertex(new MyVertex(now.x, now.y));
		}
		p.setColour(c);
		return p;
	}

	
	/**
	 * Replaces the set-level sign and clears every trajectory's sign, so split can rebuild
	 * crossings for a new threshold.
	 */
	public void clearSign(){
		sign = new MySign();
		for (Object e : set)
			((MyTrajectory) e).clearSign();			
	}
	
	/**
	 * Keeps waypoints, waypdist, gentrj, maxsize, overviewset and biggestset; only the
	 * trajectories, endpoints, medians, crossings and buffer state are cleared.
	 */
	public void reset() {
		if (set== null)
			set = new ArrayList();
		else
			set.clear();
		startv = null;
		finishv = null;
		biggestlist = null;
		medianswitch = null;
		mediancross = null;
		medianbuffer1 = null;
		medianbuffer2 = null;
		sign = new MySign();
		cross = null;
		trjid = 0;
		buf = null;
		perctValid = 0;
		upperValue = 0;
		numbering = false;
	}

	/**
	 * Stores copies of the two seeds and marks them as endpoints.
	 */
	public void prepNewSet(MyVertex a, MyVertex z) {
		startv = new MyVertex(a);
		finishv = new MyVertex(z);
		startv.isStartEnd = true;
		finishv.isStartEnd = true;
	}

	/**
	 * A candidate is drawn again until it is non-null and its self-intersection check passes, then
	 * rebuilt on startv and finishv. If addTrj rejects it, the whole set is dropped and the count
	 * restarts at 1, so the loop ends only when maxsize trajectories are accepted in one run. The
	 * console marks "@" for an accepted trajectory, "_" for a restart and "*" when the rebuilt
	 * trajectory fails its check.
	 */
	public void generateNTrjs(MyGenerator gen) {
		idx = 1;
		boolean self = true;
		set = new ArrayList();
		ArrayList oriset = new ArrayList();
		prepNewSet(gen.getFirstSeed(), gen.getLastSeed());
		while (idx <= maxsize) {
			MyTrajectory tmp, ori, New;
			do {
				self = true;
				do{
					tmp = gen.getNewTrajectory(this);
				}while(tmp == null);
				self = tmp.findSelfIntersection();
			} while (!self);	
			ori = tmp.getOriginalTrj();
			New = tmp.getOriginalTrj(startv, finishv);
			self = New.findSelfIntersection();
			if (!self)
				System.out.print("*");
			boolean bool = addTrj(New);
			if (!bool){
				set = new ArrayList();
				set.clear();
				trjid = 0;
				prepNewSet(gen.getFirstSeed(), gen.getLastSeed());
				System.out.print("_");
				idx = 1;
			}
			else{
				oriset.add(ori);
				System.out.print("@");
				idx++;
			}
		}
		// Waypoints and their distance are taken from the generator only after the set is
		// complete.
		waypoints = gen.getSeed();
		waypdist = gen.distance;
	}

	public void resetEdge() {
		for (Object e : set)
			((MyTrajectory) e).resetEdge();			
	}

	public void resetAllDisVal() {
		for (Object e : set)
			((MyTrajectory) e).resetAllDisVal();			
	}
	/**
	 * Hands the same MyFurSet to every trajectory.
	 */
	public void setactiveSet(MyFurSet FS){
		for (Object e: set)
			((MyTrajectory) e).setactiveSet(FS);
	}

	public void setDisVal(MyFurSet FS){
		for (Object e: set)
			((MyTrajectory) e).setDisVal(FS);
	}
	/**
	 * The length and segment statistics start from the first trajectory and throw on an empty set;
	 * the averages divide by the count, which gives NaN when the set is empty.
	 */
	public Double getMinLength(){
		double min = ((MyTrajectory) set.get(0)).getLength();
		double tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getLength();
			if(min>tmp){
				min = tmp;
			}
		} 
		return min;	
	} 
	public Double getMaxLength(){
		double max = ((MyTrajectory) set.get(0)).getLength();
		double tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getLength();
			if(max<tmp){
				max = tmp;
			}
		} 
		return max;	
	} 	
	public Double getAvgLength(){
		Double len = (double) 0;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			len = len+p.getLength();
		} 
		return len/set.size();	
	}
	public int getMinSeg(){
		int min = ((MyTrajectory) set.get(0)).getNSegments();
		int tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getNSegments();
			if(min>tmp){
				min = tmp;
			}
		} 
		return min;	
	} 
	public int getMaxSeg(){
		int max = ((MyTrajectory) set.get(0)).getNSegments();
		int tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getNSegments();
			if(max<tmp){
				max = tmp;
			}
		} 
		return max;	
	}
	public double getAvgSeg(){
		double seg = (double) 0;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			seg = seg+p.getNSegments();
		} 
		return (double)seg/set.size();	
	}

	/**
	 * The flag b is passed unchanged to each trajectory's getAngular.
	 */
	public double getMinAng(boolean b){
		double min = ((MyTrajectory) set.get(0)).getAngular(b);
		double tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getAngular(b);
			if(min>tmp){
				min = tmp;
			}
		} 
		return min;	
	}

	public double getMaxAng(boolean b){
		double max = ((MyTrajectory) set.get(0)).getAngular(b);
		double tmp;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			tmp = p.getAngular(b);
			if(max<tmp){
				max = tmp;
			}
		} 
		return max;	
	}

	public double getAvgAng(boolean b){
		Double seg = (double) 0;
		for ( Object e : set ) {
			MyTrajectory p = (MyTrajectory)e;
			seg = seg+p.getAngular(b);
		} 
		return (double)seg/set.size();	
	}
	public MyTrajectory getMedian(int i){	
			if (i ==1)
				return medianswitch;
			else if (i==2)
				return mediancross;
			else if (i==3)
				return medianbuffer1;
			else if (i==4)
				return medianbuffer2;
			else 
				return null;
	}

	/**
	 * Stops at the first trajectory that rejects the edge; true on an empty set.
	 */
	public boolean isvalidEdge(MyVertex oriv, MyVertex newv) {
		boolean result = true;
		for (int i = 0; i < set.size() && result; i++) {
			if (!((MyTrajectory) set.get(i)).isvalidEdge(oriv, newv)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Stops at the first trajectory that reports the edge as crossed; false on an empty set.
	 */
	public boolean isedgeCrossed(MyEdge e){
		boolean result = false;
		for (int i = 0; i < set.size() && !result; i++) {
			if (((MyTrajectory) set.get(i)).isedgeCrossed(e)) {
				result = true;
			}
		}
		return result;
	}

	public boolean isvalidTrajectory(MyTrajectory t){
		boolean result = true;
		for (int i = 0; i < set.size() && result; i++) {
			result = ((MyTrajectory) set.get(i)).isvalidTrajectory(t);
		}
		return result;
	}

	/**
	 * Once result is false, && skips the remaining isvalidVertex calls, though the loop still
	 * visits every element.
	 */
	public boolean isvalidVertex(MyVertex v){
		boolean result = true;
		for (Object e : set)
			result =  result && ((MyTrajectory) e).isvalidVertex(v);
		return result;
	}

	/**
	 * True only when all four medians exist.
	 */
	public boolean isMedianComplete(){
		if (medianbuffer1!=null && medianbuffer2!= null && mediancross !=null && medianswitch != null)
			return true;
		else 
			return false;
	}

	/**
	 * The first values are kept apart from perctValid and upperValue, which setters can change
	 * later; toStringAll writes these first values.
	 */
	public void setBufferParam(int nTrj, double perct, double upper) {
		setNtrjbuf(nTrj);
		setPerctValid(perct);
		firstPerct = perct;
		setUpperValue(upper);
		firstUpper = upper;
	}

	/**
	 * Writes start, finish, the trajectory count, each trajectory's toStringWoSF, then a line such
	 * as "1 0.50 20.00" with ntrjbuf and the first percentage and upper bound, and finally
	 * waypdist. startv and finishv must be set.
	 */
	public String toStringAll(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = startv.toString();
		str += finishv.toString();
		str += String.format("%d"+newline,set.size());
		for (int i=0; i<set.size() ; i++){
			str += ((MyTrajectory) set.get(i)).toStringWoSF();
		}
		str += String.format("%d %.2f %.2f"+newline,getNtrjbuf(),getFirstPerct(),getFirstUpper());
		str += String.format("%.2f"+newline,waypdist);
		return str;
	}
	
	/**
	 * Same layout as toStringAll without the buffer parameters and waypdist.
	 */
	public String toStringTrjOnly(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = startv.toString();
		str += finishv.toString();
		str += String.format("%d"+newline,set.size());
		for (int i=0; i<set.size() ; i++){
			str += ((MyTrajectory) set.get(i)).toStringWoSF();
		}
		return str;
	}
	
	// Store only trajectories
	public String toStringWoCross(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = String.format("%d"+newline,set.size());
		for (int i=0; i<set.size() ; i++){
			str += ((MyTrajectory) set.get(i)).toString();
		}
		return str;
	}
	public String toStringWIP(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = String.format("%d"+newline,set.size());
		for (int i=0; i<set.size() ; i++){
			str += ((MyTrajectory) set.get(i)).toStringWIP();
		}
		return str;
	}

	/**
	 * Only the trajectory count, for example "12".
	 */
	public String toString(){
		return String.valueOf(set.size());
	}

	/**
	 * @param maxsize the maxsize to set
	 */
	public void setMaxsize(int maxsize) {
		this.maxsize = maxsize;
	}

	/**
	 * @param cross the cross to set
	 */
	public void setCross(MyCrosses cross) {
		this.cross = cross;
	}

	/**
	 * @return the cross
	 */
	public MyCrosses getCross() {
		return cross;
	}

	/**
	 * @return the sign
	 */
	public MySign getSign() {
		return sign;
	}

	/**
	 * @param sign the sign to set
	 */
	public void setSign(MySign sign) {
		this.sign = sign;
	}

	/**
	 * @return the set
	 */
	public ArrayList getSet() {
		return set;
	}


	/**
	 * @param overview the overview to set
	 */
	public void setOverview(boolean overview) {
		this.overview = overview;
	}

	/**
	 * @return the overviewset
	 */
	public MySetTrjs getOverviewset() {
		return overviewset;
	}

	/**
	 * @param ntrjbuf the ntrjbuf to set
	 */
	public void setNtrjbuf(int ntrjbuf) {
		this.ntrjbuf = ntrjbuf;
	}

	/**
	 * @param finishv the finishv to set
	 */
	public void setFinishv(MyVertex finishv) {
		// Marks the given object itself as an endpoint, unlike prepNewSet, which marks a copy.
		this.finishv = finishv;
		this.finishv.isStartEnd = true;
	}

	/**
	 * @param startv the startv to set
	 */
	public void setStartv(MyVertex startv) {
		this.startv = startv;
		this.startv.isStartEnd = true;
	}

	/**
	 * @return the finishv
	 */
	public MyVertex getFinishv() {
		return finishv;
	}

	/**
	 * @return the ntrjbuf
	 */
	public int getNtrjbuf() {
		return ntrjbuf;
	}

	/**
	 * @return the startv
	 */
	public MyVertex getStartv() {
		return startv;
	}

	/**
	 * @return the midautobs
	 */
	public double getMidautobs() {
		return midautobs;
	}

	/**
	 * @param perctValid the perctValid to set
	 */
	public void setPerctValid(double perctValid) {
		this.perctValid = perctValid;
	}

	/**
	 * @param upperValue the upperValue to set
	 */
	public void setUpperValue(double upperValue) {
		this.upperValue = upperValue;
	}

	/**
	 * @param waypoints the waypoints to set
	 */
	public void setWaypoints(ArrayList waypoints) {
		this.waypoints = waypoints;
	}

	/**
	 * @return the perctValid
	 */
	public double getPerctValid() {
		return perctValid;
	}

	/**
	 * @return the upperValue
	 */
	public double getUpperValue() {
		return upperValue;
	}

	/**
	 * @return the finalPerct1
	 */
	public double getFinalPerct1() {
		return finalPerct1;
	}

	/**
	 * @return the finalUpper1
	 */
	public double getFinalUpper1() {
		return finalUpper1;
	}

	/**
	 * @return the finalPerct2
	 */
	public double getFinalPerct2() {
		return finalPerct2;
	}

	/**
	 * @return the finalUpper2
	 */
	public double getFinalUpper2() {
		return finalUpper2;
	}

	/**
	 * @param waypdist the waypdist to set
	 */
	public void setWaypdist(double waypdist) {
		this.waypdist = waypdist;
	}

	/**
	 * @return the firstPerct
	 */
	public double getFirstPerct() {
		return firstPerct;
	}

	/**
	 * @return the firstUpper
	 */
	public double getFirstUpper() {
		return firstUpper;
	}

	/**
	 * @param gentrj the gentrj to set
	 */
	public void setGentrj(MyTrajectory gentrj) {
		this.gentrj = gentrj;
	}
}
