package asu.kmeans;

import asu.Point;

import java.util.ArrayList;
import java.util.List;

public class KmeansCombineNew {
	// list of trajectories
	private List<UserData> users;
	// a list of centers, each of them contains a list of centers computed by kmeans
	private List<List<Point>> centersOfEachTime;
		
	/**
	 * Assumes every user's curve has as many points as the first user's; the first time step uses
	 * range 1.0 instead of range.
	 */
	public KmeansCombineNew(List<UserData> users, int antsNumber, double range){

		this.users = users;
		centersOfEachTime = new ArrayList<List<Point>>();
		// one set of centers per time step of the trajectories
		for (int i = 0; i < users.get(0).getCurve().size(); i++){
			List<Point> centersAtCurrentTime = new ArrayList<Point>();
			List<UserPoint> points = new ArrayList<UserPoint>();
			// get a list of points at current time
			for (int j = 0; j < users.size(); j++){
				UserData c = users.get(j);
				// The path id here is the user's list index, not its ant id.
				points.add(new UserPoint(c.getCurve().getPoint(i).getXY(), j));
			}
			KmeansPlus kp = new KmeansPlus(points);
			// get the representative points
			List<Point> cc = kp.getPoints(i == 0 ? 1.0 : range, antsNumber);
			centersAtCurrentTime.addAll(cc);
			centersOfEachTime.add(i, centersAtCurrentTime);
		}
	}
	public int getSize(int index) {
		return centersOfEachTime.get(index).size();
	}

	// get the array of center points
	public List<Point3D> getCenters(){
		List<Point3D> result = new ArrayList<Point3D>();
		for (int ts = 0; ts < centersOfEachTime.size(); ts++){
			for (int j = 0; j < centersOfEachTime.get(ts).size(); j++){
				result.add(new Point3D(centersOfEachTime.get(ts).get(j), ts));
			}
		}
		return result;
	}

	/**
	 * Edges link centers at t-1 to centers at t; t 0 has none and a negative t gives null.
	 */
	public List<Edge> getEdges(int t, double range) {
		if (t == 0) {
			return new ArrayList<Edge>();
		} else if (t >= 1) {
			List<Edge> result = new ArrayList<Edge>();
			List<Point> list1 = centersOfEachTime.get(t - 1);
			List<Point> list2 = centersOfEachTime.get(t);

			// Groups are rebuilt with ant ids as path ids, and group order must line up with list1
			// and list2 for the i and j indices to match.
			List<List<UserPoint>> group1 = getGroups(t - 1, list1, range);
			List<List<UserPoint>> group2 = getGroups(t, list2, range);
			
			boolean hasWeight = false;
			for (int i = 0; i < list1.size(); i ++){
				Point p1 = list1.get(i);
				for (int j = 0; j < list2.size(); j++){
					hasWeight = false;
					Point p2 = list2.get(j);
					Edge e = new Edge(new Point3D(p1, t - 1), new Point3D(p2, t));
					List<UserPoint> found = new ArrayList<UserPoint>();
					// test if the user point in group1 and group 2 have the same user id
					for (UserPoint up1 : group1.get(i)){
						for (UserPoint up2 : group2.get(j)){
							// Each point in group2 is matched at most once per edge, so a path's
							// weight counts distinct point pairs.
							if (up1.getPathId() == up2.getPathId() && !found.contains(up2)){
								e.beUsed(up1.getPathId());
								hasWeight = true;
								found.add(up2);
								break;
							}
						}
					}
					// Center pairs that share no path are left out.
					if (hasWeight){
						result.add(e);
					}
				}
			}
			return result;
		}
		return null;
	}
	
	// get groups of actual points
	private List<List<UserPoint>> getGroups(int t, List<Point> list, double range){
		List<UserPoint> points = new ArrayList<UserPoint>();
		for (UserData c : users){
			points.add(new UserPoint(c.getCurve().getPoint(t).getXY(), c.getAntId()));
		}
		KmeansPlus kp = new KmeansPlus(points);
		return kp.groupPoints(list, range);
	}
	
	// index of the user whose point at time t matches the given point, or -1
	private int getUserId(UserPoint up, int t) {
		int result = -1;
		int i = 0;
		for (i = 0; i < users.size(); i++) {
			Point3D point = users.get(i).getCurve().getPoint(t);
			if (point.x == up.getPoint().x && point.y == up.getPoint().y && 
					point.z == t) {
				result = i;
				break;
			}
		}
		return result;
	}

}
