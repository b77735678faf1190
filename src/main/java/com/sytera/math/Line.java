package com.sytera.math;

/**
 * A line segment from p1 to p2. The points are held by reference, so moving
 * them moves the line.
 */
public class Line {

	private Point p1, p2;

	public Line(Point p1, Point p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	public Point getP1() {
		return p1;
	}

	public Point getP2() {
		return p2;
	}

	public void setP1(Point p1) {
		this.p1 = p1;
	}

	public void setP2(Point p2) {
		this.p2 = p2;
	}

	public double getLength() {
		return AVMathFunctions.distanceBetweenPoints(p1, p2);
	}

	/**
	 * @return Rise over run from p1 to p2; positive when the line climbs to
	 *         the right.
	 */
	public double getGradient() {
		// A vertical line divides by zero: infinite, or NaN when both points coincide.
		return (p2.y - p1.y) / (p2.x - p1.x);
	}

	/**
	 * @return A new point the given distance from p1 toward p2; distances past
	 *         either end carry on along the line.
	 */
	public Point getLineProgressPoint(double progress) {
		// e.g. p1 (0,0), p2 (3,4): length 5, so progress 10 gives ratio 2 and (6,8). A zero-length
		// line makes ratio infinite or NaN.
		final double ratio = progress / getLength();
		return new Point(p1.x + (p2.x - p1.x) * ratio, p1.y + (p2.y - p1.y)
				* ratio);
	}

	public double getLeft() {
		return Math.min(p1.x, p2.x);
	}

	public double getRight() {
		return Math.max(p1.x, p2.x);
	}
}
