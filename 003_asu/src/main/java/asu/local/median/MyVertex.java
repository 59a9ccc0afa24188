/*
 * A 2D point that serves as a graph node for paths that pass through it. Each pass adds a slot:
 * the same index in prev, next, prevsign, nextsign and nextedge belongs to one pass, and two or
 * more slots mark the vertex as an intersection. Slot lookups find the slot whose prev entry is
 * the given vertex by identity, and only the first two slots are ever checked. Per-source maps
 * keyed by MyFurSet hold distance, predecessor and reachability for shortest-path relaxation,
 * while maxbuffer is lowered by a second relaxation. resetAllDisVal must run before setDisVal or
 * any distance lookup, because the maps stay null until then.
 */
package asu.local.median;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MyVertex extends Point2D.Double{
	private static final long serialVersionUID = 1L;
	/**
	 * Parallel lists: slot k holds the neighbours before and after this vertex on one pass.
	 */
	protected ArrayList prev, next;
	protected int sign = 0;
	/**
	 * One MySign per slot, appended by addAdjPoint alongside prev and next.
	 */
	protected ArrayList prevsign, nextsign;
	protected boolean isIntersection = false;
	protected boolean isStartEnd = false;
	/**
	 * Outgoing edges by slot; setNextEdge overwrites an index, so that edge must already have been
	 * added with addEdge.
	 */
	protected ArrayList nextedge;
	protected HashMap vertexnum = null;
	protected HashMap prevVertex = null;
	protected HashMap distance = null;
	protected HashMap reachable = null;
	protected MyFurSet activeSet = null;
	protected HashMap vertexedge = null;
	protected boolean valid = true;
	/**
	 * Starts at the largest double so the first relaxation into this vertex always lowers it.
	 */
	protected double maxbuffer = java.lang.Double.MAX_VALUE;
	protected double wayid;
	
	public MyVertex(double x, double y, int i){
		super(x,y);
		this.sign = i;
	}
	public MyVertex(double x, double y){
		super(x, y);
	}
	public MyVertex(Point2D.Double p){
		super(p.getX(), p.getY());
	}
	public MyVertex(Point2D p){
		super(p.getX(), p.getY());
	}
	/**
	 * Empties every sign held by the vertex before dropping all four lists; the neighbour vertices
	 * themselves are left unchanged.
	 */
	public void clearnextprev(){
		if(prev != null){
			Iterator it = prev.iterator();
			while(it.hasNext()){
				MyVertex v = (MyVertex)it.next();
				if(v != null)
					v = null;
			}
			prev.clear();
			prev = null;
		}
		if(next != null){
			Iterator it = next.iterator();
			while(it.hasNext()){
				MyVertex v = (MyVertex)it.next();
				if(v != null)
					v = null;
			}
			next.clear();
			next = null;
		}
		if(prevsign != null){
			Iterator it = prevsign.iterator();
			while(it.hasNext()){
				MySign s = (MySign)it.next();
				if(s != null)
					s.delete();
			}
			prevsign.clear();
			prevsign = null;
		}
		if(nextsign != null){
			Iterator it = nextsign.iterator();
			while(it.hasNext()){
				MySign s = (MySign)it.next();
				if(s != null)
					s.delete();
			}
			nextsign.clear();
			nextsign = null;
		}	
	}	
	/**
	 * Appends one slot with an empty MySign on each side; a second call makes the vertex an
	 * intersection, and later calls keep it one.
	 */
	public void addAdjPoint(MyVertex p, MyVertex n){
		if(prev == null)
			prev = new ArrayList();
		if(next == null)
			next = new ArrayList();	
		if(prevsign == null)
			prevsign = new ArrayList();
		if(nextsign == null)
			nextsign = new ArrayList();
		if(nextedge == null)
			nextedge= new ArrayList();
		prev.add(p);
		next.add(n);
		
		MySign pnext = new MySign();
		MySign pprev = new MySign();
		prevsign.add(pnext);
		nextsign.add(pprev);
		
		if(prev.size()>=2 && next.size()>=2)
			isIntersection = true;
		else
			isIntersection = false;
	}
	/**
	 * Appends v to the list kept for trj, creating the map and list on first use; duplicate values
	 * are kept.
	 */
	public void addVertexID(int trj, int v){
		ArrayList ltemp = new ArrayList();
		if(vertexnum == null){
			vertexnum = new HashMap();
		}
		if(vertexnum.containsKey(trj)){
			((ArrayList) vertexnum.get(trj)).add(v);
		}else{
			ltemp.add(v);
			vertexnum.put(trj, ltemp);
		}
	}
	/**
	 * Returns the next neighbour from the slot whose prev is p, e.g. prev [a,b] with next [c,d]
	 * and p = b gives d; null when p is in neither slot.
	 */
	public MyVertex getNextPoint(MyVertex p){
		if(prev == null)
			return null;
		if(prev.get(0)==p)
			return (MyVertex)next.get(0);
		else if(prev.size()>1 && prev.get(1)== p)
			return (MyVertex)next.get(1);
		
		return null;
	}
	/**
	 * Returns the next neighbour of the other slot, so a match on slot 0 needs a second slot to
	 * exist.
	 */
	public MyVertex getNextOppPoint(MyVertex p){
		if(prev == null)
			return null;
		if(prev.get(0)==p)
			return (MyVertex)next.get(1);
		else if(prev.size()>1 && prev.get(1)== p)
			return (MyVertex)next.get(0);
		
		return null;
	}
	/**
	 * For a start or end vertex o must be present in next, since its index is used directly;
	 * otherwise an intersection replaces whichever of the first two entries is o, and a plain
	 * vertex replaces slot 0 whatever o is.
	 */
	public void setNextPoint(MyVertex o, MyVertex n){
		if(isStartEnd){
			next.set(next.indexOf(o), n);
		}
		else if(isIntersection){
			if(next.get(0)==o)
				next.set(0, n);
			else if(next.get(1)==o)
				next.set(1, n);
		}
		else
			next.set(0, n);
	}
	public void setPrevPoint(MyVertex o, MyVertex n){
		if(isIntersection){
			if(prev.get(0)==o)
				prev.set(0, n);
			else if(prev.get(1)==o)
				prev.set(1, n);
		}
		else
			prev.set(0, n);
	}
	
	/**
	 * The argument is matched against next, not prev, to choose the edge slot.
	 */
	public void setNextEdge(MyVertex prev, MyEdge ne){
		if(isIntersection){
			if(next.get(0)==prev)
				nextedge.set(0, ne);
			else if(next.get(1)==prev)
				nextedge.set(1, ne);
		}
		else 
			nextedge.set(0, ne);
	}
	
	/**
	 * An empty nextedge gives null, but a match on slot 1 still needs two edges to be present.
	 */
	public MyEdge getNextEdge(MyVertex p){
		if(prev == null)
			return null;
		if(prev.get(0)==p){
			if(nextedge.size()>0){
				return (MyEdge)nextedge.get(0);
			}
			else return null;
		}
		else if(prev.size()>1 && prev.get(1)== p){
			if(nextedge.size()>0)
				return (MyEdge)nextedge.get(1);
			else return null;
		}
		
		return null;
	}
	public MyEdge getNextOtherEdge(MyVertex p){
		if(prev == null)
			return null;
		if(prev.get(0)==p){
			if(nextedge.size()>0)
				return (MyEdge)nextedge.get(1);
			else return null;
		}
		else if(prev.size()>1 && prev.get(1)== p){
			if(nextedge.size()>0)
				return (MyEdge)nextedge.get(0);
			else return null;
		}
		
		return null;
	}
	/**
	 * Same slot choice as getNextOtherEdge but without the empty check, so it needs two edges.
	 */
	public MyEdge getNextOppEdge(MyVertex p){
		if(prev == null)
			return null;
		if(prev.get(0)==p)
			return (MyEdge)nextedge.get(1);
		else if(prev.size()>1 && prev.get(1)== p)
			return (MyEdge)nextedge.get(0);
		
		return null;
	}
	
	public void setVertexEdge(MyVertex v, MyEdge e){
		if(vertexedge == null)
			vertexedge = new HashMap();
		vertexedge.put(v, e);
	}
	/**
	 * Appends all entries of a to the next sign of the slot whose prev is v; a plain vertex always
	 * uses slot 0.
	 */
	public void addNextSign(MyVertex v, ArrayList a){
		if(isIntersection){
			if(prev.get(0) == v)
				((MySign)nextsign.get(0)).addAll(a);
			else if(prev.get(1) == v)
				((MySign)nextsign.get(1)).addAll(a);
		}
		else
			((MySign)nextsign.get(0)).addAll(a);
	}
	public void addPrevSign(MyVertex v, ArrayList a){
		if(isIntersection){
			if(prev.get(0) == v)
				((MySign)prevsign.get(0)).addAll(a);
			else if(prev.get(1) == v)
				((MySign)prevsign.get(1)).addAll(a);
		}
		else
			((MySign)prevsign.get(0)).addAll(a);
	}
	/**
	 * Any v that is not prev slot 0, even an unknown vertex, selects slot 1.
	 */
	public MySign getStayNextSign(MyVertex v){
		if(prev.get(0) == v)
			return (MySign)nextsign.get(0);
		else
			return (MySign)nextsign.get(1);
	}
	public MySign getMoveNextSign(MyVertex v){
		if(prev.get(0) == v)
			return (MySign)nextsign.get(1);
		else
			return (MySign)nextsign.get(0);
	}
	
	public MySign getPrevSign(MyVertex v){
		if(prev.get(0) == v)
			return (MySign)prevsign.get(0);
		else
			return (MySign)prevsign.get(1);
	}
	/**
	 * Relaxes each valid outgoing edge toward a reachable target: if this distance plus the edge
	 * weight for ch beats the target's, e.g. 3 + 2 < 7, the target gets 5 and this as predecessor.
	 * This vertex and every target need entries for source from setDisVal, since the stored values
	 * are unboxed.
	 */
	public void updateAllNextVertex(MyFurSet source, int ch){
		for(MyEdge e:(ArrayList<MyEdge>)nextedge){
			if(e.isValid()){
				if(((Boolean)e.getV2().reachable.get(source)).booleanValue()){
					java.lang.Double dtmp = (java.lang.Double)distance.get(source);
					double temp = dtmp + e.getWeight(ch);
					if(temp < ((java.lang.Double)e.getV2().distance.get(source)).doubleValue()){
						e.getV2().distance.put(source, temp);
						e.getV2().prevVertex.put(source, this);
					}
				}
			}
		}
	}
  /**
   * Pushes the larger of this vertex's maxbuffer and the edge buffer to the target, keeping the
   * smaller: this 2 and edge 5 give 5, so a target at 8 drops to 5 while one at 4 stays.
   */
  public void updateAllNextVertex2() {
    for (MyEdge e : (ArrayList<MyEdge>) nextedge) {
      double temp;
      if (e.getBuffer() > maxbuffer)
        temp = e.getBuffer();
      else
        temp = maxbuffer;
      if (temp < e.getV2().maxbuffer)
        e.getV2().maxbuffer = temp;
    }
  }
	
	/**
	 * Fills a circle of diameter vsize centred on the point and restores the previous colour;
	 * vsize/2 is integer division, so 5 gives an offset of 2.
	 */
	public void draw(Graphics g, boolean b, Color c, int vsize){
		Graphics2D g2 = (Graphics2D)g;
		Color tmp = g2.getColor();
		g2.setColor(c);
		g2.fill(new Ellipse2D.Double(x-vsize/2, y-vsize/2, vsize, vsize));
		g2.setColor(tmp);
	}
	/**
	 * Keeps the slot whose prev is v and drops the other, clearing its signs first; afterwards
	 * isIntersection is false with one slot left.
	 */
	public void delIntersection(MyVertex v){
		if(isIntersection){
			if(prev.get(0) == v){
				((MySign)nextsign.get(1)).clear();
				((MySign)prevsign.get(1)).clear();
				// All four lists drop the same index so the remaining slot stays aligned as slot
				// 0.
				prev.remove(1);
				next.remove(1);
				nextsign.remove(1);
				prevsign.remove(1);
			}else{
				((MySign)nextsign.get(0)).clear();
				((MySign)prevsign.get(0)).clear();
				prev.remove(0);
				next.remove(0);
				nextsign.remove(0);
				prevsign.remove(0);
			}
			isIntersection = false;
		}
	}
	/**
	 * Cross product of p1→p2 and p1→this: positive when the point lies left of the directed line
	 * in y-up axes, e.g. p1 (0,0), p2 (1,0), point (0,1) gives 1.
	 */
	public double ccw(Point2D p1, Point2D p2) {
		return (p2.getX() - p1.getX())*(this.y - p1.getY()) - (this.x - p1.getX())*(p2.getY() - p1.getY());
	}
	/**
	 * Euclidean distance from the origin.
	 */
	public double length() {
		return Math.sqrt(Math.pow(x, 2)+Math.pow(y,2));
	}
	
	/**
	 * Each axis is tested separately against 0.001, so the tolerance region is a square.
	 */
	public boolean sameVertex(MyVertex v){
		boolean res = false;
		if(Math.abs(x-v.x)<0.001 && Math.abs(y-v.y)<0.001)
			return true;
		return res;
	}
	
	public boolean sameVertex(Point2D p){
		boolean res = false;
		if(Math.abs(x-p.getX())<0.001 && Math.abs(y-p.getY())<0.001)
			return true;
		return res;
	}
	/**
	 * Marks the vertex unreached from FS with the largest distance and no predecessor, and makes
	 * FS the active set that pcomp1 reads.
	 */
	public void setDisVal(MyFurSet FS) {
		prevVertex.put(FS, null);
		distance.put(FS, java.lang.Double.MAX_VALUE);
		reachable.put(FS, true);
		this.setActiveSet(FS);
	}
	
	/**
	 * Creates or empties the three per-source maps, dropping results of earlier runs.
	 */
	public void resetAllDisVal() {
		if(prevVertex == null)
			prevVertex = new HashMap();
		else
			prevVertex.clear();
		if(distance == null)
			distance = new HashMap();
		else
			distance.clear();
		if(reachable == null)
			reachable = new HashMap();
		else
			reachable.clear();
	}

	
	/**
	 * A missing entry gives 0, the same value a start vertex would hold.
	 */
	public double getDistFromFurSet(MyFurSet FS) {
		if(!distance.containsKey(FS))
			return 0;
		return (java.lang.Double)distance.get(FS);
	}
	
	public MyVertex getPrevVFromFurSet(MyFurSet FS) {
		if(!prevVertex.containsKey(FS))
			return null;
		return (MyVertex)prevVertex.get(FS);
	}
	
	/**
	 * When nextedge is null an empty list is made first, then the edge is added.
	 */
	public void addEdge(MyEdge e){
		if(nextedge == null)
			clearEdge();
		nextedge.add(e);
	}
	
	public void clearEdge(){
		nextedge= new ArrayList();
	}
	public String toString(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		// Two decimals per coordinate and the platform line separator, e.g. (1.234, 5) gives "1.23
		// 5.00"; the decimal mark follows the default locale.
		str = String.format("%.2f %.2f" + newline, x,y);
		return str;
	}
	public String toStringWaypt(){
		String str = new String();
		String newline = System.getProperty("line.separator");
		// Same layout with sign in front.
		str = String.format("%d %.2f %.2f" + newline, sign,x,y);
		return str;
	}
	public boolean getIsIntersection(){
		return isIntersection;
	}
	public int getSign() {
		return sign;
	}
	public void setSign(int sign) {
		this.sign = sign;
	}
	
	public void setActiveSet(MyFurSet activeSet) {
		this.activeSet = activeSet;
	}
	public double getWayid() {
		return wayid;
	}
	public void setWayid(double wayid) {
		this.wayid = wayid;
	}
}
