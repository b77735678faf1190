package com.sytera.math;

/**
 * Geometry helpers. Angles are in degrees unless named otherwise, positive
 * rotation is anticlockwise with y up, as for libGDX sprites.
 */
public class AVMathFunctions {

	public static double degreesToRadians(double degrees) {
		return degrees * Math.PI / 180.0;
	}

	public static double distanceBetweenPoints(Point p1, Point p2) {
		final double dx = p2.x - p1.x;
		final double dy = p2.y - p1.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * @return A new point: p rotated about center by angle degrees.
	 */
	public static Point rotatePoint(Point p, Point center, double angle) {
		final double rad = degreesToRadians(angle);
		final double cos = Math.cos(rad);
		final double sin = Math.sin(rad);
		final double dx = p.x - center.x;
		final double dy = p.y - center.y;
		// Standard 2D rotation of the offset from center; e.g. (1,0) about (0,0) by 90 gives about
		// (0,1).
		return new Point(center.x + dx * cos - dy * sin, center.y + dx * sin
				+ dy * cos);
	}

	/**
	 * @return The direction from p2 to p1 in degrees, -180 to 180; e.g. 180
	 *         when p2 lies straight right of p1.
	 */
	public static double angleBetweenTwoPoints(Point p1, Point p2) {
		// Identical points give 0, since atan2(0, 0) is 0.
		return Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
	}

	/**
	 * Segment intersection, ends included.
	 * 
	 * @return A new point where the two segments cross, or null if they do
	 *         not (parallel segments never cross).
	 */
	public static Point lineIntersectLine(Line a, Line b) {
		final Point a1 = a.getP1(), a2 = a.getP2();
		final Point b1 = b.getP1(), b2 = b.getP2();
		final double ax = a2.x - a1.x, ay = a2.y - a1.y;
		final double bx = b2.x - b1.x, by = b2.y - b1.y;
		// Cross product of the two directions; 0 means parallel or a zero-length segment, so
		// collinear overlaps also return null.
		final double d = ax * by - ay * bx;
		if (d == 0) {
			return null;
		}
		final double cx = b1.x - a1.x, cy = b1.y - a1.y;
		// t is the fraction along a, u along b; e.g. a (0,0)-(2,2), b (0,2)-(2,0) gives d = -8, t
		// = u = 0.5, crossing at (1,1).
		final double t = (cx * by - cy * bx) / d;
		final double u = (cx * ay - cy * ax) / d;
		// Both fractions must lie in [0,1] for the crossing to be on both segments, not just their
		// lines.
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return new Point(a1.x + ax * t, a1.y + ay * t);
	}

	/**
	 * @return True if p lies inside t or on its edges, for either winding.
	 */
	public static boolean pointInTriangle(Triangle t, Point p) {
		final double s1 = side(t.p1, t.p2, p);
		final double s2 = side(t.p2, t.p3, p);
		final double s3 = side(t.p3, t.p1, p);
		// Inside means no two sides disagree in sign; a 0 (on an edge) agrees with either, so both
		// windings work.
		final boolean neg = s1 < 0 || s2 < 0 || s3 < 0;
		final boolean pos = s1 > 0 || s2 > 0 || s3 > 0;
		return !(neg && pos);
	}

	private static double side(Point a, Point b, Point p) {
		// Cross product of a-to-b and a-to-p: positive when p is left of a to b, negative when
		// right, 0 on the line.
		return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
	}
}
