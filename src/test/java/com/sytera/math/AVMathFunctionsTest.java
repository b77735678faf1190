package com.sytera.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AVMathFunctionsTest {

	private static final double E = 1e-9;

	private static void assertPoint(double x, double y, Point p) {
		assertEquals(x, p.x, E);
		assertEquals(y, p.y, E);
	}

	@Test
	public void rotationIsAnticlockwiseInDegreesAboutTheCentre() {
		// Same sense as a libGDX sprite's rotation (Level, DangerZone).
		assertPoint(1, 3, AVMathFunctions.rotatePoint(new Point(3, 1),
				new Point(1, 1), 90));
		// -90 turns clockwise: (3, 1), which is 2 right of the centre, goes to 2 below it.
		assertPoint(1, -1, AVMathFunctions.rotatePoint(new Point(3, 1),
				new Point(1, 1), -90));
	}

	@Test
	public void distancesUnitsAndNormalising() {
		// A 3-4-5 triangle: the points differ by 3 in x and 4 in y.
		assertEquals(5, AVMathFunctions.distanceBetweenPoints(new Point(1, 1),
				new Point(4, 5)), E);
		assertEquals(Math.PI, AVMathFunctions.degreesToRadians(180), E);
		// Car: a (300, 400) path becomes the unit direction (0.6, 0.8).
		assertPoint(0.6, 0.8, new Point(300, 400).normalize());
	}

	@Test
	public void segmentsCrossOnlyBetweenTheirEnds() {
		// The ground rises 1 in y for every 2 in x, so the line x = 40 meets it at y = 20.
		Line ground = new Line(new Point(0, 0), new Point(100, 50));
		// A falling wheel path through the ground line.
		assertPoint(40, 20, AVMathFunctions.lineIntersectLine(new Line(
				new Point(40, 60), new Point(40, -10)), ground));
		// Stops above the ground: the infinite lines would cross, the
		// segments do not.
		assertNull(AVMathFunctions.lineIntersectLine(new Line(new Point(40,
				60), new Point(40, 30)), ground));
		// This segment has the ground's slope of 0.5, so the two are parallel and never meet.
		assertNull(AVMathFunctions.lineIntersectLine(new Line(new Point(0,
				10), new Point(100, 60)), ground));
	}

	@Test
	public void lineProgressAndGradient() {
		Line l = new Line(new Point(10, 10), new Point(40, 50));
		assertEquals(50, l.getLength(), E);
		// Progress is a distance from the start: 25 of the length 50 is halfway.
		assertPoint(25, 30, l.getLineProgressPoint(25));
		// Past the end the point carries on along the line.
		assertPoint(70, 90, l.getLineProgressPoint(100));
		// Uphill to the right is a positive gradient.
		assertTrue(l.getGradient() > 0);
	}

	@Test
	public void pointInTriangleForBothWindingsAndAfterMoving() {
		Point p1 = new Point(0, 0), p3 = new Point(10, 10);
		// Corners in this order wind clockwise; ccw's corners wind the other way.
		Triangle cw = new Triangle(p1, new Point(0, 10), p3);
		Triangle ccw = new Triangle(p1, new Point(10, 0), p3);
		assertTrue(AVMathFunctions.pointInTriangle(cw, new Point(2, 8)));
		assertFalse(AVMathFunctions.pointInTriangle(cw, new Point(8, 2)));
		assertTrue(AVMathFunctions.pointInTriangle(ccw, new Point(8, 2)));
		// Triangles sharing corners are each moved once (Light).
		cw.sub(new Point(0, -100));
		ccw.sub(new Point(0, -100));
		// This is (8, 2) moved up by 100. It is inside only if the shared corners moved 100 once,
		// not 200.
		assertTrue(AVMathFunctions.pointInTriangle(ccw, new Point(8, 102)));
		assertFalse(AVMathFunctions.pointInTriangle(ccw, new Point(8, 2)));
	}

	@Test
	public void angleFromSecondPointToFirstInDegrees() {
		Point back = new Point(0, 0);
		// Flat ground: front wheel straight right gives 180, so the rider
		// art's 180 + angle is upright.
		assertEquals(180, Math.abs(AVMathFunctions.angleBetweenTwoPoints(back,
				new Point(55, 0))), E);
		// Uphill front wheel turns the art anticlockwise by the slope.
		assertEquals(-135, AVMathFunctions.angleBetweenTwoPoints(back,
				new Point(10, 10)), E);
		// Rotating the front wheel anticlockwise raises the angle (Rider.move).
		Point turned = AVMathFunctions.rotatePoint(new Point(10, 10), back, 30);
		// (10, 10) turned 30 degrees lies at 75 degrees from back. The angle from it to back is
		// 255, given as -105.
		assertEquals(-105, AVMathFunctions.angleBetweenTwoPoints(back, turned),
				E);
	}
}
