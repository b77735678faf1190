package com.sytera.math;

/**
 * A 2D point or vector in world units (y up).
 */
public class Point {

	/**
	 * Public and mutable; Line and Triangle hold points by reference, so copy() to detach.
	 */
	public double x, y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point copy() {
		return new Point(x, y);
	}

	/**
	 * @return A new point: this minus p. This point is unchanged.
	 */
	public Point sub(Point p) {
		return new Point(x - p.x, y - p.y);
	}

	/**
	 * @return A new point of length 1 in the same direction.
	 */
	public Point normalize() {
		final double length = Math.sqrt(x * x + y * y);
		// A zero-length point gives NaN components.
		return new Point(x / length, y / length);
	}
}
