package asu.local.median;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/** 
* A collection of randomly-generated crosses.
*/
public class MyCrosses{
	/** The list of vertices */
	protected ArrayList cross = new ArrayList();
	/** To keep track of x-axis values of each vertex */
	protected HashSet xaxis = new HashSet();
	/** The set of trajectories */
	protected MySetTrjs tjs;
	/** The min y value to draw the cross lines*/
	protected int ymin;
	/** The max y value to draw the cross lines*/
	protected int ymax;

	/** The distance threshold*/
	protected double threshold;
	/** The distance between two adjacent grid points (in the X,Y field)*/
	protected double distcross = 0;
	/** The autocorrelation*/
	protected double auto = 0;
	/** Grid marks: -1 for a point farther than the threshold from all trajectories and not yet visited, 0 otherwise */
	protected int[][] mapcr;
	/** The bounding rectangle for the set of trajectories */
	protected Rectangle rect;
	
	protected ArrayList set;
	
	/** Do we draw the crosses? */
	protected boolean showCrosses=true;
	
	public MyCrosses(MySetTrjs tjs, double threshold,double auto, double distcross, Rectangle rect) {
		this.tjs = tjs;
		this.threshold = threshold;
		this.distcross = distcross;
		this.rect = rect;
		setYminmax();
		this.auto=auto;
	}
	
	/** 
	 * Copy constructor.
	 * @param c
	 */
	public MyCrosses(MyCrosses c){
		cross=new ArrayList(c.cross);
		xaxis=new HashSet(c.xaxis);
		tjs=c.tjs;
		ymin=c.ymin;
		ymax=c.ymax;
		threshold=c.threshold;
		distcross=c.distcross;
		auto=c.auto;
		rect=new Rectangle(c.rect);
		set=c.set==null?null:new ArrayList(c.set);
		// Assumes the source has already generated its grid, with at least one row.
		mapcr=new int[c.mapcr.length][c.mapcr[0].length];
		for (int i=0;i<c.mapcr.length;i++)
			for (int j=0;j<c.mapcr[i].length;j++)
				mapcr[i][j]=c.mapcr[i][j];
	}
	
	/** 
	 * Adds a cross with the (x,y) coordinates.
	 */
	public void addCross(double x, double y) {
		cross.add(new MyVertex(x, y, cross.size() + 1));
	}
	
	private void setYminmax(){
		ymin = rect.y - 10;
		ymax = rect.y + rect.height + 10;
	}
	
	/** 
	 * Generates the random crosses within the field.
	 * @return the number of crosses generated.
	 */
	public int genereateCrosses() {
		int x,y;
		// Grid size is the field's extent divided by the grid spacing, truncated; e.g. width 100
		// with distcross 7.5 gives 13 columns. Index 0 is never tested or filled, so valid cells
		// run from 1 to x-1 and 1 to y-1.
		x=(int)(1.0*rect.width/distcross);
		y=(int)(1.0*rect.height/distcross);
		xaxis=new HashSet();
		cross = new ArrayList();
		mapcr=new int[x][y];
		for (int i=1;i<x;i++)
			for (int j=1;j<y;j++)
				if (tjs.minDistToVt(new MyVertex(i*distcross+rect.x,j*distcross+rect.y))>threshold)
					mapcr[i][j]=-1;
				else
					mapcr[i][j]=0;
		int n=1;
		for (int i=1;i<x;i++)
			for (int j=1;j<y;j++){
				// Each unvisited far cell starts a new region; floodfill clears every cell it
				// reaches, so one cross is made per connected region.
				if (mapcr[i][j]==-1){
					set = new ArrayList();
					floodfill(i,j,x,y);
					Collections.shuffle(set);
					MyRandom rand=new MyRandom();
					// The region always holds at least its start cell, so nextInt gets a positive
					// bound.
					int choose=rand.nextInt(set.size());
					double xx_=((MyVertex)(set.get(choose))).x*distcross+rect.x;
					double yy_=((MyVertex)(set.get(choose))).y*distcross+rect.y;
					// Nudging by 0.2 keeps each cross x distinct from trajectory x values and from
					// other crosses, so the vertical rays used in findSign never overlap a
					// trajectory or each other.
					while (tjs.isSameX(xx_)||xaxis.contains(xx_))
						xx_+=0.2;
					xaxis.add(xx_);
					cross.add(new MyVertex(xx_,yy_,n++));
				}
			}
		setYminmax();
		// Crosses are kept sorted by pcomp so findSign visits them in a fixed order.
		Collections.sort(cross, new pcomp());
		return cross.size();
	}
	
	/**
	 * Breadth-first fill over the eight neighbours, using X and Y as a queue of coordinates. A
	 * neighbour is taken only if it is inside rows and columns 1 up to max-1, still marked -1, and
	 * the grid edge to it crosses no trajectory. It is marked 0 when queued, so no cell is added
	 * twice. Reached cells are collected in set, in grid units.
	 */
	private void floodfill(int startX, int startY,int maxX,int maxY){
		ArrayList X = new ArrayList(0);
		ArrayList Y = new ArrayList(0);
		X.add(startX);
		Y.add(startY);
		while (X.size() > 0 && Y.size() > 0) {
			int x = ((Integer) X.get(0)).intValue();
			int y = ((Integer) Y.get(0)).intValue();
			set.add(new MyVertex(x,y));
			mapcr[x][y]=0;
			//1
			if (x-1 > 0 && y-1>0 && mapcr[x - 1][y-1] == -1 && isvalidneighbor(x,y,x-1,y-1)) {
				X.add(new Integer(x-1));
				Y.add(new Integer(y-1));
				mapcr[x - 1][y-1] = 0;
			}
			//2
			if (y-1>0 && mapcr[x][y-1] == -1 && isvalidneighbor(x,y,x,y-1)) {
				X.add(new Integer(x));
				Y.add(new Integer(y-1));
				mapcr[x][y-1] = 0;
			}
			//3
			if (x+1 < maxX && y-1>0 && mapcr[x+1][y-1] == -1 && isvalidneighbor(x,y,x+1,y-1)) {
				X.add(new Integer(x+1));
				Y.add(new Integer(y-1));
				mapcr[x+1][y - 1] = 0;
			}
			//4
			if (x-1 > 0 && mapcr[x-1][y] == -1 && isvalidneighbor(x,y,x-1,y)) {
				X.add(new Integer(x-1));
				Y.add(new Integer(y));
				mapcr[x-1][y] = 0;
			}
			//5
			if (x+1 < maxX && mapcr[x+1][y] == -1 && isvalidneighbor(x,y,x+1,y)) {
				X.add(new Integer(x + 1));
				Y.add(new Integer(y));
				mapcr[x+1][y] = 0;
			}
			//6
			if (x-1 > 0 && y+1 < maxY && mapcr[x-1][y + 1] == -1 && isvalidneighbor(x,y,x-1,y+1)) {
				X.add(new Integer(x-1));
				Y.add(new Integer(y+1));
				mapcr[x-1][y + 1] = 0;
			}
			//7
			if (y+1 < maxY && mapcr[x][y + 1] == -1 && isvalidneighbor(x,y,x,y+1)) {
				X.add(new Integer(x));
				Y.add(new Integer(y + 1));
				mapcr[x][y + 1] = 0;
			}
			//8
			if (x+1 < maxX && y+1 < maxY && mapcr[x + 1][y+1] == -1 && isvalidneighbor(x,y,x+1,y+1)) {
				X.add(new Integer(x+1));
				Y.add(new Integer(y + 1));
				mapcr[x + 1][y+1] = 0;
			}
			// Removed only after all neighbours are queued, since index 0 is the current cell.
			X.remove(0);
			Y.remove(0); 
		}	
	}
	
	private boolean isvalidneighbor(int x,int y,int x2,int y2){
		MyVertex v1=new MyVertex(x*distcross+rect.x,y*distcross+rect.y);
		MyVertex v2=new MyVertex(x2*distcross+rect.x,y2*distcross+rect.y);
		MyEdge e=new MyEdge(v1,v2);
		boolean res=tjs.isedgeCrossed(e);
		return !res;
	}
	
	/** 
	 * Helper function to find the signature for the given edge. 
	 */
	public ArrayList findSign(MyEdge e) {
		ArrayList sign = new ArrayList();
		// For edges running right to left the cross order is reversed, so signs come out in the
		// order the edge meets them. The list is put back afterwards; both reversals must stay
		// paired.
		if (e.getX2() < e.getX1()) 
			Collections.reverse(cross);
		for (Iterator i = cross.iterator(); i.hasNext();) {
			MyVertex v = (MyVertex) i.next();
			int p=0;
			// A vertical ray up to ymin counts as +1 and one down to ymax as -1, times the cross's
			// own sign. If the edge meets the upward ray, the downward one is not tested.
			if (e.intersectsLine(new Line2D.Double(v, new Point2D.Double(v.x,ymin))))
				p=1;
			else if (e.intersectsLine(new Line2D.Double(v, new Point2D.Double(v.x,ymax))))
				p=-1;
			if (p!=0)
				sign.add(p * v.getSign());
		}
		if (e.getX2() < e.getX1()) 
			Collections.reverse(cross);
		return sign;
	}
	
	public void draw(Graphics g){
		if (!showCrosses ||cross == null || cross.size() <= 1) 
			return;
		//draw cross points
		for (Iterator i = cross.iterator(); i.hasNext();) {
			MyVertex v = (MyVertex) i.next();
			v.draw(g,false,Color.RED,4);
			Color c=g.getColor();
			g.setColor(Color.RED);
			g.setColor(c);
		}
	}
	
	/** 
	 * Get # crosses
	 */
	public int getNCross() {
		return cross.size();
	}

	/** 
	 * Randomly generated crossed outputted in the following format:
	 * Line 1 : threshold autocorrelation distcross
	 * Line 2 : number of crosses
	 * Lines 3 to end : X-Y coordinates of crosses, one per line
	 */
	public String toString(){
		String str=new String();
		String newline = System.getProperty("line.separator");
		str=String.format("%.3f %.3f %.3f"+newline,threshold,auto,distcross);
		str+=String.format("%d"+newline,cross.size());
		for(Iterator i=cross.iterator();i.hasNext();){
			MyVertex v=(MyVertex)i.next();
			str+=String.format("%.1f %.1f"+newline,v.x,v.y);
		}
		return str;
	}
	
	public double getDistcross() {
		return distcross;
	}

	public double getThreshold() {
		return threshold;
	}

	public double getAuto() {
		return auto;
	}

	public ArrayList getCross() {
		return cross;
	}
		
}
