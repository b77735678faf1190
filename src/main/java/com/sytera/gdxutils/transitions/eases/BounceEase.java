/*
 * Maps progress t to a bounce curve built from four arcs 7.5625(t-c)^2 + m, reaching 1 at 4/11,
 * 8/11, 10/11 and 1 and dipping to m between; e.g. t = 0.5 gives 0.765625.
 */
package com.sytera.gdxutils.transitions.eases;

public class BounceEase extends Ease {

	@Override
	public float getValue(final float t) {

		float value;

		if (t < 0.36363636363636365) {
			value = 7.5625f * t * t;
		} else if (t < 0.7272727272727273) {
			value = 7.5625f * (t - 0.54545456f) * (t - 0.54545456f) + 0.75f;
		}

		else if (t < 0.9090909090909091) {
			value = 7.5625f * (t - 0.81818181818f) * (t - 0.81818181818f)
					+ 0.9375f;
		} else {
			value = 7.5625f * (t - 0.95454545f) * (t - 0.95454545f) + 0.984375f;
		}

		return value;
	}
}
