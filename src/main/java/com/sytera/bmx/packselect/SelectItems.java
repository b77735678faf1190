/*
 * Draws a centred row of page dots, one per scroll view item, at y = -165, showing the current
 * index with a separate texture.
 */
package com.sytera.bmx.packselect;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SelectItems extends Entity {

    private static final int DISTANCE_BETWEEN_DOTS = 50;
    private final int count;
    /**
     * Not range-checked; an index outside 0 to count-1 highlights no dot.
     */
    private int current;

    public SelectItems(int count) {
        this.count = count;
        current = 0;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public void draw(SpriteBatch batch) {

        // Centres the row: with 3 dots the offset is -3*50/2 = -75, so the dots are drawn at x =
        // -75, -25 and 25.
        float offset = (-count * DISTANCE_BETWEEN_DOTS) / 2;

        if (visible) {
            for (int i = 0; i < count; i++) {
                if (i == current) {
                    batch.draw(Assets.titleScreen.getTextureRegion("packselected"), (i * DISTANCE_BETWEEN_DOTS) + offset, -165);
                } else {
                    batch.draw(Assets.titleScreen.getTextureRegion("packunselected"), (i * DISTANCE_BETWEEN_DOTS) + offset, -165);
                }
            }

        }
    }
}
