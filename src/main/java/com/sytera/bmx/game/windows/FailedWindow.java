/*
 * Builds the game-over panel: a backing window, a title, level and retry buttons with hidden
 * pressed twins, a two-image mute toggle, and medal sprites for whichever achievements the given
 * LevelData flags. Input code hit-tests touches with inBtnArea against the public button fields,
 * swaps images with setRetryPressed and setlevelPressed, resets them with clearBtns and flips the
 * mute images with toggleMuteBtn.
 */
package com.sytera.bmx.game.windows;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class FailedWindow extends Entity {

	public AVSprite levelBtn, retryBtn, levelBtnPressed, retryBtnPressed;
	public AVSprite muteBtn, muteBtn2;
	private final AVSprite title;
	/**
	 * Shared y of the medals; MEDAL_OFFSET is the no-bail medal's x, while score and collect use
	 * -48 and 31.
	 */
	private static final float MEDAL_POS = -113;
	private static final int MEDAL_OFFSET = -128;

	public FailedWindow(Game game, LevelData data) {

		AVSprite window = new AVSprite(Assets.controls.getTextureRegion("pause window"));
		window.setPosition(-window.getWidth() / 2,
				-window.getHeight() / 2 - 20);
		addChild(window);

		levelBtn = new AVSprite(Assets.controls.getTextureRegion("levelBtn"));
		levelBtnPressed = new AVSprite(Assets.controls.getTextureRegion("levelBtnPressed"));
		muteBtn = new AVSprite(Assets.controls.getTextureRegion("muteBtn"));
		muteBtn2 = new AVSprite(Assets.controls.getTextureRegion("muteBtn2"));
		retryBtn = new AVSprite(Assets.controls.getTextureRegion("retryBtn"));
		retryBtnPressed = new AVSprite(Assets.controls.getTextureRegion("retryBtnPressed"));

		levelBtn.setPosition(-215, -210);
		// The retry pair's x puts its right edge at 215, mirroring the level pair's left edge at
		// -215.
		retryBtn.setPosition(215 - retryBtn.getWidth(), -210);
		levelBtnPressed.setPosition(-215, -210);
		retryBtnPressed.setPosition(215 - retryBtn.getWidth(), -210);
		// Pressed sprites start hidden, as clearBtns leaves them.
		levelBtnPressed.visible = false;
		retryBtnPressed.visible = false;
		muteBtn.setPosition(-muteBtn.getWidth() / 2, -240);
		// Both mute images use muteBtn's centred x, so swapping them does not shift the button
		// sideways.
		muteBtn2.setPosition(-muteBtn.getWidth() / 2, -240);

		// One mute image shows at a time: muteBtn while sound is enabled, muteBtn2 while it is
		// off.
		muteBtn.visible = Settings.soundEnabled;
		muteBtn2.visible = !Settings.soundEnabled;

		addChild(levelBtn);
		addChild(levelBtnPressed);
		addChild(muteBtn);
		addChild(muteBtn2);
		addChild(retryBtn);
		addChild(retryBtnPressed);

		// title
		title = new AVSprite(Assets.controls.getTextureRegion("game over"));
		title.setPosition(-title.getWidth() / 2, 55);
		addChild(title);
		// A medal is added only for a true flag, so data with no flags set leaves the medal row
		// empty.
		if (data.noBailAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("no bail"));
			addChild(s);
			s.setPosition(MEDAL_OFFSET, MEDAL_POS);
		}
		if (data.scoreAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("score"));
			addChild(s);
			s.setPosition(48 * -1, MEDAL_POS);
		}
		if (data.collectAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("collect"));
			addChild(s);
			s.setPosition(31, MEDAL_POS);
		}

	}

	/**
	 * Each call adds new medal sprites without removing earlier ones, at the constructor's x
	 * offsets, so a medal drawn twice shows as one.
	 */
	public void setAchievements(LevelData data) {
		if (data.noBailAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("no bail"));
			addChild(s);
			s.setPosition(MEDAL_OFFSET, MEDAL_POS);
		}
		if (data.scoreAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("score"));
			addChild(s);
			s.setPosition(48 * -1, MEDAL_POS);
		}
		if (data.collectAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("collect"));
			addChild(s);
			s.setPosition(31, MEDAL_POS);
		}
	}

	public void clearBtns() {
		retryBtn.visible = true;
		retryBtnPressed.visible = false;

		levelBtn.visible = true;
		levelBtnPressed.visible = false;
	}

	/**
	 * Shifts btn's rectangle by this entity's position times its scale and accepts only points
	 * strictly inside, so a touch on an edge misses; the button's own size is not scaled.
	 */
	public boolean inBtnArea(AVSprite btn, int x, int y) {

		float points[][] = { { btn.getX() + this.x * scaleX, btn.getY() + this.y * scaleY },
				{ btn.getWidth() + btn.getX() + this.x * scaleX,
						btn.getY() + this.y * scaleY },
				{ btn.getWidth() + btn.getX() + this.x * scaleX,
						btn.getHeight() + btn.getY() + this.y * scaleY },
				{ btn.getX() + this.x * scaleX,
						btn.getHeight() + btn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	/**
	 * Pass true for the image the constructor shows when Settings.soundEnabled is true.
	 */
	public void toggleMuteBtn(boolean in) {

		muteBtn.visible = in;
		muteBtn2.visible = !in;

	}

	public void setRetryPressed(boolean in) {
		retryBtn.visible = !in;
		retryBtnPressed.visible = in;
	}

	public void setlevelPressed(boolean in) {
		levelBtn.visible = !in;
		levelBtnPressed.visible = in;
	}

}
