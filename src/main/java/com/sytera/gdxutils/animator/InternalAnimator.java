package com.sytera.gdxutils.animator;

/**
 * A nested animator drawn in place of the texture that has the given name.
 */
public class InternalAnimator {
	/**
	 * Plain holder: all three fields are public and start null or 0.
	 */
	public String name;
	public int index;
	public Animator child;
}
