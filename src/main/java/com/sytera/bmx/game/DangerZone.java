/*
 * A hazard region whose constructor splits a possibly rotated rectangle into two triangles for hit
 * tests. setArt attaches the rotated sprite and records its axis-aligned bounds, so it must run
 * before drawCulled uses them. A "cone" art name or setEmpty switches collisions to a
 * point-in-circle test on the zone's origin. Empty zones are never drawn.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;
import com.sytera.math.Triangle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DangerZone extends Collectable {

	public DangerZone(double xx, double yy, float rotation, float actualWidth,
			float actualHeight, float width, float height) {
		super(xx, yy);

		rot = rotation;
		this.width = width;
		this.height = height;

		Point p1 = new Point(xx, yy);
		// Corners use width across and actualHeight upward from (xx, yy).
		Point p2 = new Point(xx, actualHeight + yy);
		Point p3 = new Point(width + xx, actualHeight + yy);
		Point p4 = new Point(width + xx, yy);

		if (rotation != 0) {
			// Rotation is about p1, so the origin corner stays fixed and only the other three
			// move.
			p2 = AVMathFunctions.rotatePoint(p2, p1, -rotation);
			p3 = AVMathFunctions.rotatePoint(p3, p1, -rotation);
			p4 = AVMathFunctions.rotatePoint(p4, p1, -rotation);
		}
		// The triangles share the diagonal p1-p3 and together cover the quadrilateral.
		t1 = new Triangle(p1, p2, p3);
		t2 = new Triangle(p1, p4, p3);
	}

	/**
	 * basic selects the origin-in-circle test; empty also suppresses drawing.
	 */
	private boolean basic = false;
	private boolean empty = false;

	@Override
	public void setArt(String name) {
		type = name;
		AVSprite s = new AVSprite(Assets.levelTextures.getTextureRegion(name));
		// Uses the same -rotation as the triangles so art and hit area line up.
		s.setRotation(-rot);
		addChild(s);

		if (name.equals("cone")) {
			basic = true;
		}

		// working out the corners of the rotated sprite for its bounds
		Point p1 = new Point(x, y);

		Point p2 = new Point(x, y + s.getHeight());
		Point p3 = new Point(x + s.getWidth(), y + s.getHeight());
		Point p4 = new Point(x + s.getWidth(), y);

		// Rotates the sprite-sized corners about (x, y) by the sprite's own rotation.
		p2 = AVMathFunctions.rotatePoint(p2, p1, s.getRotation());
		p3 = AVMathFunctions.rotatePoint(p3, p1, s.getRotation());
		p4 = AVMathFunctions.rotatePoint(p4, p1, s.getRotation());

		// Axis-aligned bounds of the rotated corners, used by drawCulled for off-screen culling.
		rightX = p1.x;
		if (p2.x > rightX) {
			rightX = p2.x;
		}
		if (p3.x > rightX) {
			rightX = p3.x;
		}
		if (p4.x > rightX) {
			rightX = p4.x;
		}
		leftX = p1.x;
		if (p2.x < leftX) {
			leftX = p2.x;
		}

		if (p3.x < leftX) {
			leftX = p3.x;
		}
		if (p4.x < leftX) {
			leftX = p4.x;
		}

		// topY takes the largest corner y and baseY the smallest.
		topY = p1.y;
		if (p2.y > topY) {
			topY = p2.y;
		}
		if (p3.y > topY) {
			topY = p3.y;
		}
		if (p4.y > topY) {
			topY = p4.y;
		}

		baseY = p1.y;
		if (p2.y < baseY) {
			baseY = p2.y;
		}
		if (p3.y < baseY) {
			baseY = p3.y;
		}
		if (p4.y < baseY) {
			baseY = p4.y;
		}
	}

	protected Triangle t1;
	protected Triangle t2;
	protected float rot;
	private final float width;
	private final float height;

	@Override
	public boolean collidesWith(Circle c) {
		boolean col = false;

		if (basic) {
			// Collides only when the zone's origin lies strictly inside the circle. A point 15
			// away from a radius-20 centre collides; one at exactly 20 does not.
			if (AVMathFunctions.distanceBetweenPoints(new Point(x, y),
					c.getCenter()) < c.getRadius()) {
				col = true;
			}
		} else {
			Point center = c.getCenter();
			// Cheap unrotated bounding check before the triangle tests, using the width and height
			// passed to the constructor; a rotated zone goes straight to the triangles.
			if (rot != 0 || center.x > x && center.y > y && center.x < x + width
					&& center.y < y + height) {
				// Either half of the quad may hold the centre, so both triangles are tried.
				if (AVMathFunctions.pointInTriangle(t1, center)) {
					col = true;
				} else if (AVMathFunctions.pointInTriangle(t2, center)) {
					col = true;
				}
			}
		}
		return col;
	}

	/**
	 * The zone still returns true from drawCulled but draws nothing.
	 */
	public void setEmpty() {
		basic = true;
		empty = true;
	}

	@Override
	public boolean drawCulled(SpriteBatch batch, double xx, double yy) {
		boolean draw = true;
		if (!empty) {
			if (!(rightX + xx < -(BMXGame.getScreenWidth() / 2))) {
				if (leftX + xx > BMXGame.getScreenWidth() / 2) {
					draw = false;
				} else if (!(topY + yy < -(BMXGame.getScreenHeight() / 2))) {
					if (!(baseY + yy > BMXGame.getScreenHeight() / 2)) {
						draw(batch);
					}
				}
			}
		}
		return draw;
	}
}
