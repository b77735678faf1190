package com.sytera.math;

public class Triangle {

	/**
	 * Package-private so AVMathFunctions.pointInTriangle reads the corners directly.
	 */
	Point p1, p2, p3;

	public Triangle(Point p1, Point p2, Point p3) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Moves the triangle by -p. The corners are replaced, not changed, since
	 * triangles may share corner points.
	 */
	public void sub(Point p) {
		p1 = p1.sub(p);
		p2 = p2.sub(p);
		p3 = p3.sub(p);
	}
}
