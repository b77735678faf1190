/*
 * A circular progress gauge built from two half-fill sprites, each under a back sprite.
 * setPercentage rotates the fills and rebuilds the child order, because later children draw over
 * earlier ones.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class ScoreCircle extends Entity {

	AVSprite leftBack, rightBack, leftFill, rightFill;

	public ScoreCircle() {
		leftBack = new AVSprite(Assets.controls.getTextureRegion("left back"));

		rightBack = new AVSprite(Assets.controls.getTextureRegion("right back"));
		rightBack.setPosition(leftBack.getWidth(), 0);

		leftFill = new AVSprite(Assets.controls.getTextureRegion("left fill"));

		rightFill = new AVSprite(Assets.controls.getTextureRegion("right fill"));
		rightFill.setPosition(leftFill.getWidth(), 0);

		// The pivots sit on the shared edge between the halves, halfway up: the left fill's right
		// edge and the right fill's left edge.
		leftFill.setRotationCenter(leftFill.getWidth(), leftFill.getHeight() / 2);
		rightFill.setRotationCenter(0, rightFill.getHeight() / 2);

		addChild(rightFill);
		addChild(rightBack);
		addChild(leftFill);
		addChild(leftBack);
	}

	public void setPercentage(final float val) {

		// Removing all four first lets each branch re-add them in a fresh draw order.
		removeChild(rightFill);
		removeChild(rightBack);
		removeChild(leftFill);
		removeChild(leftBack);
		// Up to one half, only the left fill turns (0.25 gives -90 degrees), and the right fill is
		// left out of the children.
		if (val <= 0.5) {
			leftFill.setRotation(-360 * val);
			rightFill.setRotation(0);
			addChild(rightBack);
			addChild(leftFill);
			addChild(leftBack);
		} else {
			// Past one half, the left fill stays at 180 and the right fill turns by 180 - 360·val
			// (0.75 gives -90); the right fill is added last so it draws on top.
			leftFill.setRotation(180);
			rightFill.setRotation(180 - (360 * val));
			addChild(rightBack);
			addChild(leftFill);
			addChild(leftBack);
			addChild(rightFill);
		}

	}

	@Override
	public float getWidth() {
		return rightFill.getX() + rightFill.getWidth();
	}

	@Override
	public float getHeight() {
		return rightFill.getHeight();
	}

	@Override
	public float getX() {
		return x;
	}

}
