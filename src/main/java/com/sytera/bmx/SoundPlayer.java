/*
 * Declares the sound service the game calls to load effects, start, resume and end background
 * music, and play or stop single effects picked by the integer IDs below.
 */
package com.sytera.bmx;

public interface SoundPlayer {
	void loadSounds();

	void startBGM();

	void resumeBgm();

	void endBGM();

	void playSound(int id);

	void stopSound(int id);

	/**
	 * Effect IDs run from 0 to 10 with no gaps, one per constant, and are what playSound and
	 * stopSound expect.
	 */
	public static final int rock = 0;
	public static final int token = 1;
	public static final int click = 2;
	public static final int ready = 3;
	public static final int go = 4;
	public static final int sword = 5;
	public static final int coin = 6;
	public static final int rail = 7;
	public static final int scream = 8;
	public static final int checkpoint = 9;
	public static final int arrow = 10;
}
