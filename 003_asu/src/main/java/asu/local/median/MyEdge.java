package asu.local.median;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

/**
 * An edge with a weight and buffer for computational geometry.
 */
public class MyEdge extends Line2D.Double {
	private static final long serialVersionUID = 1L;
  	/**Weight with size of buffer */
	private double weight1=-1;
	/** Weight without size of buffer (regular Euclidean distance)*/
	private double weight2=-1;
	/** If true don't prune path*/
	private boolean valid=true;
	/** Valid for type 1 (buffer)*/
	private boolean valid1=false;
	/**Valid for type 2 (regular Euclidean distance) */
	private boolean valid2=false;
	/** Size of buffer */
	private double buffer=-1;
	/**First vertex forming the edge*/
	private MyVertex V1;
	/**Second vertex forming the edge*/
	private MyVertex V2;
	/** Distance to the median */
	private double  distToMed=0.0;
	public double gb;
	private double cf,cm;
	
	/**
	 * Ctor given two separate points.
	 */
	public MyEdge(Point2D p1, Point2D p2){
		super(p1,p2);
	}
	
	/**
	 * Ctor given two vertex objects
	 */
	public MyEdge(MyVertex p1,MyVertex p2){
		super(p1,p2);
		V1=p1;
		V2=p2;
	}
	
	/**
	 * Compute the buffer.  With more than nTrj trajectories the buffer is
	 * the nTrj-th smallest distance from a trajectory to this edge,
	 * otherwise 0; a buffer of 0 becomes 0.5.  With nTrj of 1 or less
	 * the buffer is 0.
	 */
	public void setBuffer(ArrayList set,int nTrj,double cm,double cf){
		double tmp;
		this.cm=cm;
		this.cf=cf;
		if (nTrj>1){
			ArrayList result=new ArrayList();
			for (int i=0;i<set.size();i++){
				tmp=((MyTrajectory)(set.get(i))).shortestDistToEdge(this);
				// Truncates to six decimals so nearly equal distances compare as equal when
				// sorted.
				tmp=Math.floor(tmp*1000000)/1000000;
				result.add(java.lang.Double.valueOf(tmp));
			}
			Collections.sort(result);
			// The nTrj-th smallest distance is used only when strictly more than nTrj distances
			// exist; e.g. 5 trajectories with nTrj 3 give result[2].
			if (result.size()>nTrj)
				buffer=((java.lang.Double)(result.get(nTrj-1))).doubleValue();
			else
				buffer=0;
			// A zero buffer would make weight1 zero, so it is raised to 0.5.
			if (buffer==0)
				buffer=0.5;
		}else
			buffer=0;
	}
	
	/**
	 * Shortest distance between two edges.  That is, might have to use the
	 * endpt of the edge instead of a perpendicular line from the other edge.
	 * If they share a pt or cross, then distance 0.
	 */
	public double distToEdge(MyEdge e){
		if (intersectsLine(e))
			return 0.0;
		double dt,tmp;
		dt=ptSegDist(e.getP1());
		tmp=ptSegDist(e.getP2());
		if (tmp<dt)
			dt=tmp;
		tmp=e.ptSegDist(this.getP1());
		if (tmp<dt)
			dt=tmp;
		tmp=e.ptSegDist(this.getP2());
		if (tmp<dt)
			dt=tmp;
		return dt;
	}

	/**
	 * Intersection point of the lines through the two edges; null if the
	 * lines are (nearly) parallel or the point is an endpoint of either edge.
	 */
	 public MyVertex findIntersectionPoint(MyEdge other){
			double x,y;
			double xx1,yy1,xx2,yy2,xx3,yy3,xx4,yy4;
			xx1=this.getX1();
			yy1=this.getY1();
			xx2=this.getX2();
			yy2=this.getY2();
			xx3=other.getX1();
			yy3=other.getY1();
			xx4=other.getX2();
			yy4=other.getY2();
			double d,n,ua;
			// Denominator and numerator of the parameter ua along this edge for the line-line
			// intersection. A numerator of 0 puts the point at this edge's first endpoint, and it
			// is rejected.
			d=xx1*(yy4-yy3)+xx2*(yy3-yy4)+xx4*(yy2-yy1)+xx3*(yy1-yy2);
			n=xx1*(yy4-yy3)+xx3*(yy1-yy4)+xx4*(yy3-yy1);
			if (n==0)
				return null;
			// A near-zero denominator means the lines are parallel or close to it, and the
			// division would blow up.
			if (d>-0.001&&d<0.001)
				return null;
			ua=n/d;
			x=xx1+(ua*(xx2-xx1));
			y=yy1+(ua*(yy2-yy1));
			MyVertex nv=new MyVertex(x,y);
			// Meeting at a shared endpoint does not count as an intersection.
			if (nv.sameVertex(this.getP1())||nv.sameVertex(this.getP2())||nv.sameVertex(other.getP1())||nv.sameVertex(other.getP2()))
				return null;
			return nv;
		}
		
		public boolean isInside(Point2D v){
			// A point within 0.001 of the segment counts as lying on it.
			if (this.ptSegDist(v)<=0.001)
				return true;
			else 
				return false;
	}
		
	/**
	 * True when either edge has an endpoint lying on the other, as with touching or collinear
	 * overlap.
	 */
	public boolean isDegenerate(MyEdge e){
		if (this.isInside(e.getP1())) return true;
		if (this.isInside(e.getP2())) return true;
		if (e.isInside(this.getP1())) return true;
		if (e.isInside(this.getP2())) return true;
		return false;
	}
		
	/**
	 * Set the weight of the edge.  Weight2 is the regular Euclidean
	 * distance.  weight1 is the Euclidean distance scaled by the buffer.
	 */
	public void setWeight(){
		weight2=(double)V1.distance(V2);
		// Meaningful only after setBuffer; until then buffer is -1 and weight1 becomes negative.
		weight1=buffer*V1.distance(V2);
	}
	
	/**
	 * 
	 * @param i type of weight
	 * @return the weight of that type, or Double.MAX_VALUE for an unknown type
	 */
	public double getWeight(int i){
		if (i==2)
			return weight2;
		else if (i==1)
			return weight1;
		return java.lang.Double.MAX_VALUE;
	}
	
	public void reset(){
		valid=true;
		buffer=-1;
		weight1=-1;
		weight2=-1;
	}
	
	/**
	 * Draws the edge and, when (nowx,nowy) lies on it, circles for the buffer.
	 * @param g graphics
	 * @param stroke unused; the line is drawn with width 2
	 * @param nowx x of the current point
	 * @param nowy y of the current point
	 * @param edge type of edge to draw (1, 2, or 3 for both)
	 */
	public void draw(Graphics g,double stroke, int nowx,int nowy,int edge){
		Graphics2D g2=(Graphics2D)g;
		GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
		p.moveTo((float) getX1(), (float) getY1());
		p.lineTo((float) getX2(), (float) getY2());
		g2.setStroke(new BasicStroke(2.0f));
		Color tmp=g2.getColor();
		// The radii come from gb scaled by cf and cm, which setBuffer stores.
		if (this.ptSegDist(nowx, nowy)<1){
			//show circle
			g2.setColor(Color.RED);
			g2.drawOval((int)(nowx-this.gb), (int)(nowy-this.gb), (int)this.gb*2, (int)this.gb*2);
			g2.setColor(Color.BLUE);
			g2.drawOval((int)(nowx-this.cf*this.gb), (int)(nowy-this.cf*this.gb),(int)(this.gb*this.cf)*2, (int)(this.gb*this.cf)*2);
			g2.setColor(Color.BLACK);
			g2.drawOval((int)(nowx-this.cm*this.gb), (int)(nowy-this.cm*this.gb),(int)(this.gb*this.cm)*2, (int)(this.gb*this.cm)*2);
		}
		// Type 1 takes precedence, so with edge 3 an edge valid for both is drawn in magenta only.
		if ((edge==1||edge==3)&&valid1){
			g2.setColor(Color.MAGENTA);
			g2.draw(p);
		}else if ((edge==2||edge==3)&&valid2){
			g2.setColor(Color.ORANGE);
			g2.draw(p);
		}
		g2.setColor(tmp);
	}
	
	/**
	 * Sets the stroke width; draws nothing.
	 * @param g
	 * @param stroke
	 */
	public void draw(Graphics g,double stroke){
		Graphics2D g2=(Graphics2D)g;
		GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
		p.moveTo((float) getX1(), (float) getY1());
		p.lineTo((float) getX2(), (float) getY2());
		g2.setStroke(new BasicStroke((float)stroke));
		Color tmp=g2.getColor();
		g2.setColor(Color.BLACK);
		g2.setColor(tmp);
	}
	
	public String toString() {
	    String str="";
	    str+=String.format("[%.2f %.2f][%.2f %.2f]", V1.x,V1.y,V2.x,V2.y);
	    return str;
	}

	public void setValid(boolean valid){
		this.valid=valid;
	}

	public MyVertex getV1() {
		return V1;
	}

	public MyVertex getV2() {
		return V2;
	}

	public double getBuffer() {	
		return buffer;
	}

	public boolean isValid() {
		return valid;
	}

	public double getDisttomed() {
		return distToMed;
	}

	public void setDisttomed(double disttomed) {
		this.distToMed = disttomed;
	}

	public void setValid1() {
		// Copies the current valid flag; call after pruning decides validity, because reset does
		// not clear valid1 or valid2.
		valid1=valid;
	}

	public void setValid2() {
		valid2=valid;
	}
}
