/*
 * Models a polyline as an ordered list of vertex objects, each linked to its neighbours as it is
 * appended by addVertex or spliced in by insertVertex. findIntersection and findSelfIntersection
 * split crossing segments by inserting one shared intersection vertex, so a vertex object can sit
 * in two trajectories' lists at once; getOriginalAV and the copy paths leave those points out
 * again. createEdge builds the edges list to match vertices, and the weight, buffer, validity and
 * edge-drawing methods read that list, so it must run after the last vertex change. setSign fills
 * sign and orisign from crossing lookups, and setAllNPSign then spreads orisign over the vertices.
 * setWPSign records waypoint ids along the path and scores them against a base trajectory's ids by
 * longest common subsequence.
 */
package asu.local.median;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class MyTrajectory {
	/**
	 * Polyline points in path order; after findIntersection the very same intersection vertex
	 * object appears in this list and in the other trajectory's list.
	 */
	protected ArrayList vertices;
	/**
	 * Edge i joins vertices i and i+1, so after createEdge this holds one entry fewer than
	 * vertices; inserting vertices later leaves it stale until createEdge runs again.
	 */
	protected ArrayList edges = new ArrayList(); 
	// set by createEdge(), kept in the same order as vertices
	protected MySign sign;
	protected MySign orisign;
	protected Color colour = null;
	/**
	 * Stays -1 until findSelfIntersection or countSelfIntersection stores a crossing count.
	 */
	protected int selfintersect = -1;
	
	/**
	 * Double way ids set by setOriWPSign or setWPSign; the four-argument draw reads it without a
	 * null check, so one of those must run first.
	 */
	protected ArrayList wpSign;
	/**
	 * Written only by setWPSign when a base trajectory is given; otherwise it keeps its default
	 * 0.0.
	 */
	protected double signDist;
	
	protected MyEdge std;

	/**
	 * Key under which doNumbering records each vertex's index.
	 */
	private int ID;

	public MyTrajectory() {
		vertices = new ArrayList();
		sign = new MySign();
		orisign = new MySign();

	}

	public MyTrajectory(MyVertex v) {
		vertices = new ArrayList();
		sign = new MySign();
		orisign = new MySign();
		// The first vertex gets no previous and no next neighbour; later addVertex calls give it a
		// next one.
		v.addAdjPoint(null, null);
		vertices.add(v);
	}

	public MyTrajectory(MyTrajectory p) {
		// copies the non-intersection vertices of the given trajectory
		sign = new MySign(p.sign);
		orisign = new MySign(p.orisign);
		colour = p.colour;
		vertices = new ArrayList();
		// Intersection vertices are skipped, and each kept point is rebuilt as a new vertex and
		// relinked by addVertex; std is shared by reference, not copied.
		Iterator i = p.vertices.iterator();
		while (i.hasNext()) {
			MyVertex v = (MyVertex) i.next();
			if (!v.getIsIntersection())
				addVertex(new MyVertex(v));
		}
		std = p.std;
	}

	/**
	 * startv and finishv are added as the given objects, while p's own first and last vertices are
	 * dropped; for a p of 5 vertices only indices 1 to 3 are considered, intersections among them
	 * skipped.
	 */
	public MyTrajectory(MyTrajectory p, MyVertex startv, MyVertex finishv) {
		sign = new MySign(p.sign);
		orisign = new MySign(p.orisign);
		colour = p.colour;
		vertices = new ArrayList();
		addVertex(startv);
		// interior vertices only; start and finish are given
		for (int i = 1; i <= p.vertices.size() - 2; i++) {
			MyVertex v = (MyVertex) p.vertices.get(i);
			if (!v.getIsIntersection())
				addVertex(new MyVertex(v));
		}
		addVertex(finishv);
		std = p.std;
	}

	/**
	 * Unlinks every vertex and nulls the fields; any later call that reads vertices, sign or
	 * orisign then throws NullPointerException.
	 */
	public void delete() {
		Iterator i = vertices.iterator();
		while (i.hasNext()) {
			MyVertex v = (MyVertex) i.next();
			if (v != null) v.clearnextprev();
			v = null;
		}
		vertices.clear();
		vertices = null;
		sign = null;
		orisign = null;
		colour = null;
	}

	/**
	 * Links the new last vertex to the one before it: for [a, b] adding c gives c the previous
	 * neighbour b, and b gets c as next through setNextPoint(null, c), where insertVertex passes
	 * the neighbour being replaced instead of null.
	 */
	public final void addVertex(MyVertex v) {
		vertices.add(v);
		MyVertex tmp = null;
		if (vertices.size() >= 2) {
			tmp = (MyVertex) vertices.get(vertices.size() - 2);
		}
		v.addAdjPoint(tmp, null);
		if (tmp != null) tmp.setNextPoint(null, v);
	}

	/**
	 * Only the two former neighbours are relinked: for [a, b] inserting ip at 1 gives
	 * a.setNextPoint(b, ip) and b.setPrevPoint(a, ip). The new vertex's own links are not set
	 * here, so callers set them first with addAdjPoint; at position 0 or at the end nothing is
	 * relinked.
	 */
	public void insertVertex(int pos, MyVertex v) {
		vertices.add(pos, v);
		// link the new vertex with its neighbours
		MyVertex v0 = null, v1 = null, v2 = null;
		if (pos - 1 >= 0) v0 = (MyVertex) vertices.get(pos - 1);
		v1 = (MyVertex) vertices.get(pos);
		if (pos + 1 < vertices.size()) v2 = (MyVertex) vertices.get(pos + 1);
		if (v0 != null && v2 != null) {
			v0.setNextPoint(v2, v1);
			v2.setPrevPoint(v0, v1);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty trajectory.
	 */
	public MyVertex getLastVertex() {
		return (MyVertex) vertices.get(vertices.size() - 1);
	}
	
	/**
	 * Builds a new edge from the second-to-last to the last vertex; isvalidSelf uses it to test a
	 * candidate next point.
	 */
	public MyEdge getLastEdge() {
		int p = 1;
		if (vertices.size() > 1) { // a single vertex gives a degenerate edge
			p = 2;
		}
		return new MyEdge(
			(MyVertex) vertices.get(vertices.size() - p), 
			(MyVertex) vertices.get(vertices.size() - 1));
	}

	/**
	 * Tests every edge of this trajectory against every edge of p, except the pair of both first
	 * edges. On a crossing, one new vertex is linked to both segments and inserted at i+1 here and
	 * j+1 in p, so the following comparisons already use the shortened halves. If
	 * findIntersectionPoint gives null the method returns false at once, and points inserted
	 * before stay in both lists.
	 */
	public boolean findIntersection(MyTrajectory p) {
		for (int i = 0; i < vertices.size() - 1; i++) {
			for (int j = 0; j < p.vertices.size() - 1; j++) {
				if (i == 0 && j == 0) continue;
				MyEdge e1 =	new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
				MyEdge e2 =	new MyEdge((MyVertex) p.vertices.get(j), (MyVertex) p.vertices.get(j + 1));
				// An edge of zero length (a trajectory starting or ending on the median start or
				// finish vertex) crosses nothing.
				if (e1.isDegenerate(e2) || e1.getP1().equals(e1.getP2()) || e2.getP1().equals(e2.getP2())) continue;
				if (e1.intersectsLine(e2)) {
					MyVertex ip = e1.findIntersectionPoint(e2);
					if (ip == null) return false;
					ip.addAdjPoint((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
					ip.addAdjPoint((MyVertex) p.vertices.get(j), (MyVertex) p.vertices.get(j + 1));
					insertVertex(i + 1, ip);
					p.insertVertex(j + 1, ip);  
				}
			}
		}
		return true;
	}

	public boolean isvalidTrajectory(MyTrajectory t) {
		// checks that no interior vertex of either trajectory lies on the other one
		boolean result = true;
		// Index 0 and the last index are skipped in both loops, so shared start and finish points
		// are allowed; checking stops at the first failure.
		for (int i = 1; (i < t.getVertices().size() - 1 && result); i++)  {
			if (!this.isvalidVertex((MyVertex) t.getVertices().get(i))) result = false; 
		}
		if (result)
			for (int i = 1; (i < vertices.size() - 1 && result); i++) {
				if (!t.isvalidVertex((MyVertex) vertices.get(i))) result = false;
			}
		return result;
	}

	/**
	 * False as soon as v lies on any segment according to MyEdge.isInside; with fewer than two
	 * vertices there is no segment and the result is true.
	 */
	public boolean isvalidVertex(MyVertex v) {
		// test if one point still valid
		boolean result = true;
		for (int i = 0; (i < vertices.size() - 1 && result); i++) {
			MyEdge e = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			if (e.isInside(v)) result = false; 
		}
		return result;
	}

	/**
	 * A vertex shared by two trajectories receives one entry from each trajectory's call, each
	 * under that trajectory's ID.
	 */
	public void doNumbering() {
		if (vertices != null) {
			for (int i = 0; i < vertices.size(); i++) {
				((MyVertex) vertices.get(i)).addVertexID(ID, i);
			}
		}
	}

	public void draw(Graphics g, double stroke, String info, int pos) {
		Graphics2D g2 = (Graphics2D) g;
		GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD, vertices.size());
		// Throws on an empty list; the first lineTo repeats this start point and adds a
		// zero-length step.
		p.moveTo(((MyVertex) vertices.get(0)).x, ((MyVertex) vertices.get(0)).y);
		Iterator i = vertices.iterator();
		while (i.hasNext()) {
			MyVertex v = (MyVertex) i.next();
			p.lineTo(v.x, v.y);
			v.draw(g2, false, colour, 2);
		}

		g2.setStroke(new BasicStroke((float) stroke));
		Color tmp = g2.getColor();
		g2.setColor(colour);
		g2.draw(p);
		g2.setColor(colour);

		// draw the waypoint sign as a string
		String trjsign = new String();

		// Each id is multiplied by 10 and truncated, and an odd last digit adds a half sign: 3.5
		// gives 35 and "3½ - ", 4.0 gives 40 and "4 - ".
		for (int k = 0; k < wpSign.size(); k++) {
			String stmp = new String();
			Double d = (Double) wpSign.get(k);
			int x = (int) (d.doubleValue() * 10);
			if (x % 2 == 1) {
				// x.5 ids are shown with a half sign
				stmp = String.valueOf(x / 10) + "½" + " - ";
			} else {
				stmp = String.valueOf(x / 10) + " - ";
			}
			trjsign = trjsign + stmp;
		}
		int maxh = (int) g.getClipBounds().getHeight();
		int maxw = (int) g.getClipBounds().getWidth();
		// Rows are stacked upward from the bottom of the clip, 15 pixels per pos: pos 0 draws at
		// height minus 5, pos 1 at height minus 20; the columns are the distance at x 10, the sign
		// at x 60 and info 100 pixels from the right edge.
		g2.drawString(info, maxw - 100, maxh - (5 + pos * 15));
		g2.drawString(trjsign, 60, maxh - (5 + pos * 15));
		// sign distance to the base trajectory
		g2.drawString("(" + String.format("%.3f", signDist) + ")", 10, 
								maxh - (5 + pos * 15));
		g2.setColor(tmp);
	}

	/**
	 * Draws only the text row for pos, with no path; the distance column shows a fixed (0.000),
	 * and nothing at all is drawn while wpSign is null.
	 */
	public void draw(Graphics g, int pos) {
		Graphics2D g2 = (Graphics2D) g;
		// draw the waypoint sign as a string
		String trjsign = new String();
		// wpSign may not be set
		if (wpSign != null) {
			for (int k = 0; k < wpSign.size(); k++) {
				String stmp = new String();
				Double d = (Double) wpSign.get(k);
				int x = (int) (d.doubleValue() * 10);
				if (x % 2 == 1) {
					// x.5 ids are shown with a half sign
					stmp = String.valueOf(x / 10) + "½" + " - ";
				} else {
					stmp = String.valueOf(x / 10) + " - ";
				}
				trjsign = trjsign + stmp;
			}
			int maxh = (int) g.getClipBounds().getHeight();
			g2.drawString(trjsign, 60, maxh - (5 + pos * 15));
			g2.drawString("(0.000)", 10, 
									maxh - (5 + pos * 15));
		}
	}

	/**
	 * Draws the path and its vertices in this trajectory's colour, then restores the graphics
	 * colour.
	 */
	public void draw(Graphics g, double stroke) {
		Graphics2D g2 = (Graphics2D) g;
		GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD, vertices.size());
		p.moveTo(((MyVertex) vertices.get(0)).x, ((MyVertex) vertices.get(0)).y);
		Iterator i = vertices.iterator();
		while (i.hasNext()) {
			MyVertex v = (MyVertex) i.next();
			p.lineTo(v.x, v.y);
			v.draw(g2, false, colour, 2);
		}
		g2.setStroke(new BasicStroke((float) stroke));
		Color tmp = g2.getColor();
		g2.setColor(colour);
		g2.draw(p);
		g2.setColor(tmp);
	}

	/**
	 * Draws the edges from createEdge, each with a width of 3.0; with no edges created, nothing
	 * appears.
	 */
	public void draw2(Graphics g, double stroke, int nowx, int nowy, int edge) {
		if (edges.size() > 0) {
			for (int i = 0; i < edges.size(); i++) {
				((MyEdge) edges.get(i)).draw(g, 3.0, nowx, nowy, edge);
			}
		}
	}

	/**
	 * Sums straight distances between consecutive vertices, intersection points included: (0,0),
	 * (3,4), (3,10) gives 5 + 6 = 11.
	 */
	public double getLength() {
		double len = 0;
		for (int i = 1; i < vertices.size(); i++) {
			len += ((MyVertex) vertices.get(i)).distance((Point2D) vertices.get(i - 1));
		}
		return len;
	}
	
	public int getNSegments() {
		// number of segments between the non-intersection vertices
		int res = 0;
		for (int i = 0; i < vertices.size(); i++) {
			MyVertex v = (MyVertex) vertices.get(i);
			if (!v.getIsIntersection()) res++;
		}
		// Turns a count of points into a count of segments: 4 original points plus 2 intersections
		// gives 3; an empty list gives -1.
		res -= 1;
		return res;
	}

	/**
	 * Adds the turning angle at each interior vertex and divides by π, so a right-angle turn
	 * counts 0.5 and a full reversal 1: (0,0), (1,0), (1,1) gives p1 (1,0), p2 (0,1), dot 0, acos
	 * π/2, result 0.5. With true only non-intersection points are used; fewer than three points
	 * give 0.
	 */
	public double getAngular(boolean original) {
		double angular = 0.0;
		ArrayList av;
		if (original) {
			av = new ArrayList();
			Iterator it = vertices.iterator();
			while (it.hasNext()) {
				MyVertex v = (MyVertex) it.next();
				if (!v.getIsIntersection()) {
					av.add(v);
				}
			}
		} else {
			av = vertices;
		}

		for (int i = 0; i < av.size() - 2; i++) {
			MyVertex pa = (MyVertex) av.get(i);
			MyVertex pb = (MyVertex) av.get(i + 1);
			MyVertex pc = (MyVertex) av.get(i + 2);
			MyVertex p1 = new MyVertex(pb.x - pa.x, pb.y - pa.y);
			MyVertex p2 = new MyVertex(pc.x - pb.x, pc.y - pb.y);

			double result1 = (p1.x * p2.x + p1.y * p2.y);
			double result2 = Math.sqrt(p1.x * p1.x + p1.y * p1.y) * Math.sqrt(p2.x * p2.x + p2.y * p2.y);

			double result = Math.max(-1.0, Math.min(1.0, result1 / result2));
			double acosresult = Math.acos(result);
			// A zero-length segment makes both the dot product and result2 zero; 0/0 is NaN, which
			// Math.min and Math.max pass through, and that turn is then counted as 1 radian.
			if (isNaN(acosresult)) acosresult = 1;

			angular += acosresult; // the ratio is clamped to -1 to 1, as rounding can push it just outside, where acos gives NaN
		}
		return angular / Math.PI;
	}

	/**
	 * NaN is the only double value not equal to itself.
	 */
	public static boolean isNaN(double v) {
		return (v != v);
	}

	/**
	 * For each edge in path order, appends the ids that findSign returns to both sign and orisign,
	 * each from its own list copy.
	 */
	public void setSign(MyCrosses c) {
		sign.clear();
		orisign.clear();
		for (int i = 0; i < vertices.size() - 1; i++) {
			ArrayList temp = c.findSign(new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1)));
			if (temp.size() > 0) {
				sign.addAll(new ArrayList(temp));
				orisign.addAll(new ArrayList(temp));
			}
		}
	}

	/**
	 * True if any vertex's x is within 0.00001 of p.
	 */
	public boolean isSameX(double p) {
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (Math.abs(v.x - p) < 0.00001) {
				return true;
			}
		}
		return false;
	}

	public void reduceSign() {
		sign.reduceSign();
	}

	/**
	 * Like getxMin, getyMax and getyMin, starts from the first vertex, so it throws on an empty
	 * list; the four together give the bounding box.
	 */
	public double getxMax() {
		double xmax = ((MyVertex) vertices.get(0)).getX();
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (v.getX() > xmax) xmax = v.getX();
		}
		return xmax;
	}

	public double getxMin() {
		double xmin = ((MyVertex) vertices.get(0)).getX();
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (v.getX() < xmin) xmin = v.getX();
		}
		return xmin;
	}

	public double getyMax() {
		double ymax = ((MyVertex) vertices.get(0)).getY();
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (v.getY() > ymax) ymax = v.getY();
		}
		return ymax;
	}

	public double getyMin() {
		double ymin = ((MyVertex) vertices.get(0)).getY();
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (v.getY() < ymin) ymin = v.getY();
		}
		return ymin;
	}

	/**
	 * Walks the path and gives each vertex the crossing ids already passed (prevsign) and still
	 * ahead (nextsign), handed over together with its predecessor, and null for the first vertex.
	 * For orisign [4, 7], if edge 0 to 1 crosses 4, vertex 1 gets prev [4] and next [7]. This
	 * needs setSign with the same c over the same edges first, since each found id removes the
	 * front of nextsign; if fewer remain, remove(0) throws.
	 */
	public void setAllNPSign(MyCrosses c) {
		if (sign != null) {
			ArrayList prevsign = new ArrayList();
			ArrayList nextsign = new ArrayList(orisign);
			((MyVertex) vertices.get(0)).addNextSign(null, new ArrayList(nextsign));
			((MyVertex) vertices.get(0)).addPrevSign(null, new ArrayList(prevsign));

			for (int i = 1; i < vertices.size(); i++) {
				MyEdge e = new MyEdge((MyVertex) vertices.get(i - 1), (MyVertex) vertices.get(i));
				ArrayList result = c.findSign(e);
				if (result.size() > 0) {
					Iterator it = result.iterator();
					while (it.hasNext()) {
						int I = ((Integer) it.next()).intValue();
						prevsign.add(I);
						// The front entry is dropped rather than the matching id, which relies on
						// findSign giving ids in the same order setSign stored them.
						nextsign.remove(0);
					}
				}

				((MyVertex) vertices.get(i)).addNextSign((MyVertex) vertices.get(i - 1), new ArrayList(nextsign));
				((MyVertex) vertices.get(i)).addPrevSign((MyVertex) vertices.get(i - 1), new ArrayList(prevsign));
			}
		}
	}

	public MyVertex getFirstV() {
		return (MyVertex) vertices.get(0);
	}

	public MyVertex getLastV() {
		return (MyVertex) vertices.get(vertices.size() - 1);
	}

	/**
	 * Reads the edges list, so createEdge must run first; with no edges this and getLastE throw.
	 */
	public MyEdge getFirstE() {
		return (MyEdge) edges.get(0);
	}

	public MyEdge getLastE() {
		return (MyEdge) edges.get(edges.size() - 1);
	}

	/**
	 * Edges are weighted only when there is more than one; a single-edge trajectory is left as is,
	 * as in createBuff.
	 */
	public void createWeight() {
		if (edges.size() > 1) {
			for (int i = 0; i < edges.size(); i++) {
				((MyEdge) edges.get(i)).setWeight();
			}
		}
	}

	/**
	 * Clears each vertex's own edges; the edges list of this trajectory is kept.
	 */
	public void clearEdge() {
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			v.clearEdge();
		}
	}

	public void createEdge() {
		// the edges ALWAYS have same order with vertices
		edges.clear();

		for (int i = 0; i < vertices.size() - 1; i++) {
			// Vertex i gets the new edge in its edge list and paired with vertex i+1 by
			// setVertexEdge; the last vertex gets no outgoing edge. As an intersection vertex sits
			// in two trajectories, it collects edges from both createEdge calls.
			MyEdge e = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			((MyVertex) vertices.get(i)).addEdge(e);
			//to next vertex
			((MyVertex) vertices.get(i)).setVertexEdge((MyVertex) vertices.get(i + 1), e);
			// The first vertex has no predecessor, so only later vertices are handed the
			// predecessor and the edge leaving them.
			if (i > 0) ((MyVertex) vertices.get(i)).setNextEdge((MyVertex) vertices.get(i - 1), e);
			edges.add(e);
		}
	}
	
	public void createBuff(ArrayList set, int nTrj, 
		double cm, double cf) {
		if (edges.size() > 1) {
			for (int i = 0; i < edges.size(); i++) {
				((MyEdge) edges.get(i)).setBuffer(set, nTrj, cm, cf);
			}
		}
	}

	/**
	 * Minimum distance from v to any segment; needs at least two vertices, or get(1) throws.
	 */
	public double distToPt(MyVertex v) {
		MyEdge e = new MyEdge((MyVertex) vertices.get(0), (MyVertex) vertices.get(1));
		double dst = e.ptSegDist(v);
		for (int i = 1; i < vertices.size() - 1; i++) {
			e = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			double tmp = e.ptSegDist(v);
			if (tmp < dst) dst = tmp;
		}
		return dst;
	}

	/**
	 * Calls delIntersection on each vertex with its predecessor; no vertex is removed from the
	 * list here.
	 */
	public void delAllIntersectionPoint() {
		for (int i = 1; i < vertices.size(); i++) {
			((MyVertex) vertices.get(i)).delIntersection((MyVertex) vertices.get(i - 1));
		}
	}

	public int getNVertices() {
		return vertices.size();
	}

	public boolean findSelfIntersection() {
		// splits self-crossing edges at their intersection points,
		// the number of crossings is stored in selfintersect
		int result = 0;
		int i = 0;
		// at most two edges never self-intersect
		if (vertices.size() <= 3) {
			selfintersect = result;
			return true;
		}
		// j starts at i+2 so neighbouring edges, which share a vertex, are never compared, and i
		// stops at size-4 so j+1 still exists: with 5 vertices i=0 checks j=2 and 3, and i=1
		// checks j=3.
		while (i <= vertices.size() - 4) {
			MyVertex a = (MyVertex) vertices.get(i);
			MyVertex b = (MyVertex) vertices.get(i + 1);
			MyEdge e1 = new MyEdge(a, b);
			int j = i + 2;
			boolean first = true;
			// after a crossing is found, the same edge is checked again
			while (j <= vertices.size() - 2 && first) { 
				MyVertex c=(MyVertex) vertices.get(j);
				MyVertex d=(MyVertex) vertices.get(j+1);
				MyEdge e2 = new MyEdge(c, d);
				if (!e1.isDegenerate(e2) && e1.intersectsLine(e2)) {
					MyVertex ip = e1.findIntersectionPoint(e2);
					// Returns false before selfintersect is written, so it keeps its previous
					// value, and splits made so far stay in the list.
					if (ip == null) return false;
					ip.addAdjPoint((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
					ip.addAdjPoint((MyVertex) vertices.get(j), (MyVertex) vertices.get(j + 1));
					insertVertex(i + 1, ip);
					// The first insert shifted the second edge one place right to j+1..j+2, so the
					// shared point goes between them at j+2: for a, b, ..., c, d at i, i+1, j, j+1
					// the list becomes a, ip, b, ..., c, ip, d.
					insertVertex(j + 2, ip);
					result++;
					first = false;
				}
				if (first) j++;
			}
			if (first)
				i++;
		}
		selfintersect = result;
		// Any interior vertex, split point or original, that equals the first or last vertex makes
		// the result false; the count in selfintersect is still kept.
		for (int n = 1; n < vertices.size() - 1; n++) {
			if (((MyVertex) vertices.get(0)).sameVertex((MyVertex) vertices.get(n))) {
				return false; // self intersection point equal to start point
			}
			if (((MyVertex) vertices.get(vertices.size() - 1)).sameVertex((MyVertex) vertices.get(n))) {
				return false; // self intersection point equal to end point
			}
		}
		return true;
	}

	/**
	 * Counts crossing pairs of non-neighbouring edges without changing the list and without the
	 * isDegenerate check used by findSelfIntersection; 4 vertices compare only edges 0 and 2, and
	 * 3 vertices compare none.
	 */
	public void countSelfIntersection() {
		int result = 0;
		if (vertices.size() > 2)
			for (int i = 0; i < vertices.size() - 3; i++) {
				MyEdge e1 = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
				for (int j = i + 2; j < vertices.size() - 1; j++) {
					MyEdge e2 = new MyEdge((MyVertex) vertices.get(j), (MyVertex) vertices.get(j + 1));
					if (e1.intersectsLine(e2))
						result++;
				}
			}
		selfintersect = result;
	}

	/**
	 * Returns the same vertex objects, not copies, in path order: all non-intersection vertices
	 * plus intersection vertices flagged isStartEnd.
	 */
	public ArrayList getOriginalAV() {
		ArrayList v = new ArrayList();
		for (int i = 0; i < vertices.size(); i++) {
			MyVertex vt = (MyVertex) vertices.get(i);
			if (vt.isStartEnd || !vt.getIsIntersection()) v.add(vt);
		}
		return v;
	}

	/**
	 * False if newv lies on any segment, if the edge oriv to newv passes through any vertex after
	 * the first, or if it passes through the first vertex while oriv is a different vertex; "lies
	 * on" is as MyEdge.isInside decides.
	 */
	public boolean isvalidEdge(MyVertex oriv, MyVertex newv) {
		boolean result = true;
		for (int i = 0; i <= vertices.size() - 2 && result; i++) {
			MyEdge e = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			if (e.isInside(newv)) result = false;
		}
		MyEdge e = new MyEdge(oriv, newv);
		for (int i = 1; i < vertices.size() && result; i++) {
			MyVertex v = (MyVertex) vertices.get(i);
			if (e.isInside((Point2D) v)) result = false;
		}
		if (!oriv.sameVertex((MyVertex) vertices.get(0)) && e.isInside((Point2D) vertices.get(0)))
			result = false;
		return result;
	}

	/**
	 * Stops at the first segment that intersects e1.
	 */
	public boolean isedgeCrossed(MyEdge e1) {
		boolean result = false;
		for (int i = 0; i <= vertices.size() - 2 && !result; i++) {
			MyEdge e2 = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			if (e1.intersectsLine(e2)) result = true;
		}
		return result;
	}

	/**
	 * Checks v as a next point to append: with other than two vertices, the new edge from the last
	 * vertex to v must not be degenerate with any earlier segment and v must not lie on the last
	 * edge; with exactly two, v must not lie on the only segment. v may never equal the first
	 * vertex. With one vertex the loop does nothing and getLastEdge gives a zero-length edge.
	 */
	public boolean isvalidSelf(MyVertex v) {
		boolean result = true;
		if (vertices.size() != 2) {
			MyEdge e2 = new MyEdge(this.getLastVertex(), v);
			for (int i = 0; i < vertices.size() - 2; i++) {
				MyEdge e1 = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
				if (e1.isDegenerate(e2)) result = false;
			}

			e2 = this.getLastEdge();
			// if the 'lineto' is inside the line 
			if (e2.isInside(v)) result = false;
		} else {
			MyEdge e1 = new MyEdge((MyVertex) vertices.get(0), (MyVertex) vertices.get(1));
			if (e1.isInside(v)) result = false;
		}
		if (((MyVertex) vertices.get(0)).sameVertex(v)) result = false;
		return result;
	}

	/**
	 * Minimum over all segments; needs at least two vertices, or get(1) throws.
	 */
	public double shortestDistToEdge(MyEdge e) {
		MyEdge t = new MyEdge((MyVertex) vertices.get(0), (MyVertex) vertices.get(1));
		double min = t.distToEdge(e);
		for (int i = 1; i < vertices.size() - 1; i++) {
			t = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			double tmp = t.distToEdge(e);
			if (min > tmp) min = tmp;
		}
		return min;
	}

	public void printSign() {
		System.out.println(sign.toString());
	}

	public void showVertices() {
		for (int i = 0; i < vertices.size(); i++) {
			System.out.print(((MyVertex) vertices.get(i)).toString() + " ");
			System.out.println("  ");
		}
	}

	/**
	 * Skips p's first vertex and any point equal to the current last vertex: if this ends at a and
	 * p is a, b, b, c, only b and c are appended, each as a new vertex built from the point.
	 */
	public void add(MyTrajectory p) {
		ArrayList v = p.getVertices();
		for (int i = 1; i < v.size(); i++) {
			MyVertex newv = new MyVertex((Point2D.Double) v.get(i));
			if (!this.getLastVertex().sameVertex(newv)) {
				addVertex(newv);
			}
		}
	}

	/**
	 * Vertices are rebuilt from coordinates only and relinked, so intersection points stay as
	 * positions; signs get new MySign objects, colour is shared, and std, ID and wpSign are not
	 * carried over.
	 */
	public MyTrajectory copy() {
		double x = ((MyVertex) vertices.get(0)).getX();
		double y = ((MyVertex) vertices.get(0)).getY();
		MyTrajectory res = new MyTrajectory(new MyVertex(x, y));
		for (int i = 1; i < vertices.size(); i++) {
			x = ((MyVertex) vertices.get(i)).getX();
			y = ((MyVertex) vertices.get(i)).getY();
			res.addVertex(new MyVertex(x, y));
		}
		res.sign = new MySign(sign);
		res.orisign = new MySign(orisign);
		res.colour = colour;
		return res;
	}

	/**
	 * Replaces only sign; orisign keeps the list from setSign.
	 */
	public void clearSign() {
		sign = new MySign();
	}

	public int numIntPoint() {
		int result = 0;
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			if (v.getIsIntersection()) {
				result++;
			}
		}
		return result;
	}

	public int getSelfintersect() {
		return selfintersect;
	}

	public void resetAllDisVal() {
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			v.resetAllDisVal();
		}
	}

	public void setDisVal(MyFurSet FS) {
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			v.setDisVal(FS);
		}
	}

	public void setactiveSet(MyFurSet FS) {
		Iterator it = vertices.iterator();
		while (it.hasNext()) {
			MyVertex v = (MyVertex) it.next();
			v.setActiveSet(FS);
		}
	}

	public void resetEdge() {
		Iterator it = edges.iterator();
		while (it.hasNext()) {
			MyEdge e = (MyEdge) it.next();
			e.reset();
		}
	}

	public MyTrajectory getOriginalTrj() {
		ArrayList av = getOriginalAV();
		// Needs at least one kept point; each is rebuilt from its coordinates as a new vertex.
		MyTrajectory p = new MyTrajectory(new MyVertex((Point2D.Double) av.get(0)));
		for (int i = 1; i < av.size(); i++) {
			p.addVertex(new MyVertex((Point2D.Double) av.get(i)));
		}
		return p;
	}

	public MyTrajectory getOriginalTrj(MyVertex start, MyVertex end) {
		ArrayList av = getOriginalAV();
		// start and end are used as the given objects, replacing the first and last kept points;
		// start also gets its neighbour links cleared by the constructor.
		MyTrajectory p = new MyTrajectory(start);
		for (int i = 1; i < av.size() - 1; i++) { // the last vertex is replaced by end
			p.addVertex(new MyVertex((Point2D.Double) av.get(i)));
		}
		p.addVertex(end);
		return p;
	}

	/**
	 * Requires the same count and pairwise equal vertices in order, so a reversed copy is not the
	 * same.
	 */
	public boolean sameTrj(MyTrajectory t) {
		if (vertices.size() != t.vertices.size()) return false;
		else
			for (int i = 0; i < vertices.size(); i++) {
				if (!((MyVertex) vertices.get(i)).sameVertex((MyVertex) t.vertices.get(i))) return false;
			}
		return true;
	}
	
	/**
	 * Ids follow seed order; ids with an odd tenths digit, such as 2.5, are then removed.
	 */
	public void setOriWPSign(ArrayList seed) {
		wpSign = new ArrayList();
		for (Iterator it = seed.iterator(); it.hasNext(); ) {
			MyVertex v = (MyVertex) it.next();
			wpSign.add(Double.valueOf(v.getWayid()));
		}
		this.removeHalf(wpSign);
	}
	
	/**
	 * For each edge, collects the sorted ids of seeds within distance of the segment; when that
	 * set differs from the previous edge's, only the ids that newly entered are appended. Edge
	 * sets {1}, {1,2}, {2} give [1, 2], since an id leaving adds nothing.
	 */
	public void setWPSign(ArrayList seed, double distance, 
			MyTrajectory base) {	
		ArrayList last = new ArrayList();
		ArrayList now = new ArrayList();
		ArrayList remv = new ArrayList();
		ArrayList retn = new ArrayList();
		HashMap hmap = new HashMap();
		for (int i = 0; i < seed.size(); i++) {
			hmap.put(((MyVertex) seed.get(i)).getWayid(), false);
		}
		wpSign = new ArrayList();
		for (int i = 0; i < vertices.size() - 1; i++) {
			MyEdge e = new MyEdge((MyVertex) vertices.get(i), (MyVertex) vertices.get(i + 1));
			MyVertex p = null, n = null;
			now.clear();
			for (int j = 0; j < seed.size(); j++) {
				if(e.ptSegDist((Point2D) seed.get(j)) <= distance) {
					now.add(Double.valueOf(((MyVertex) seed.get(j)).getWayid()));
				}
			}
			Collections.sort(now);
			if (!last.equals(now)) {
				remv = new ArrayList(last);
				retn = new ArrayList(now);
				remv.removeAll(now);
				retn.removeAll(last);
				for (Iterator it = remv.iterator(); it.hasNext(); ) {
					double d = (Double) it.next();
					hmap.put(d, false);
				}
				for (Iterator it = now.iterator(); it.hasNext(); ) {
					double d = (Double) it.next();
					hmap.put(d, true);
				}
				wpSign.addAll(retn);
				last.clear();
				last.addAll(now);			
			}
		}
		// because just base on edge, so some edge in different wp but the same
		// sign, so needs remove them
		int i = 0;
		// Drops consecutive equal ids: [1, 2, 2, 3] becomes [1, 2, 3].
		while (i < wpSign.size() - 1) {
			if (((Double) wpSign.get(i)).doubleValue() == ((Double) wpSign.get(i + 1)).doubleValue()) {
				wpSign.remove(i + 1);
				if (i > 0) i--;
				continue;
			}
			i++;
		}
		// with a base trajectory, compute the sign distance to it
		if (base != null) {
			signDist = this.signDistance(base.getWpSign());
		}
	}
	
	/**
	 * Works in place on the given list: 2.5 gives 25 and is removed, 3.0 gives 30 and stays.
	 */
	public void removeHalf(ArrayList sign) {
		Iterator it = sign.iterator();
		while (it.hasNext()) {
			int t = (int) (((Double) it.next()).doubleValue() * 10);
			if (t % 2 == 1) {
				it.remove();
			}
		}
	}
	
	/**
	 * Returns the share of msign's ids not in the longest common subsequence with this wpSign:
	 * msign [1,2,3] and own [1,3,4] share [1,3], giving (3-2)/3 = 0.333. An empty msign gives
	 * 0.0/0, which is NaN.
	 */
	public double signDistance(ArrayList msign) {
		// first let sign doesn't have x.5
		int result = 0;
		ArrayList nsign = new ArrayList(wpSign);
		this.removeHalf(nsign);
		// Removes the half ids from msign itself, so the base trajectory's wpSign passed in by
		// setWPSign is changed in place.
		this.removeHalf(msign);
		// longest common subsequence of both signs
		int n = nsign.size(), m = msign.size();
		// table[i][j] holds the subsequence length for the first i ids of msign and the first j of
		// nsign; row and column 0 stay zero.
		int[][] table = new int[m + 1][n + 1];		
		for (int i = 1; i <= m; i++)
			for (int j = 1; j <= n; j++)
				if (msign.get(i - 1).equals(nsign.get(j - 1))) {
					table[i][j] = table[i - 1][j - 1] + 1;
				} else {
					table[i][j] = Math.max(table[i - 1][j], table[i][j - 1]);
				}
		return (1.0 * (msign.size() - table[m][n])) / msign.size();
	}

	
	/**
	 * Works on the edges list, so createEdge must run first, as for setValid2.
	 */
	public void setValid1() {
		for (MyEdge e : (ArrayList<MyEdge>) edges) {
			e.setValid1();
		}
	}
	
	public void setValid2() {
		for (MyEdge e : (ArrayList<MyEdge>) edges) {
			e.setValid2();
		}
	}
	
	@Override
	public String toString() {
		String str = new String();
		String newline = System.getProperty("line.separator");
		ArrayList av = this.getOriginalAV();
		// all deleted intersect won't be written to output
		str = String.format("%d" + newline, av.size());
		for (Iterator it = av.iterator(); it.hasNext();) {
			MyVertex v = (MyVertex) it.next();
			str += v.toString();
		}
		return str;
	}

	public String toStringWoSF() {
		String str = new String();
		String newline = System.getProperty("line.separator");
		ArrayList av = this.getOriginalAV(); // start and finish not included as output trajectory
		// Count excludes the first and last kept points: 5 kept gives "3" and points 1 to 3.
		str = String.format("%d" + newline, av.size() - 2);
		for (int i = 1; i < av.size() - 1; i++) {
			MyVertex v = (MyVertex) av.get(i);
			str += v.toString();
		}
		return str;
	}

	/**
	 * Lists every vertex, intersection points included, with nothing marking them.
	 */
	public String toStringWIP() {
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = String.format("%d" + newline, vertices.size());
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			MyVertex v = (MyVertex) it.next();
			String p = "";
			str += p + v.toString();
		}
		return str;
	}

	/**
	 * After each intersection vertex adds "ip ", its next and prev list sizes, then each
	 * neighbour's text or "null".
	 */
	public String toStringWIP2() {
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = String.format("%d" + newline, vertices.size());
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			MyVertex v = (MyVertex) it.next();
			String p = "";
			str += v.toString();
			if (v.getIsIntersection()) {
				p = "ip ";
				str += p;
				str += " " + v.next.size();
				str += " " + v.prev.size();
				if (v.next.size() > 0) {
					for (int i = 0; i < v.next.size(); i++) {
						String s = "null";
						if (v.next.get(i) != null) s = ((MyVertex) v.next.get(i)).toString();
						str += " " + s;
					}
				}
				if (v.prev.size() > 0) {
					for (int i = 0; i < v.prev.size(); i++) {
						String s = "null";
						if (v.prev.get(i) != null) s = ((MyVertex) v.prev.get(i)).toString();
						str += " " + s;
					}
				}
			}
		}
		return str;
	}

	public String toStringWIPE() {
		String str = new String();
		String newline = System.getProperty("line.separator");
		str = String.format("%d" + newline, vertices.size());
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			MyVertex v = (MyVertex) it.next();
			String p = "";
			// Only intersection vertices are prefixed with "ip ".
			if (v.getIsIntersection()) p = "ip ";
			str += p + v.toString();
		}
		return str;
	}

	/**
	 * Each id in Double text form followed by a space, trailing space included, such as "1.0 2.0
	 * ".
	 */
	public String toStringWPSign() {
		String str = new String();
		for (int i = 0; i < wpSign.size(); i++) {
			str += String.valueOf(wpSign.get(i)) + " ";
		}
		return str;
	}

	public void setColour(Color colour) {
		this.colour = colour;
	}

	public MySign getSign() {
		return sign;
	}

	/**
	 * Returns the live list; adding to it directly skips the neighbour linking of addVertex.
	 */
	public ArrayList getVertices() {
		return vertices;
	}

	public Color getColour() {
		return colour;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	/**
	 * Returns the live list, which another trajectory's signDistance can shorten in place.
	 */
	public ArrayList getWpSign() {
		return wpSign;
	}

	public double getSignDist() {
		return signDist;
	}

	public MyEdge getStd() {
		return std;
	}
	
	public void setStd (MyEdge std) {
		this.std = std;
	}

}
