/*
 * Pairs an int index with an AVTextureRegion; both public fields start unset.
 */
package com.sytera.gdxutils.animator;

import com.sytera.gdxutils.AVTextureRegion;

public class AnimationIndex {
	public int index;
	public AVTextureRegion textureRegion;
}
