/*
 * Base class for items in an AVScrollView. It turns the down, move and up events the strip
 * forwards into onPress, onMove, onClick and onRelease calls, which subclasses implement. A move
 * or release is acted on only if this item saw the matching press. A release within 25 units
 * horizontally and 30 units vertically of the press fires onClick before onRelease.
 */
package com.sytera.gdxutils;

import com.sytera.bmx.libgdxparts.Game;

public abstract class AVScrollViewItem extends Entity {

    protected boolean touching = false;
    protected float touchX;
    protected float touchY;

    public static enum State {
        LOCKED, UNLOCKED,
    }

    public boolean contains(float pX, float pY) {
        // By default the item covers no point, so AVScrollView forwards no events to an item that
        // does not override this.
        return false;
    }

    public boolean onAreaTouched(AVScrollView.TouchEvent pSceneTouchEvent, float ttouchX, float ttouchY, Game game) {

        switch (pSceneTouchEvent) {
            case ACTION_DOWN:
                touchX = ttouchX;
                touchY = ttouchY;
                onPress(ttouchX, ttouchY);

                touching = true;

                break;

            case ACTION_MOVE:

                // only follow moves that began with a press on this item
                if (touching) {
                    onMove(ttouchX, ttouchY);
                }
                break;

            case ACTION_UP:

                if (touching) {
                    touching = false;
                    // if we didnt really move
                    if (Math.abs(ttouchX - touchX) < 25
                            && Math.abs(ttouchY - touchY) < 30) {
                        onClick(ttouchX, ttouchY, game);
                    }
                    onRelease(ttouchX, ttouchY);
                }
                break;
        }

        // Always returns false; AVScrollView ignores the result.
        return false;
    }

    protected abstract void onPress(float ttouchX, float ttouchY);

    protected abstract void onRelease(float ttouchX, float ttouchY);

    protected abstract void onMove(float ttouchX, float ttouchY);

    protected abstract void onClick(float ttouchX, float ttouchY, Game game);

    /**
     * AVScrollView.updateNearest calls this with false.
     */
    public abstract void setState(boolean unlocked);

    public abstract void setTint(float r, float g, float b, float a);

    public abstract float getWidth();

}
