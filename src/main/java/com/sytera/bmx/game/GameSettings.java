package com.sytera.bmx.game;

public class GameSettings {

    ////////
	////// Global Settings for the game
	////////
	
	// max speed the rider can achieve
    public static final int MAX_SPEED = 60;
    /**
     * Tuning constants read across the game; changing one changes physics or progression balance
     * everywhere it is used.
     */
    public static final float MAX_SLOW_DOWN = 5;
    public static final double JUMP_VALUE = 500;
    public static final double GRADIENT_VALUE = 30.0;
    public static final float SLOW_DOWN_RATE = 4;
    public static final int TOUCH_SPEED = 10;
    public static final float FAST_MULTIPLYER = 3;
    public static final int STAR_VALUE = 100;
    public static final int START_LIVES = 5;
    public static final float RAIL_VALUE = 30f;
    /**
     * Unlock thresholds for packs 2 and 3; pack 3 needs the higher count.
     */
    public static final int PACK_2_UNLOCK = 20;
    public static final int PACK_3_UNLOCK = 50;

    // how fast the rider rotates when in the air
    public static final float AIR_TURN_SPEED = 50;
    
}
