/*
 * Plain data for one placed texture: an id plus position, scale, rotation and anchor.
 */
package com.sytera.gdxutils.animator;

public class AnimationChild {
	public int textureId;
	public float x, y, scaleX, scaleY, rotation, anchorX, anchorY;
}
