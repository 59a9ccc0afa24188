package asu.kmeans;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Scanner;

/**
 * Reads one user file: the video id, then the ant id, then "timestamp x y" triples until the end.
 * Each triple becomes a point whose z is its timestamp.
 */
public class ReadFileNew {

	private UserData userData;

	public ReadFileNew(String filename) {
		try (Scanner in = new Scanner(new FileInputStream(filename))) {
			in.nextInt(); // video id
			int antId = in.nextInt();
			Curve3D curve = new Curve3D();
			// Reads triples until the input ends; a trailing partial triple makes the Scanner
			// throw.
			while (in.hasNext()) {
				int ts = in.nextInt();
				double x = in.nextDouble();
				double y = in.nextDouble();
				// The integer timestamp becomes the z coordinate.
				curve.add(new Point3D(x, y, ts));
			}
			userData = new UserData(curve, antId);
		} catch (IOException e) {
			throw new RuntimeException("problem reading file " + filename, e);
		}
	}

	public UserData getUserData() {
		return userData;
	}
}
