/*
 * A silent desktop SoundPlayer: loadSounds only allocates an empty eleven-slot array, and every
 * playback and music method does nothing.
 */
package com.sytera.bmx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class DesktopSound implements SoundPlayer {

    private Sound[] sounds;
    public static Music music;

    @Override
    public void loadSounds() {
        sounds = new Sound[11];
    }

    @Override
    public void playSound(int sound) {
    }

    @Override
    public void startBGM() {
    }

    @Override
    public void endBGM() {
    }

    @Override
    public void stopSound(int sound) {
    }

	@Override
	public void resumeBgm() {
    }
}
