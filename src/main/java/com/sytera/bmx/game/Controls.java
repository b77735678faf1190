/*
 * Builds the in-game HUD as child sprites and text laid out around an origin at the screen centre,
 * with y growing upward. Game code calls the set methods to refresh counters and the area tests to
 * map touches in the same coordinates. Trick captions from setTrickText rise and fade only while
 * update is called each frame. update also advances the POW child, which startPOW and endPOW
 * switch.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Levels;
import com.sytera.bmx.Settings;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.AVTextObject;
import com.sytera.gdxutils.Entity;

import java.util.ArrayList;

public class Controls extends Entity {

	private final AVSprite goBtn;
	private final AVSprite arrowBtn;
	private final AVSprite pauseBtn;
	private final AVSprite collectable;
	private final AVTextObject collectTxt;

	private final AVSprite wheel;
	private final AVTextObject scoreTxt;

	private final AVSprite head;
	private AVSprite livesTxt;

	private final AVSprite bikeSelect;

	private final POW pow;

	private final boolean complex = false;

	public Controls(final Game g, Level level, boolean complexControlsSetting) {

		goBtn = new AVSprite(Assets.controls.getTextureRegion("go"));
		// Origin is the screen centre, so this puts the go button 10 pixels in from the
		// bottom-left corner.
		goBtn.setPosition(-(BMXGame.getScreenWidth() / 2) + 10, -(BMXGame.getScreenHeight() / 2) + 10);

		arrowBtn = new AVSprite(Assets.controls.getTextureRegion("basic"));
		// Subtracting the arrow's width makes its right edge sit 10 pixels from the screen's right
		// side.
		arrowBtn.setPosition(BMXGame.getScreenWidth() / 2 - 10 - arrowBtn.getWidth(), -(BMXGame.getScreenHeight() / 2) + 10);

		pauseBtn = new AVSprite(Assets.controls.getTextureRegion("pause"));
		pauseBtn.setPosition(-(BMXGame.getScreenWidth() / 2) + 10, BMXGame.getScreenHeight() / 2 - (10 + pauseBtn.getHeight()));
		// The pause button's top-left ends 5 pixels from the screen's top-left corner.
		pauseBtn.setPosition(-(BMXGame.getScreenWidth() / 2) + 5, BMXGame.getScreenHeight() / 2 - pauseBtn.getHeight() - 5);

		collectable = new AVSprite(Assets.controls.getTextureRegion("token"));
		collectable.setScale(0.6f, 0.6f);
		// Scaled width and height place the token's right edge 5 pixels from the right side and
		// its top 150 below the screen top.
		collectable.setPosition(BMXGame.getScreenWidth() / 2 - (collectable.getWidth() * collectable.scaleX) - 5, BMXGame.getScreenHeight() / 2 - (collectable.getHeight() * collectable.scaleY) - 150);

		wheel = new AVSprite(Assets.controls.getTextureRegion("sc"));
		wheel.setScale(0.6f, 0.6f);
		// The wheel icon sits 80 below the top, above the token icon.
		wheel.setPosition(BMXGame.getScreenWidth() / 2 - (wheel.getWidth() * wheel.scaleX) - 5, BMXGame.getScreenHeight() / 2 - (wheel.getHeight() * wheel.scaleY) - 80);

		collectTxt = new AVTextObject(Assets.txtFont, "0/" + level.getCollectableCount() + "x");
		collectTxt.setColor(0.1f, 0.6f, 0.1f, 1);
		collectTxt.setScale(0.6f, 0.6f);
		// Right-aligns the text 6 pixels left of the wheel's x and centres it vertically on the
		// token icon.
		collectTxt.setPosition(wheel.getX() - (collectTxt.getWidth() * collectTxt.scaleX) - 6, collectable.getY() + (collectable.getHeight() * collectable.scaleY) / 2 - collectTxt.getHeight() / 2);

		head = new AVSprite(Assets.controls.getTextureRegion("heead"));
		head.setPosition(pauseBtn.getX() + pauseBtn.getWidth() + 20, BMXGame.getScreenHeight() / 2 - (head.getHeight()) - 5);

		// Lives are an image whose region name is "x" plus the count, the same naming that
		// setLivesTxt uses.
		livesTxt = new AVSprite(Assets.controls.getTextureRegion("x5"));
		livesTxt.setPosition(head.getX() + head.getWidth() + 6, BMXGame.getScreenHeight() / 2 - (livesTxt.getHeight()) - 20);

		scoreTxt = new AVTextObject(Assets.txtFont, "0x");
		scoreTxt.setColor(0.1f, 0.6f, 0.1f, 1);
		scoreTxt.setScale(0.6f, 0.6f);
		scoreTxt.setPosition(wheel.getX() - (scoreTxt.getWidth() * scoreTxt.scaleX) - 6, wheel.getY() + (wheel.getHeight() * wheel.scaleY) / 2 - scoreTxt.getHeight() / 2);

		bikeSelect = new AVSprite(Assets.controls.getTextureRegion("change bike"));
		// Centred horizontally with its bottom edge on the screen's bottom edge.
		bikeSelect.setPosition(-bikeSelect.getWidth() / 2, -BMXGame.getScreenHeight() / 2);

		addChild(goBtn);
		addChild(arrowBtn);
		addChild(pauseBtn);
		addChild(collectable);
		addChild(collectTxt);
		addChild(head);
		addChild(livesTxt);
		addChild(wheel);
		addChild(scoreTxt);
		addChild(bikeSelect);

		// Only the buttons' visibility changes; inGoArea and inArrowArea still test against their
		// positions.
		if (!Settings.showControls) {
			goBtn.visible = false;
			arrowBtn.visible = false;
		}
		pow = new POW();
		addChild(pow);
	}

	public boolean getUsingComplexControls() {
		return complex;
	}

	/**
	 * Captions still floating; each is also a child, so both lists must drop it together.
	 */
	private final ArrayList<AVTextObject> trickTxt = new ArrayList<AVTextObject>();

	public void startPOW() {
		pow.start();
	}

	public void endPOW() {
		pow.end();
	}

	public void update(float deltaTime) {

		pow.update(deltaTime);

		for (int i = 0; i < trickTxt.size(); i++) {

			trickTxt.get(i).setPosition(trickTxt.get(i).getX(), trickTxt.get(i).getY() + 80 * deltaTime);

			// At 80 units per second a caption starting at y=10 reaches 50 after 0.5 s. It then
			// loses 1 alpha per second and passes y=100 about 0.625 s later.
			if (trickTxt.get(i).getY() > 50) {

				trickTxt.get(i).setAlpha(trickTxt.get(i).getAlpha() - deltaTime);

				if (trickTxt.get(i).getAlpha() < 0 || trickTxt.get(i).getY() > 100) {

					removeChild(trickTxt.get(i));
					trickTxt.remove(i);
					// Stepping back keeps the element shifted into slot i from being skipped.
					i--;

				}
			}
		}
	}

	public void setTrickText(final String s) {
		final AVTextObject text = new AVTextObject(Assets.font, s);
		// Centres the caption on the left half of the screen at y=10. With width 800, a 500-wide
		// caption gives x=-450, which is clamped to -390.
		text.setPosition(-BMXGame.getScreenWidth() / 4 - text.getWidth() / 2, 10);

		if (text.getX() < -(BMXGame.getScreenWidth() / 2) + 10) {
			text.setPosition(-(BMXGame.getScreenWidth() / 2) + 10, text.getY());
		}
		addChild(text);
		trickTxt.add(text);
	}

	public void setCollectables(int collected, int total) {
		collectTxt.setText(collected + "/" + total + "x");
		// Re-aligns after every change because the text width grows with the digit count.
		collectTxt.setPosition(wheel.getX() - (collectTxt.getWidth() * collectTxt.scaleX) - 6, collectable.getY() + (collectable.getHeight() * collectable.scaleY) / 2 - collectTxt.getHeight() / 2);
	}

	public void setScoreTxt(int newScore) {
		float target = Levels.getTarget();
		scoreTxt.setText(newScore + "x");
		// Recomputes the right alignment against the wheel, since the new score can change the
		// text width.
		scoreTxt.setPosition(wheel.getX() - (scoreTxt.getWidth() * scoreTxt.scaleX) - 6, wheel.getY() + (wheel.getHeight() * wheel.scaleY) / 2 - scoreTxt.getHeight() / 2);

	}

	public void setLivesTxt(int lives) {
		try {
			// The sprite is swapped rather than edited because each count has its own region. Any
			// exception thrown in this block is caught and ignored.
			removeChild(livesTxt);
			livesTxt = new AVSprite(Assets.controls.getTextureRegion("x" + lives));
			addChild(livesTxt);
			livesTxt.setPosition(head.getX() + head.getWidth(), BMXGame.getScreenHeight() / 2 - (livesTxt.getHeight()) - 20);
		} catch (Exception e) {

		}
	}

	public boolean inGoArea(int x, int y) {
		// Only upper bounds are tested, so every touch left of the button's right edge plus a
		// fifth of the screen width counts. It must also be below its top plus a fifth of the
		// height.
		return (x < goBtn.getX() + goBtn.getWidth() + BMXGame.getScreenWidth() / 5 && y < goBtn.getY() + goBtn.getHeight() + BMXGame.getScreenHeight() / 5);
	}

	public boolean inSelectArea(int px, int py) {
		float x1 = bikeSelect.getX();
		float x2 = bikeSelect.getX() + bikeSelect.getWidth();
		float y1 = bikeSelect.getY() + bikeSelect.getHeight();
		float y2 = bikeSelect.getY();

		// y1 is the top edge and y2 the bottom; edges are exclusive, so a touch exactly on the
		// border misses.
		return (px > x1 && px < x2 && py > y2 && py < y1);
	}

	public boolean inPauseArea(int x, int y) {
		// Covers everything left of the button's right edge and above its bottom edge, reaching to
		// the top-left corner.
		return (x < pauseBtn.getX() + pauseBtn.getWidth() && y > pauseBtn.getY());
	}

	public boolean inArrowArea(int x, int y) {
		// Mirrors inGoArea for the bottom-right, reaching a fifth of the screen past the arrow's
		// left and top edges.
		return (x > arrowBtn.getX() - BMXGame.getScreenWidth() / 5 && y < arrowBtn.getY() + arrowBtn.getHeight() + BMXGame.getScreenHeight() / 5);

	}

}
