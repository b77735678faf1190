/*
 * Plays a burst effect using one of four sprites, picked at random by start. Each frame, update
 * grows the sprite from zero scale to 1, and after end it shrinks the sprite to zero and hides it.
 * update must run every frame for the effect to animate. Calling end during growth switches
 * straight to shrinking, because the two flags are never both true.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class POW extends Entity {

	private final AVSprite pow1, pow2, pow3, pow4;

	private boolean expanding = false, shrinking = false;

	private AVSprite currentPow;

	public POW() {
		pow1 = new AVSprite(Assets.controls.getTextureRegion("pow1"));
		pow1.setScaleCenter(0, pow1.getHeight() / 2);
		pow1.setPosition(-pow1.getWidth() / 2, -pow1.getHeight() / 2);
		pow1.visible = false;
		addChild(pow1);

		pow2 = new AVSprite(Assets.controls.getTextureRegion("pow2"));
		pow2.setScaleCenter(0, pow2.getHeight() / 2);
		pow2.setPosition(-pow2.getWidth() / 2, -pow2.getHeight() / 2);
		pow2.visible = false;
		addChild(pow2);

		pow3 = new AVSprite(Assets.controls.getTextureRegion("pow3"));
		pow3.setScaleCenter(0, pow3.getHeight() / 2);
		pow3.setPosition(-pow3.getWidth() / 2, -pow3.getHeight() / 2);
		pow3.visible = false;
		addChild(pow3);

		pow4 = new AVSprite(Assets.controls.getTextureRegion("pow4"));
		pow4.setScaleCenter(0, pow4.getHeight() / 2);
		pow4.setPosition(-pow4.getWidth() / 2, -pow4.getHeight() / 2);
		pow4.visible = false;
		addChild(pow4);

		currentPow = pow1;
	}

	public void update(float deltaTime) {
		if (expanding) {
			currentPow
					.setScale(currentPow.getScaleX() + deltaTime * 3, currentPow.getScaleY() + 3 * deltaTime);
			// Growth is 3 per second, so from 0 the sprite reaches 1 in about a third of a second
			// (20 frames at deltaTime 1/60); the last frame's overshoot is clamped to exactly 1.
			if (currentPow.getScaleX() >= 1) {
				currentPow.setScale(1, 1);
				expanding = false;
			}
		} else if (shrinking) {
			currentPow.setScale(
					currentPow.getScaleX() - deltaTime * 8,
					currentPow.getScaleY() - deltaTime * 8);
			// At 8 per second a full-size sprite reaches zero in 0.125 s; the scale is clamped to
			// 0 and the sprite hidden so it cannot go negative.
			if (currentPow.getScaleX() <= 0) {
				currentPow.visible = false;
				currentPow.setScale(0, 0);
				shrinking = false;
			}
		}
	}

	public void start() {
		pow1.visible = false;
		pow2.visible = false;
		pow3.visible = false;
		pow4.visible = false;
		// Math.random is in [0, 1), so val is 0 to 3 and each sprite has a one-in-four chance.
		int val = (int) (Math.random() * 4);
		if (val < 1) currentPow = pow1;
		else if (val < 2) currentPow = pow2;
		else if (val < 3) currentPow = pow3;
		else currentPow = pow4;
		currentPow.visible = true;
		currentPow.setScale(0, 0);
		expanding = true;
		shrinking = false;
	}

	public void end() {
		expanding = false;
		shrinking = true;
	}
}
