/*
 * Shows an on/off toggle as an entity whose visible child is either the on or the off sprite; the
 * constructor and setOn keep that child in step with the on flag.
 */
package com.sytera.settings;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class Switch extends Entity {

    private boolean on;

    private final AVSprite onSprite;
    private final AVSprite offSprite;

    public Switch(boolean on) {
        this.on = on;

        onSprite = new AVSprite(Assets.pack3Textures.getTextureRegion("on switch"));
        offSprite = new AVSprite(Assets.pack3Textures.getTextureRegion("off switch"));

        if (on) {
            addChild(onSprite);
        }
        else {
            addChild(offSprite);
        }
    }

    /**
     * The other state's sprite is removed before the new state's sprite is added, so the old
     * sprite is no longer drawn.
     */
    public void setOn(boolean on) {
        this.on = on;
        if (on) {
            removeChild(offSprite);
            addChild(onSprite);
        }
        else {
            removeChild(onSprite);
            addChild(offSprite);
        }
    }

    public boolean getOn() {
        return on;
    }

    /**
     * The size always comes from onSprite, so the hit area used by Controls.inArea stays the same
     * in both states.
     */
    @Override
    public float getHeight() {
        return onSprite.getHeight();
    }

    @Override
    public float getWidth() {

        return onSprite.getWidth();
    }

    public void toggle() {
        setOn(!on);
    }
}
