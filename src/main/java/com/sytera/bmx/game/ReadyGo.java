/*
 * A start-of-race countdown stepped by update. After 0.3 s it shows a ready sprite that shrinks
 * and fades, then waits 0.3 s, shows go for 0.4 s and hides itself. canGo is true from the moment
 * go appears, and reset returns the countdown to START for another run.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class ReadyGo extends Entity {

	private enum State {
		START, READY, WAIT, GO, DONE
	};

	private State state;
	/**
	 * Seconds spent in the current timed state; it is zeroed at each transition, so every state
	 * counts from zero.
	 */
	private double waitTime = 0;

	private final AVSprite ready, go;

	public ReadyGo() {
		ready = new AVSprite(Assets.titleScreen.getTextureRegion("ready"));
		ready.setScaleCenter(ready.getWidth() / 2, ready.getHeight() / 2);
		ready.setPosition(-ready.getWidth() / 2, -ready.getHeight() / 2);

		go = new AVSprite(Assets.titleScreen.getTextureRegion("go"));
		go.setPosition(-go.getWidth() / 2, -go.getHeight() / 2);

		state = State.START;
	}

	public boolean canGo() {
		if (state == State.GO || state == State.DONE) return true;
		return false;
	}

	public void reset() {
		state = State.START;
		waitTime = 0;
		// READY leaves the sprite shrunk to near zero and transparent, so its scale and alpha are
		// restored before it is shown again.
		ready.setScale(1, 1);
		ready.setAlpha(1);
		removeChild(ready);
		removeChild(go);
		visible = true;
	}

	public void update(final float deltaTime, Game game) {
		if (state == State.START) {
			waitTime += deltaTime;
			if (waitTime > 0.3) {
				waitTime = 0;
				addChild(ready);
				state = State.READY;
				if (Settings.soundEnabled) game.getSoundPlayer().playSound(SoundPlayer.ready);
			}
		} else if (state == State.READY) {
			// Shrinks at 1.3 per second, using the X scale for both axes; starting from 1, it
			// drops below 0.01 after about 0.76 s.
			ready.setScale(ready.getScaleX() - deltaTime * 1.3f,
					ready.getScaleX() - deltaTime * 1.3f);
			if (ready.getScaleX() < 0.5f) {
				// Alpha is twice the scale, fading from 1 at scale 0.5 down to 0; at scale 0.25
				// the alpha is 0.5.
				ready.setAlpha(ready.getScaleX() * 2);
				if (ready.getScaleX() < 0.01) state = State.WAIT;
			}
		} else if (state == State.WAIT) {
			waitTime += deltaTime;
			if (waitTime > 0.3) {
				waitTime = 0;
				addChild(go);
				state = State.GO;
				if (Settings.soundEnabled) game.getSoundPlayer().playSound(SoundPlayer.go);
			}
		} else if (state == State.GO) {
			waitTime += deltaTime;
			if (waitTime > 0.4) {
				waitTime = 0;
				removeChild(go);
				state = State.DONE;
				visible = false;
			}
		}
	}
}
