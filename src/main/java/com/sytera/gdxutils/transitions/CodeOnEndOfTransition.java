package com.sytera.gdxutils.transitions;

/**
 * Code that the game runs every frame, with the frame's delta time.
 */
public interface CodeOnEndOfTransition {
	/**
	 * Keep this cheap: it runs on every frame, not once.
	 */
	public void update(float dt);
}
