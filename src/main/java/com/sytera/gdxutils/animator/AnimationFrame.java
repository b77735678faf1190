/*
 * One frame: a final list of AnimationChild entries that starts empty.
 */
package com.sytera.gdxutils.animator;

import java.util.ArrayList;

public class AnimationFrame {
	public final ArrayList<AnimationChild> children = new ArrayList<AnimationChild>();
}
