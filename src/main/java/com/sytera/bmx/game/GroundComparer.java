/*
 * Sorts ground sprites by ascending left x, returning -1, 0 or 1, so a sorted list runs left to
 * right and pieces sharing a left edge compare equal.
 */
package com.sytera.bmx.game;

import com.sytera.gdxutils.AVSprite;

import java.util.Comparator;

public class GroundComparer implements Comparator<AVSprite> {
    /**
     * orders ground pieces by their left x position
     */
    @Override
    public int compare(AVSprite ground1, AVSprite ground2) {

        int compareValue;

        if (ground1.getLeftX() > ground2.getLeftX()) {
            compareValue = 1;
        } else if (ground1.getLeftX() < ground2.getLeftX()) {
            compareValue = -1;
        } else
            compareValue = 0;

        return compareValue;
    }
}
