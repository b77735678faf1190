/*
 * Builds the title screen's sprite group: title art, a bike, and play and settings buttons, each
 * button with a hidden pressed twin. Positions are in camera space, where (0,0) is the screen
 * centre and -height/2 is the bottom edge. The caller hit-tests unprojected touch points with
 * inPlayArea and inSettingsArea and passes the results to setPlayPressed and setSettingsPressed,
 * which swap which sprite of each pair is shown. adHeight lifts the settings button above a bottom
 * banner of that height.
 */
package com.sytera.bmx.title;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class Controls extends Entity {
	private final AVSprite title = new AVSprite(
			Assets.titleScreen.getTextureRegion("title"));
	private final AVSprite bike;
	private final AVSprite playBtn;
	private final AVSprite playBtnPressed;
	private final AVSprite settingsBtn;
	private final AVSprite settingsBtnPressed;

	public Controls(int adHeight) {

		// The left edge sits 50 units in from the screen's left, and the top sits 20 units below
		// the screen top.
		title.setPosition(50 - BMXGame.getScreenWidth() / 2, BMXGame.getScreenHeight() / 2 - title.getHeight() - 20);
		addChild(title);

		bike = new AVSprite(Assets.titleScreen.getTextureRegion("bike"));
		bike.setPosition(40, -BMXGame.getScreenHeight() / 2);
		addChild(bike);

		playBtn = new AVSprite(Assets.titleScreen.getTextureRegion("play"));
		// This first placement is temporary; both play sprites are moved at the end of the
		// constructor once the settings button has been placed.
		playBtn.setPosition(-BMXGame.getScreenWidth() / 2 + 10, -playBtn.getHeight() / 2 + 50);
		addChild(playBtn);

		playBtnPressed = new AVSprite(Assets.titleScreen.getTextureRegion("playPressed"));
		playBtnPressed.setPosition(-BMXGame.getScreenWidth() / 2 + 10, -playBtnPressed.getHeight() / 2 + 50);
		playBtnPressed.visible = false;
		addChild(playBtnPressed);

		settingsBtn = new AVSprite(Assets.titleScreen.getTextureRegion("settings"));
		// Centres the settings button under the title and puts its bottom 2 units above the advert
		// band; with adHeight 50 on a 480-high screen, y = -240 + 50 + 2 = -188.
		settingsBtn.setPosition(
				title.getX() + title.getWidth() / 2 - settingsBtn.getWidth() / 2,
				-BMXGame.getScreenHeight() / 2 + adHeight + 2);
		addChild(settingsBtn);

		settingsBtnPressed = new AVSprite(
				Assets.titleScreen.getTextureRegion("settingsPressed"));
		settingsBtnPressed.setPosition(
				settingsBtn.getX(),
				-BMXGame.getScreenHeight()
						/ 2 + adHeight + 2);
		settingsBtnPressed.visible = false;
		addChild(settingsBtnPressed);
		// Stacks both play sprites 5 units above the settings button at the same x, so the normal
		// and pressed images overlap exactly.
		playBtn.setPosition(
				settingsBtn.getX(),
				settingsBtn.getY() + settingsBtn.getHeight() + 5);
		playBtnPressed.setPosition(
				settingsBtn.getX(),
				settingsBtn.getY() + settingsBtn.getHeight() + 5);
	}

	/**
	 * The comparisons are strict, so a point exactly on an edge counts as outside; the bounds come
	 * from the unpressed sprite, which stays in place while it is hidden.
	 */
	public boolean inPlayArea(int x, int y) {
		float left = playBtn.getX();
		float right = playBtn.getX() + playBtn.getWidth();
		float top = playBtn.getY() + playBtn.getHeight();
		float bottom = playBtn.getY();

		if (x > left && x < right && y > bottom && y < top) {
			return true;
		}
		return false;
	}

	public boolean inSettingsArea(int x, int y) {
		float left = settingsBtn.getX();
		float right = settingsBtn.getX() + settingsBtn.getWidth();
		float top = settingsBtn.getY() + settingsBtn.getHeight();
		float bottom = settingsBtn.getY();

		if (x > left && x < right && y > bottom && y < top) {
			return true;
		}
		return false;
	}

	/**
	 * After each call exactly one sprite of the pair is visible, so calling this every frame with
	 * the current hit result is enough to show the press.
	 */
	public void setPlayPressed(boolean inPlayArea) {
		if (inPlayArea) {
			playBtn.visible = false;
			playBtnPressed.visible = true;
		} else {
			playBtn.visible = true;
			playBtnPressed.visible = false;
		}
	}

	public void setSettingsPressed(boolean inSettingsArea) {
		if (inSettingsArea) {
			settingsBtn.visible = false;
			settingsBtnPressed.visible = true;
		} else {
			settingsBtn.visible = true;
			settingsBtnPressed.visible = false;
		}
	}

}
