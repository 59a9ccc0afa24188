package asu.kmeans;

import asu.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class KmeansPlus {
	private List<UserPoint> points;

	public KmeansPlus(List<UserPoint> points) {
		this.points = points;
	}

	/**
	 * Picks farthest-point seeds, at most antsNumber of them, each at least range from the others,
	 * then replaces them with group centroids.
	 */
	public List<Point> getPoints(double range, int antsNumber) {
		List<Point> result = new ArrayList<Point>();
		Random random = new Random();
		// The random first seed makes the result vary between runs.
		int j = random.nextInt(points.size());
		Point p = points.get(j).getPoint();
		result.add(p);
		p = getNextMean(result, range);
		while (p != null) {
			if (result.size() < antsNumber) {
				result.add(p);
			} else {
				break;
			}
			p = getNextMean(result, range);
		}
		// get proper centers
		List<List<UserPoint>> groups = groupPoints(result, range);
		List<Point> centers = new ArrayList<Point>();
		for (List<UserPoint> group : groups){
			centers.add(groupCenter(group));
		}

		return centers;
	}

	// find the point farthest from the current means, at least range away
	private Point getNextMean(List<Point> means, double range) {
		Point p = null;

		double maxMin = 0;
		// compute the minimum distance between each point and the current
		// mean set
		// find a minimum distance that is the maximum
		for (UserPoint up : points) {
			double minDis = Double.MAX_VALUE;
			for (Point m : means) {
				double d = up.getPoint().distance(m);
				if (minDis > d) {
					minDis = d;
				}
			}
			if (maxMin < minDis && minDis >= range) {
				p = up.getPoint();
				maxMin = minDis;
			}
		}

		return p;
	}
	
	// group the points by their nearest mean
	public List<List<UserPoint>> groupPoints(List<Point> means, double range) {
		// Grouping relies on Point hashing; the groups are returned in the order of means.
		Map<Point, List<UserPoint>> mp = new HashMap<Point, List<UserPoint>>();

		for (UserPoint up : points) {
			// find the nearest mean of current point
			double minDis = Double.MAX_VALUE;
			Point closestMean = null;
			for (Point m : means) {
				double d = up.getPoint().distance(m);
				if (minDis > d) {
					minDis = d;
					closestMean = m;
				}
			}
			// Assertions only run when enabled; points farther than range from every mean are
			// still grouped.
			assert (minDis <= range);
			assert (closestMean != null);
			if (!mp.containsKey(closestMean)) {
				mp.put(closestMean, new ArrayList<UserPoint>());
			}
			mp.get(closestMean).add(up);
		}
		
		List<List<UserPoint>> groups = new ArrayList<List<UserPoint>>();
		for (Point m : means){
			groups.add(mp.containsKey(m) ? mp.get(m) : new ArrayList<UserPoint>());
		}

		return groups;
	}
	
	private Point groupCenter(List<UserPoint> group){
		double x = 0;
		double y = 0;
		for (UserPoint up : group){
			Point p = up.getPoint();
			x += p.x;
			y += p.y;
		}
		// The arithmetic mean. groupPoints gives an empty group to a mean no point is nearest to;
		// the seeds getPoints groups by are points of the list, so its groups are never empty.
		return new Point(x/group.size(), y/group.size());
	}
}
