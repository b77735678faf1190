/*
 * Orders collectables by ascending left x bound, returning -1, 0 or 1.
 */
package com.sytera.bmx.game;

import java.util.Comparator;

public class DangerComparer implements Comparator<Collectable> {

	@Override
	public int compare(Collectable lhs, Collectable rhs) {
		return lhs.getLeftX() > rhs.getLeftX() ? 1 : lhs.getLeftX() < rhs.getLeftX() ? -1 : 0;
	}

}
