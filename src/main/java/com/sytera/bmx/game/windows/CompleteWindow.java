/*
 * Builds the level-complete panel as a tree of child sprites centred on this entity's origin: a
 * backing window, a title, level, retry and next buttons each paired with a hidden pressed twin, a
 * pulsing bike-change sprite, and up to three medal sprites added on demand. Callers hit-test
 * touches with inBtnArea against the sprites the getters return, swap button images with the
 * set*Pressed methods and reset them with clearBtns. update must run every frame for the
 * bike-change sprite to pulse.
 */
package com.sytera.bmx.game.windows;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class CompleteWindow extends Entity {

	private final AVSprite levelBtn, retryBtn, nextBtn;
	private final AVSprite levelBtnPressed, retryBtnPressed, nextBtnPressed;
	private final AVSprite window;
	private final AVSprite title;
	private final AVSprite changeBike;
	private int currentAd;
	/**
	 * Shared y of all three medals; MEDAL_OFFSET is the no-bail medal's x, while score and collect
	 * use the literal x values -34 and 45.
	 */
	private static final float MEDAL_POS = -76;
	private static final int MEDAL_OFFSET = -114;

	/**
	 * Medal sprites are created on the first true call and kept, so later toggles reuse them
	 * instead of loading a new texture region.
	 */
	private AVSprite bails, score, collects;

	/**
	 * Animation phase in radians, advanced by three units per second of delta.
	 */
	private double time = 0;

	public CompleteWindow(Game game) {

		window = new AVSprite(Assets.controls.getTextureRegion("pause window"));
		window.setPosition(-window.getWidth() / 2, -window.getHeight() / 2 + 35);
		addChild(window);

		levelBtn = new AVSprite(Assets.controls.getTextureRegion("levelBtn"));
		retryBtn = new AVSprite(Assets.controls.getTextureRegion("retryBtn"));
		nextBtn = new AVSprite(Assets.controls.getTextureRegion("next"));

		levelBtnPressed = new AVSprite(Assets.controls.getTextureRegion("levelBtnPressed"));
		retryBtnPressed = new AVSprite(Assets.controls.getTextureRegion("retryBtnPressed"));
		nextBtnPressed = new AVSprite(Assets.controls.getTextureRegion("nextPressed"));

		retryBtn.setPosition(-retryBtn.getWidth() / 2, -185);
		levelBtn.setPosition(-215, -145);
		nextBtn.setPosition(215 - retryBtn.getWidth(), -145);

		// Each pressed sprite sits on exactly the same coordinates as its normal twin, so swapping
		// their visibility looks like one button changing state.
		retryBtnPressed.setPosition(-retryBtn.getWidth() / 2, -185);
		levelBtnPressed.setPosition(-215, -145);
		nextBtnPressed.setPosition(215 - retryBtn.getWidth(), -145);

		retryBtnPressed.visible = false;
		levelBtnPressed.visible = false;
		nextBtnPressed.visible = false;

		addChild(levelBtn);
		addChild(nextBtn);
		addChild(retryBtn);

		addChild(levelBtnPressed);
		addChild(nextBtnPressed);
		addChild(retryBtnPressed);

		title = new AVSprite(Assets.controls.getTextureRegion("level complete"));
		title.setPosition(-title.getWidth() / 2, 80);
		addChild(title);

		changeBike = new AVSprite(Assets.pack1Textures.getTextureRegion("change_bike__0001_Layer-1"));
		addChild(changeBike);
		// Placed 20 units in from the left screen edge, independent of the window, and centred
		// vertically on the entity's origin.
		changeBike.setPosition(-BMXGame.getScreenWidth() / 2 + 20,
				(-changeBike.getHeight() / 2));
	}

	public AVSprite getLevelBtn() {
		return levelBtn;
	}

	public AVSprite getRetryBtn() {
		return retryBtn;
	}

	public AVSprite getNextBtn() {
		return nextBtn;
	}


	public void update(float delta) {
		time += delta * 3;

		// |cos| repeats every pi, so at three units per second the alpha swings from 1 down to 0.5
		// and back about every 1.05 seconds; time 0 gives 1.0 and time pi/2 gives 0.5.
		changeBike.setAlpha((float) (Math.abs(Math.cos(time)) * .5 + .5));
	}

	/**
	 * Shifts btn's rectangle by this entity's position times its scale; the sprite's own position
	 * and size are used unscaled. The bounds are strict, so a point exactly on an edge is a miss.
	 * Example: with this.x = 400, scaleX = 1 and levelBtn at x = -215, x must exceed 185 and stay
	 * below 185 plus the button width.
	 */
	public boolean inBtnArea(AVSprite btn, int x, int y) {

		float points[][] = { { btn.getX() + this.x * scaleX, btn.getY() + this.y * scaleY },
				{ btn.getWidth() + btn.getX() + this.x * scaleX,
						btn.getY() + this.y * scaleY },
				{ btn.getWidth() + btn.getX() + this.x * scaleX,
						btn.getHeight() + btn.getY() + this.y * scaleY },
				{ btn.getX()+this.x* scaleX ,
						btn.getHeight() + btn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	public void setTargetMet(boolean met) {
		if (met) {
			if (score == null) {
				score = new AVSprite(Assets.controls.getTextureRegion("score"));
				score.setPosition(-34, MEDAL_POS);
			}
			addChild(score);
		} else {
			// The false branch detaches the sprite only when this window is its parent, so a false
			// before any true, or a repeated false, changes nothing.
			if (score != null) {

				if (score.getParent() != null && score.getParent() == this) {
					removeChild(score);
				}

			}
		}

	}

	public void setNoBails(boolean no) {
		if (no) {
			if (bails == null) {
				bails = new AVSprite(Assets.controls.getTextureRegion("no bail"));
				bails.setPosition(MEDAL_OFFSET, MEDAL_POS);
			}
			addChild(bails);
		} else {
			if (bails != null) {

				if (bails.getParent() != null && bails.getParent() == this) {
					removeChild(bails);
				}

			}
		}

	}

	public void setCollectables(boolean yes) {
		if (yes) {
			if (collects == null) {
				collects = new AVSprite(Assets.controls.getTextureRegion("collect"));
				collects.setPosition(45, MEDAL_POS);
			}
			addChild(collects);
		} else {
			if (collects != null) {

				if (collects.getParent() != null && collects.getParent() == this) {
					removeChild(collects);
				}

			}
		}

	}

	public void setNextPressed(boolean in) {
		// Both sprites of a pair get opposite visibility, so one of the two images shows.
		nextBtn.visible = !in;
		nextBtnPressed.visible = in;
	}

	public void setRetryPressed(boolean in) {
		retryBtn.visible = !in;
		retryBtnPressed.visible = in;
	}
	
	public void setLevelPressed(boolean in) {
		levelBtn.visible = !in;
		levelBtnPressed.visible = in;
	}

	/**
	 * Puts all three buttons back into the unpressed state the constructor leaves them in.
	 */
	public void clearBtns() {
		nextBtn.visible = true;
		nextBtnPressed.visible = false;
		
		retryBtn.visible = true;
		retryBtnPressed.visible = false;

		levelBtn.visible = true;
		levelBtnPressed.visible = false;
	}

	public AVSprite getBikeSelect() {
		return changeBike;
	}

}
