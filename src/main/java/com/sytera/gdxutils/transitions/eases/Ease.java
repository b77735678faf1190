/*
 * Base for easing curves: each concrete subclass maps an input t to a float.
 */
package com.sytera.gdxutils.transitions.eases;

public abstract class Ease {

	public abstract float getValue(final float t);
}
