/*
 * Tags a 2D point with the id of its path; toString prints the id before the point.
 */
package asu.kmeans;

import asu.Point;

public class UserPoint {
	private Point point;
	private int pathId;
	
	public UserPoint(Point point, int pathId){
		this.point = point;
		this.pathId = pathId;
	}
	
	public Point getPoint(){
		return point;
	}
	
	public int getPathId(){
		return pathId;
	}
	
	@Override
	public String toString(){
		return pathId + " " + point.toString();
	}
}
