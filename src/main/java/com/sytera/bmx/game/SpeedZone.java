/*
 * A collectable circular zone with a radius and a slow flag; collidesWith treats it as a circle of
 * that radius around p.
 */
package com.sytera.bmx.game;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;

public class SpeedZone extends Collectable {

	private float radius;
	private boolean slow;

	public SpeedZone(final int x, final int y, final float radius,
			final boolean slow) {
		super(x, y);
		this.radius = radius;
		this.slow = slow;
	}

	@Override
	public boolean collidesWith(final Circle c) {
		// Touching counts: a zone of radius 20 and a circle of radius 10 with centres 30 apart
		// collide.
		if (AVMathFunctions.distanceBetweenPoints(p, c.getCenter()) <= c
				.getRadius() + radius) return true;
		return false;
	}

	public boolean isSlow() {
		return slow;
	}

}
