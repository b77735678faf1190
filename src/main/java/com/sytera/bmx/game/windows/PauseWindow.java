/*
 * Builds the pause panel: a window, a title, resume, level and retry buttons each with a hidden
 * pressed twin, a two-image mute toggle, and medal sprites for the achievements flagged in the
 * LevelData it keeps. Input code asks inResumeArea, inLevelArea, inMuteArea and inRetryArea
 * whether a touch hits a button, swaps images with the set*Pressed methods, resets them with
 * clearBtns and flips the mute images with toggleMuteBtn. setAchievements reads the same stored
 * data object as the constructor, so flags changed on it later show up when that method runs.
 */
package com.sytera.bmx.game.windows;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class PauseWindow extends Entity {

	private final AVSprite resumeBtn, levelBtn, muteBtn, muteBtn2, retryBtn;
	private final AVSprite resumeBtnPressed, levelBtnPressed, retryBtnPressed;

	/**
	 * Shared y of the medals; MEDAL_OFFSET is the no-bail medal's x, while score and collect use
	 * -34 and 45.
	 */
	private static final float MEDAL_POS = -130;
	private static final int MEDAL_OFFSET = -114;
	/**
	 * Kept so setAchievements can read the achievement flags again after construction.
	 */
	private final LevelData data;

	public PauseWindow(LevelData data) {

		this.data = data;

		AVSprite window = new AVSprite(Assets.controls.getTextureRegion("pause window"));
		window.setPosition(-window.getWidth() / 2,
				-window.getHeight() / 2 - 20);
		addChild(window);

		// title
		AVSprite title = new AVSprite(Assets.controls.getTextureRegion("paused"));
		title.setPosition(-title.getWidth() / 2, 100);
		addChild(title);

		levelBtn = new AVSprite(Assets.controls.getTextureRegion("levelBtn"));
		muteBtn = new AVSprite(Assets.controls.getTextureRegion("muteBtn"));
		muteBtn2 = new AVSprite(Assets.controls.getTextureRegion("muteBtn2"));
		resumeBtn = new AVSprite(Assets.controls.getTextureRegion("resumeBtn"));
		retryBtn = new AVSprite(Assets.controls.getTextureRegion("retryBtn"));

		resumeBtnPressed = new AVSprite(Assets.controls.getTextureRegion("resumeBtnPressed"));
		levelBtnPressed = new AVSprite(Assets.controls.getTextureRegion("levelBtnPressed"));
		retryBtnPressed = new AVSprite(Assets.controls.getTextureRegion("retryBtnPressed"));

		resumeBtnPressed.visible = false;
		levelBtnPressed.visible = false;
		retryBtnPressed.visible = false;

		// Resume is centred horizontally at y = -20, above the level and retry pair at y = -210;
		// its pressed twin uses the same coordinates.
		resumeBtn.setPosition(-resumeBtn.getWidth() / 2, -20);
		levelBtn.setPosition(-215, -210);
		retryBtn.setPosition(215 - retryBtn.getWidth(), -210);

		resumeBtnPressed.setPosition(-resumeBtn.getWidth() / 2, -20);
		levelBtnPressed.setPosition(-215, -210);
		retryBtnPressed.setPosition(215 - retryBtn.getWidth(), -210);
		muteBtn.setPosition(-muteBtn.getWidth() / 2, -240);
		// Both mute images use muteBtn's centred x, so swapping them does not shift the button
		// sideways.
		muteBtn2.setPosition(-muteBtn.getWidth() / 2, -240);

		// One mute image shows at a time: muteBtn while sound is enabled, muteBtn2 while it is
		// off.
		muteBtn.visible = Settings.soundEnabled;
		muteBtn2.visible = !Settings.soundEnabled;

		addChild(levelBtn);
		addChild(muteBtn);
		addChild(muteBtn2);
		addChild(resumeBtn);
		addChild(retryBtn);

		addChild(levelBtnPressed);
		addChild(resumeBtnPressed);
		addChild(retryBtnPressed);

		// A medal is added only for a true flag, at x -114, -34 or 45 along the shared medal row.
		if (data.noBailAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("no bail"));
			addChild(s);
			s.setPosition(MEDAL_OFFSET, MEDAL_POS);
		}
		if (data.scoreAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("score"));
			addChild(s);
			s.setPosition(-34, MEDAL_POS);
		}
		if (data.collectAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("collect"));
			addChild(s);
			s.setPosition(45, MEDAL_POS);
		}

	}

	/**
	 * Shifts resumeBtn's rectangle by this entity's position times its scale and accepts only
	 * points strictly inside, so edges miss. Example: with this.y = 240, scaleY = 1 and resumeBtn
	 * at y = -20, y must exceed 220 and stay below 220 plus the button height.
	 */
	public boolean inResumeArea(int x, int y) {

		float points[][] = { { resumeBtn.getX() + this.x * scaleX, resumeBtn.getY() + this.y * scaleY },
				{ resumeBtn.getWidth() + resumeBtn.getX() + this.x * scaleX,
						resumeBtn.getY() + this.y * scaleY },
				{ resumeBtn.getWidth() + resumeBtn.getX() + this.x * scaleX,
						resumeBtn.getHeight() + resumeBtn.getY() + this.y * scaleY },
				{ resumeBtn.getX() + this.x * scaleX,
						resumeBtn.getHeight() + resumeBtn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	/**
	 * Same strict rectangle test as inResumeArea, applied to levelBtn.
	 */
	public boolean inLevelArea(int x, int y) {

		float points[][] = { { levelBtn.getX() + this.x * scaleX, levelBtn.getY() + this.y * scaleY },
				{ levelBtn.getWidth() + levelBtn.getX() + this.x * scaleX,
						levelBtn.getY() + this.y * scaleY },
				{ levelBtn.getWidth() + levelBtn.getX() + this.x * scaleX,
						levelBtn.getHeight() + levelBtn.getY() + this.y * scaleY },
				{ levelBtn.getX() + this.x * scaleX,
						levelBtn.getHeight() + levelBtn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	/**
	 * Checks muteBtn's bounds whichever of the two mute images is currently visible.
	 */
	public boolean inMuteArea(int x, int y) {

		float points[][] = { { muteBtn.getX() + this.x * scaleX, muteBtn.getY() + this.y * scaleY },
				{ muteBtn.getWidth() + muteBtn.getX() + this.x * scaleX,
						muteBtn.getY() + this.y * scaleY },
				{ muteBtn.getWidth() + muteBtn.getX() + this.x * scaleX,
						muteBtn.getHeight() + muteBtn.getY() + this.y * scaleY },
				{ muteBtn.getX() + this.x * scaleX,
						muteBtn.getHeight() + muteBtn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	/**
	 * Same strict rectangle test as inResumeArea, applied to retryBtn; its pressed twin shares the
	 * same coordinates.
	 */
	public boolean inRetryArea(int x, int y) {

		float points[][] = { { retryBtn.getX() + this.x * scaleX, retryBtn.getY() + this.y * scaleY },
				{ retryBtn.getWidth() + retryBtn.getX() + this.x * scaleX,
						retryBtn.getY() + this.y * scaleY },
				{ retryBtn.getWidth() + retryBtn.getX() + this.x * scaleX,
						retryBtn.getHeight() + retryBtn.getY() + this.y * scaleY },
				{ retryBtn.getX() + this.x * scaleX,
						retryBtn.getHeight() + retryBtn.getY() + this.y * scaleY }

		};

		return (x > points[0][0] && x < points[1][0] && y > points[0][1] && y < points[2][1]);

	}

	/**
	 * Each call adds fresh medal sprites for the flags set now, on top of any already present,
	 * including those the constructor added; nothing is removed.
	 */
	public void setAchievements() {

		if (data.noBailAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("no bail"));
			addChild(s);
			s.setPosition(MEDAL_OFFSET, MEDAL_POS);
		}
		if (data.scoreAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("score"));
			addChild(s);
			s.setPosition(-34, MEDAL_POS);
		}
		if (data.collectAch) {
			AVSprite s = new AVSprite(Assets.controls.getTextureRegion("collect"));
			addChild(s);
			s.setPosition(45, MEDAL_POS);
		}

	}

	/**
	 * Both sprites of a pair get opposite visibility, so one of the two images shows.
	 */
	public void setResumePressed(boolean in) {
		resumeBtn.visible = !in;
		resumeBtnPressed.visible = in;
	}

	public void setLevelPressed(boolean in) {
		levelBtn.visible = !in;
		levelBtnPressed.visible = in;
	}

	public void setRetryPressed(boolean in) {
		retryBtn.visible = !in;
		retryBtnPressed.visible = in;
	}

	/**
	 * Returns all three buttons to the unpressed state the constructor sets.
	 */
	public void clearBtns() {
		resumeBtn.visible = true;
		resumeBtnPressed.visible = false;

		levelBtn.visible = true;
		levelBtnPressed.visible = false;

		retryBtn.visible = true;
		retryBtnPressed.visible = false;
	}

	/**
	 * Pass true for the image the constructor shows when Settings.soundEnabled is true.
	 */
	public void toggleMuteBtn(boolean in) {

		muteBtn.visible = in;
		muteBtn2.visible = !in;

	}

}
