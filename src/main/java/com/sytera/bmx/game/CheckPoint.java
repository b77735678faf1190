/*
 * Checkpoint or finish marker whose art changes with its state. The finish fires as soon as the
 * rider's centre passes its x, while a checkpoint also needs the rider within 250 units.
 * Collecting a checkpoint swaps in collected art, and reset swaps it back.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;

public class CheckPoint extends Collectable {
    private Entity s;

    public CheckPoint(long x, long y) {
        super(x, y);
    }

    public void setArt(String string) {
        type = string;
        // The finish flag animation is not shifted, while other art is centred horizontally on the
        // point.
        if (type.equals("finish")) {
            s = new Animator("data/animations/flag.xml", Assets.levelTextures);
            s.enableSimpleCulling(true);
        } else {
            s = new AVSprite(Assets.levelTextures.getTextureRegion(string));
            s.setPosition(-s.getWidth() / 2, 0);
            s.enableSimpleCulling(true);
        }
        addChild(s);

    }

    public boolean collidesWith(Circle c2) {
        if (type.equals("finish")) {
            if (p.x < c2.getCenter().x) {
                return true;
            }
        } else if ((c2.getCenter().x > p.x) && (AVMathFunctions.distanceBetweenPoints(p, c2.getCenter()) < 250)) {
            return true;
        }
        return false;
    }

    public void setCollected(boolean b) {
        // Marks the marker collected whatever b is; only a "checkpoint" changes its art, and
        // setArt then sets the type to "checkpoint collected".
        collected = true;
        if (type.equals("checkpoint")) {
            removeChild(s);
            setArt("checkpoint collected");
        }
    }

    public void reset() {
        collected = false;
        // Only a collected checkpoint gets its art back; a finish keeps its art and only clears
        // collected.
        if (type.equals("checkpoint collected")) {
            removeChild(s);
            setArt("checkpoint");
        }
    }
}
