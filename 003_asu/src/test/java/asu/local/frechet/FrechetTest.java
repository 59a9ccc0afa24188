/*
 * Checks the Fréchet decision on free cell space, and the search for the critical value, on small
 * polylines.
 */
package asu.local.frechet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asu.Curve;
import asu.Point;

import org.junit.jupiter.api.Test;

class FrechetTest {

	/**
	 * Builds a curve from values given in x, y pairs.
	 */
	private static Curve curve(double... xy) {
		Curve c = new Curve();
		for (int i = 0; i < xy.length; i += 2) {
			c.addPoint(new Point(xy[i], xy[i + 1]));
		}
		return c;
	}

	@Test
	void decisionNeedsAPathMonotoneInBothCurves() {
		Curve straight = curve(0, 0, 10, 0);
		// goes back and forth over the same line: the other curve must wait at its middle
		Curve back = curve(0, 0, 10, 0, 0, 0, 10, 0);
		FreeCellSpace fc = new FreeCellSpace();
		// Holding straight at 5 while back goes to 10 and back to 0 costs exactly 5, so 4.9 fails
		// and 5 passes.
		assertFalse(fc.isReachable(straight, back, 4.9));
		assertTrue(fc.isReachable(straight, back, 5));
		fc.computeCriticalValues(straight, back);
		// The search over all critical values has to land on that same value, 5.
		int i = Frechet.findMed(fc, 0, fc.getNumberOfCriticalValues() - 1, straight, back);
		assertEquals(5, fc.getEpsilon(i), 1e-9);
	}

	@Test
	void decisionChecksEndsAndVertexToSegmentDistances() {
		Curve a = curve(0, 0, 5, 0, 10, 0);
		Curve b = curve(0, 1, 5, 3, 10, 1);
		FreeCellSpace fc = new FreeCellSpace();
		// b's middle vertex (5, 3) lies 3 from a's line y = 0, while the ends are only 1 apart, so
		// 3 is what decides.
		assertFalse(fc.isReachable(a, b, 2.9));
		assertTrue(fc.isReachable(a, b, 3));
		// A one-point curve at (0, 0) has to cover all of (0, 2)-(1, 0), and the start 2 away
		// needs epsilon 2 even though the end is at distance 0.
		assertFalse(fc.isReachable(curve(0, 0), curve(0, 2, 1, 0), 1.9));
		assertTrue(fc.isReachable(curve(0, 0), curve(0, 2, 1, 0), 2));
	}
}
