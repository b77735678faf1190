/*
 * Wraps a libGDX Sprite as a scene Entity, delegating drawing, position, rotation, scale and tint
 * to the sprite. The inherited leftX and rightX and its own topY and baseY form an axis-aligned
 * box that drawCulled tests against a screen centred on 0. The box starts as the unrotated frame
 * and is recomputed from the four corners only by setRotation. draw places the sprite by its own
 * position and ignores the Entity's x, y, scale and rotation.
 */
package com.sytera.gdxutils;

import com.sytera.bmx.BMXGame;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Wraps one libGDX Sprite whose origin starts at its bottom-left corner; leftX, rightX, topY and
 * baseY hold a local bounding box used by drawCulled for culling.
 */
public class AVSprite extends Entity {

	private final Sprite sprite;

	private double topY, baseY;
	private final int trimX, trimY;
	private float alpha = 1;
	private boolean blendComplex = false;

	public AVSprite(AVTextureRegion aTextureRegion) {
		super();
		trimX = 0;
		trimY = 0;
		sprite = new Sprite(aTextureRegion);
		sprite.setOrigin(0, 0);
		topY = sprite.getHeight();
		baseY = 0;
		// x is still 0 here, so the box spans 0 to the frame width and 0 to the frame height.
		leftX = x;
		rightX = x + sprite.getWidth();
	}

	public AVSprite(Texture aTexture) {
		super();
		trimX = 0;
		trimY = 0;
		sprite = new Sprite(aTexture);
		sprite.setOrigin(0, 0);
		topY = sprite.getHeight();
		baseY = 0;
		leftX = x;
		rightX = x + sprite.getWidth();
	}

	public AVSprite(TextureRegion aTextureRegion) {
		super();
		trimX = 0;
		trimY = 0;
		sprite = new Sprite(aTextureRegion);
		sprite.setOrigin(0, 0);
		topY = sprite.getHeight();
		baseY = 0;
		leftX = x;
		rightX = x + sprite.getWidth();
	}

	public void setBlendComplexEnabled(boolean aEnabled) {
		blendComplex = aEnabled;
	}

	public void setRotationCenter(float rx, float ry) {
		sprite.setOrigin(rx, ry);

	}

	public float getWidth() {

		return sprite.getWidth();
	}

	public float getHeight() {

		return sprite.getHeight();
	}

	public void setScaleX(float scale) {
		// Vertical scale is reset to 1. With a negative scale the origin moves right by half the
		// scaled width, e.g. scale -2 on a 10-wide sprite gives origin x 10; a positive scale
		// keeps the previous origin.
		sprite.setScale(scale, 1);
		if (scale < 0) {
			sprite.setOrigin(-scale * sprite.getWidth() / 2, 0);
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible) {
			sprite.draw(batch);
		}
	}

	/**
	 * Gives the x offset of the corner (width, height) after rotating it by the rotation in
	 * degrees: wid·cos − hei·sin. 0° gives the width and 90° about −height, so the result can be
	 * negative.
	 */
	public double getRotatedWidth() {
		float wid = sprite.getWidth();
		float hei = sprite.getHeight();

		float d = sprite.getRotation();

		return (wid * Math.cos(d * (Math.PI / 180)) - (hei * Math.sin(d * (Math.PI / 180))));
	}

	public double getRotatedHeight() {
		float wid = sprite.getWidth();
		float hei = sprite.getHeight();

		float d = sprite.getRotation();

		return ((wid * Math.sin(d * (Math.PI / 180))) + (hei * Math.cos(d * (Math.PI / 180))));
	}

	public double getLeft(double tx) {

		return sprite.getX() + tx;
	}

	public double getRight(double tx) {
		float d = sprite.getRotation();
		float wid = sprite.getWidth();
		float hei = sprite.getHeight();

		double width = ((wid * Math.cos(d * (Math.PI / 180)) - (hei * Math.sin(d * (Math.PI / 180)))));

		return sprite.getX() + tx + width;
	}

	public double getLeftX() {
		return leftX;
	}

	public double getRightX() {
		return rightX;
	}

	// Returns false only when the sprite lies wholly beyond the right edge of the screen.
	public boolean drawCulled(SpriteBatch batch, double tx, double ty) {
		boolean keepDrawing = true;
		// Invisible sprites and sprites wholly left of the screen are skipped but still return
		// true, so a caller scanning left to right keeps going. tx and ty shift the local box.
		if (visible && !(rightX + tx < -BMXGame.getScreenWidth() / 2)) {
			if (leftX + tx > BMXGame.getScreenWidth() / 2) {
				keepDrawing = false;
			} else if (!(topY + ty < -BMXGame.getScreenHeight() / 2 || baseY + ty > BMXGame.getScreenHeight() / 2)) {
				boolean canDisableBlending = false;

				// Additive blending needs blending on; if the batch had it off, it is switched on
				// here and off again after the draw.
				if (blendComplex) {
					if (!batch.isBlendingEnabled()) {
						canDisableBlending = true;
						batch.enableBlending();
					}
					batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
				}
				sprite.draw(batch);
				if (blendComplex) {
					batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					if (canDisableBlending) {
						batch.disableBlending();
					}
				}
			}
		}
		return keepDrawing;
	}

	public void setAlpha(float tAlpha) {
		// Replaces any setTint colour with white at this alpha; getAlpha reports only values set
		// here.
		alpha = tAlpha;
		sprite.setColor(1, 1, 1, tAlpha);
	}

	public void setPosition(float x, float y) {
		sprite.setPosition(x, y);
	}

	public void setRotation(float r) {

		sprite.setRotation(r);
		// Corners are rotated about p1, the bottom-left position, not about the origin; p1 itself
		// is never moved, so it always lies in the box.
		Point p1 = new Point(sprite.getX(), sprite.getY());
		Point p2 = new Point(sprite.getX(), sprite.getY() + sprite.getHeight());
		Point p3 = new Point(sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight());
		Point p4 = new Point(sprite.getX() + sprite.getWidth(), sprite.getY());

		p2 = AVMathFunctions.rotatePoint(p2, p1, sprite.getRotation());
		p3 = AVMathFunctions.rotatePoint(p3, p1, sprite.getRotation());
		p4 = AVMathFunctions.rotatePoint(p4, p1, sprite.getRotation());
		rightX = p1.x;
		if (p2.x > rightX)
			rightX = p2.x;
		if (p3.x > rightX)
			rightX = p3.x;
		if (p4.x > rightX)
			rightX = p4.x;
		leftX = p1.x;
		if (p2.x < leftX)
			leftX = p2.x;
		if (p3.x < leftX)
			leftX = p3.x;
		if (p4.x < leftX)
			leftX = p4.x;

		topY = p1.y;
		if (p2.y > topY)
			topY = p2.y;
		if (p3.y > topY)
			topY = p3.y;
		if (p4.y > topY)
			topY = p4.y;
		baseY = p1.y;
		if (p2.y < baseY)
			baseY = p2.y;
		if (p3.y < baseY)
			baseY = p3.y;
		if (p4.y < baseY)
			baseY = p4.y;

	}

	public void setScale(float x, float y) {
		sprite.setScale(x, y);
	}

	public void setScaleCenter(float originX, float originY) {
		sprite.setOrigin(originX, originY);
	}

	public float getRotation() {
		return sprite.getRotation();
	}

	public float getX() {
		return sprite.getX();
	}

	public float getY() {
		return sprite.getY();
	}

	public void setTint(float r, float g, float b, float alpha) {
		sprite.setColor(r, g, b, alpha);
	}

	public float getScaleX() {
		return sprite.getScaleX();
	}

	public float getScaleY() {
		return sprite.getScaleY();
	}

	public float getAlpha(){
		return alpha;
	}

	public Entity getParent(){
		return parent;
	}

	@Override
	public boolean contains(float tX, float tY) {
		// Uses the Entity scaleX and scaleY, not the sprite's scale, ignores rotation, and
		// includes the edges. A sprite at x 5, width 10, scaleX 1, in a parentless entity at x 0,
		// accepts tX from 5 to 15.
		float top = getGlobalY(sprite.getY() + getHeight()*scaleY);
		float base = getGlobalY(sprite.getY());
		if (tY >= base && tY <= top){
			float left = getGlobalX(sprite.getX());
			float right = getGlobalX(sprite.getX() + getWidth()*scaleX);
			if (tX >= left && tX <= right){
				return true;
			}
		}
		return false;
	}


}
